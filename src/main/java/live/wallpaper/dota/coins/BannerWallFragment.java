/*
 * Shows a banner-wall screen whose layout, texts, banners and buttons come from database records
 * for the screen type stored in AppSettings. onCreateView loads that screen record and counts the
 * display once. populateScreen then styles the views, loads the configured number of BannerView
 * ads and binds buttons that start disabled. onOfferInstalled raises an installed-offer count kept
 * in AppSettings, and when it reaches the screen's goal the first button is enabled. onResume runs
 * onDone, and onDestroy resets the shared counters and destroys the banners.
 */
package live.wallpaper.dota.coins;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvelia.llibs.analytics.AnalyticsTracker;
import com.solvelia.llibs.banners.widget.BannerView;

import java.sql.SQLException;
import java.util.List;

import live.wallpaper.dota.cql.R;
import live.wallpaper.dota.cql.analytics.AnalyticsParams;
import live.wallpaper.dota.cql.db.elements.ButtonTab;
import live.wallpaper.dota.cql.db.elements.DialogTab;
import live.wallpaper.dota.cql.db.elements.GlobalOptionsTab;
import live.wallpaper.dota.cql.db.elements.ScreenTab;
import live.wallpaper.dota.cql.db.elements.TextOptionsTab;
import live.wallpaper.dota.cql.db.factory.HelperFactory;
import live.wallpaper.dota.cql.listeners.ResponseListener;
import live.wallpaper.dota.cql.listeners.ScreenCallback;
import live.wallpaper.dota.cql.listeners.StatusListener;
import live.wallpaper.dota.cql.receivers.AppInstallingReceiver;
import live.wallpaper.dota.cql.utils.AdManager;
import live.wallpaper.dota.cql.utils.AdParametersFactory;
import live.wallpaper.dota.cql.utils.AppSettings;
import live.wallpaper.dota.cql.utils.DialogHelper;
import live.wallpaper.dota.cql.utils.NetworkUtils;
import live.wallpaper.dota.cql.utils.TabViewBinder;
import live.wallpaper.dota.cql.vies.CirclePageIndicator;

/**
 * Serves as the click listener for the generated buttons and as the callback handed to dialogs and
 * to AppInstallingReceiver; the host activity must implement ResponseListener.
 */
public class BannerWallFragment extends Fragment implements OnClickListener, ScreenCallback, StatusListener
 {

	/**
	 * Set in onCreateView from the first record of the current screen type, and set again from the
	 * same query in populateScreen.
	 */
	private ScreenTab screen;
	/**
	 * Loaded only when the screen lacks an icon, title, description or background; read as the
	 * background fallback.
	 */
	private GlobalOptionsTab globalOptions;
	private ButtonTab currentButton;
	private View rootView;
	private AdManager adManager;
	private ResponseListener listener;
	private TabViewBinder textStyler;
	/**
	 * Stays null unless the install counter is shown, which is why onOfferInstalled checks it
	 * before writing.
	 */
	private TextView installCountView;
    /**
     * Index i is bound to view id button_(i+1), so index 0 always drives button_1.
     */
    private List<ButtonTab> buttons;
    /**
     * onDestroy destroys this many banners; it stays 0 if populateScreen never reached the banner
     * loop.
     */
    private int bannerCount;

	/**
	 * screen must already be set by onCreateView, because the start ad is shown with it before the
	 * screen is queried again below. Only SQLException is caught and logged here; other
	 * exceptions, such as an empty result list, reach the catch in onCreateView.
	 */
	private void populateScreen() {

		CirclePageIndicator circlePageIndicator = (CirclePageIndicator) rootView.findViewById(R.id.circlePageIndicator);

		// Each indicator colour is parsed only when its stored string is non-empty; otherwise the
		// indicator keeps its own colour.
		if (AppSettings.isIndicatorEnabled()) {
			circlePageIndicator.setMax(AppSettings.getPageCount());
			circlePageIndicator.setCurrentItem(AppSettings.getCurrentPage());
			if (!TextUtils.isEmpty(AppSettings.getIndicatorFillColor()))
				circlePageIndicator.setFillColor(Color.parseColor(AppSettings
						.getIndicatorFillColor()));

			if (!TextUtils.isEmpty(AppSettings.getIndicatorPageColor()))
				circlePageIndicator.setPageColor(Color.parseColor(AppSettings
						.getIndicatorPageColor()));
			circlePageIndicator.setVisibility(View.VISIBLE);
		} else {
			circlePageIndicator.setVisibility(View.GONE);
		}	
	adManager.loadBanner(getActivity());
		
		adManager.showStartAd(screen);

		TextView formTitle = (TextView) rootView
				.findViewById(R.id.form_title);
		TextView formDescription = (TextView) rootView
				.findViewById(R.id.form_description);

		try {
			List<ScreenTab> screens = HelperFactory
					.getHelper().getScreenDao()
					.getScreensType(AppSettings.getScreenType());
			screen = screens.get(0);
			
			// Global options are fetched only when a fallback may be needed; the background branch
			// below relies on this, reading globalOptions only when the screen background is null.
			if (screen.getIcon() == null
					|| screen.getTitle() == null
					|| screen.getDescription() == null
					|| screen.getBackground() == null) {
				globalOptions = HelperFactory.getHelper()
						.getGlobalOptionsDao().getAllGlobalOptions()
						.get(0);
			}
			
			if (screen.getBackground() != null) {
				rootView.setBackgroundColor(Color.parseColor(screen
						.getBackground()));
			} else {
				rootView.setBackgroundColor(Color
						.parseColor(globalOptions.getBackground()));
			}

			// Each form text is styled from its first TextOptionsTab record, or hidden when the
			// screen has none.
			if (screen.getFormTitle() != null) {
				TextOptionsTab formTitleStyle = HelperFactory
						.getHelper()
						.getTextOptionsDao()
						.getTextOptionsID(
								screen.getFormTitle().getId()).get(0);
				textStyler.applyTextTab(rootView.getContext(), formTitle, formTitleStyle);
			} else {
				formTitle.setVisibility(View.GONE);
			}

			if (screen.getFormDescription() != null) {
				TextOptionsTab formDescriptionStyle = HelperFactory
						.getHelper()
						.getTextOptionsDao()
						.getTextOptionsID(
								screen.getFormDescription().getId())
						.get(0);
				textStyler.applyTextTab(rootView.getContext(), formDescription,
						formDescriptionStyle);
			} else {
				formDescription.setVisibility(View.GONE);
			}

            // Five banners unless the screen sets its own count
            bannerCount = screen.getCountBanner() != 0 ? screen.getCountBanner() : 5;

			// Views are found by generated ids banner1 to bannerN, so the layout must define at
			// least bannerCount of them; with a count of 3, banner1, banner2 and banner3 are shown
			// and loaded.
			for (int i = 0; i < bannerCount; i++) {
                int bannerId = getResources().getIdentifier("banner" + (i + 1), "id",
                        rootView.getContext().getPackageName());
                BannerView banner = (BannerView) rootView.findViewById(bannerId);
                banner.setVisibility(View.VISIBLE);
                banner.loadAd(AdParametersFactory.buildAdParameters(getActivity(), getActivity()
                        .getString(R.string.placement)));

            }

            LinearLayout countInstall = (LinearLayout) rootView
                    .findViewById(R.id.count_appwall_container);
            // The counter is shown only when enabled and a nonzero install goal exists; it starts
            // at 0 beside the goal, e.g. 0 and 3.
            if (screen.isVisibleCounterOffer()
                    && screen.getCountDownloadOffer() != 0) {
                countInstall.setVisibility(View.VISIBLE);
                TextView recordInstall = (TextView) rootView
                        .findViewById(R.id.max_install_appwall);
                recordInstall.setText(Integer.toString(screen
                        .getCountDownloadOffer()));
                installCountView = (TextView) rootView
                        .findViewById(R.id.current_install_appwall);
                int install = 0;
                installCountView.setText(Integer.toString(install));
            }

			buttons = HelperFactory.getHelper()
					.getButtonDao().getButtonsScreen(screen.getId());

			// Each button starts disabled with this fragment as listener; with an install goal it
			// gets the plain style and waits for onOfferInstalled, without one it goes through
			// bindTimedButton.
			for (int i = 0; i < buttons.size(); i++) {
				currentButton = buttons.get(i);
				int resID = getResources().getIdentifier("button_" + (i + 1),
						"id", rootView.getContext().getPackageName());
				Button button = (Button) rootView.findViewById(resID);
				button.setEnabled(false);
				button.setOnClickListener(this);
				button.setVisibility(View.VISIBLE);
				final ButtonTab buttonTab = buttons.get(i);
				if (screen == null || screen.getCountDownloadOffer() != 0) {
					textStyler.applyButtonStyle(rootView.getContext(), button, buttonTab);
				} else {
					textStyler.bindTimedButton(rootView.getContext(), button,
							buttonTab);
				}
				GradientDrawable draw = new GradientDrawable();

				if (buttonTab.getRadius() != 0) {
					draw.setCornerRadius(buttonTab.getRadius());
				}
				if (buttonTab.getColor() != null) {
					draw.setColor(Color.parseColor("#CCCCCC"));
				}
				if (draw != null) {
					button.setBackgroundDrawable(draw);
				}
			}
		} catch (SQLException e) {
			Log.e("CW3", Log.getStackTraceString(e));
		}

	}

	/**
	 * Counts one installed offer and clears the pending package. With a goal of 3, the third call
	 * moves the count from 2 to 3, equal to the goal, so button_1 is enabled and restyled from
	 * buttons.get(0); the test is exact equality, so calls past the goal skip it.
	 */
	public void onOfferInstalled() {
		AnalyticsTracker.getInstance(getActivity()).logEvent("INSTALL_OFFER_BANNER_WALL_STEEP", AnalyticsParams.build(getActivity()));
	
	int install = AppSettings.getInstalledOffersCount() + 1;
	AppSettings.setInstalledOffersCount(install);
	if (installCountView != null) {
		installCountView.setText(Integer.toString(AppSettings.getInstalledOffersCount()));
	}
	AppSettings.setPendingOfferPackage("");
	// Enough offers installed: unlock the first button
	if (screen != null
			&& AppSettings.getInstalledOffersCount() == screen.getCountDownloadOffer()) {
		int resID = getResources().getIdentifier("button_1",
				"id", rootView.getContext().getPackageName());
		Button buttonFirst = (Button) rootView.findViewById(resID);
		buttonFirst.setOnClickListener(this);
		buttonFirst.setEnabled(true);
		textStyler.applyButtonStyle(rootView.getContext(), buttonFirst, buttons.get(0));
	}
	}

	@Override
	public void onStatus(String value) {
		// value must be non-null; only "BUTTON" shows the finish ad and clears the offer-clicked
		// flag, other values do nothing.
		if (value.equals("BUTTON")) {
			adManager.showFinishAd(screen);
			AppSettings.setOfferClicked(false);		
	}
	}

	/**
	 * Runs from onResume when the device is online. The location dialog appears only when no
	 * location providers are allowed, a location dialog is configured and it has not been shown
	 * before; otherwise the return from an offer is handled.
	 */
	@Override
	public void onDone() {

		// Location is switched off: ask the user to turn it on
		if (TextUtils.isEmpty(Settings.Secure.getString(rootView.getContext()
				.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED))
				&& DialogHelper.getLocationDialog() != null
				&& !AppSettings.isLocationDialogShown()) {
			try {
			// This local screen is the first of all screens, not the type-filtered one held in the
			// field.
			List<ScreenTab> screens = HelperFactory
					.getHelper().getScreenDao()
					.getAllScreens();
			ScreenTab screen = screens.get(0);
			DialogHelper.showLocationDialog(getActivity(),
					screen, listener, null, null);
		} catch (SQLException e) {
			Log.getStackTraceString(e);
	}
		} else {
			// The flag is cleared before the page advances, so one offer click yields one page
			// step and one finish ad, and later resumes do nothing.
			if (AppSettings.isOfferClicked()) {
				AppSettings.setOfferClicked(false);
				int val = AppSettings.getCurrentPage() + 1;
				AppSettings.setCurrentPage(val);	
				adManager.showFinishAd(screen);
			}

			// Without an install goal, button_1 gets this fragment as listener again; it is not
			// enabled here.
			if (screen != null
					&& screen.getCountDownloadOffer() == 0) {
				int resID = getResources().getIdentifier("button_1",
						"id", rootView.getContext().getPackageName());
				Button buttonFirst = (Button) rootView.findViewById(resID);
				buttonFirst.setOnClickListener(this);
			}
		}
	}

	@Override
	public void onAttach(Activity activity) {

		super.onAttach(activity);
		// The cast throws ClassCastException if the activity does not implement ResponseListener;
		// onAttach runs before onCreateView, so the listener exists when AdManager is built.
		listener = (ResponseListener) activity;

	}

	@Override
	public void onClick(View target) {
	// Only button_1 is handled; every other id falls to the empty default.
	switch (target.getId()) {
	case R.id.button_1:

		// The event name carries the display count, e.g. CLICK_BUTTON_BANNER_WALL_2 on the second
		// display.
		AnalyticsTracker.getInstance(getActivity()).logEvent("CLICK_BUTTON_BANNER_WALL_"
				+ AppSettings.getDisplayCount(), AnalyticsParams
				.build(getActivity()));
		
		int val =  AppSettings.getCurrentPage() + 1;
		AppSettings.setCurrentPage(val);			
		
		DialogHelper.showButtonDialog(getActivity(),
				listener, buttons.get(0), screen, this);

		// Undoes the registration made in onCreateView and clears the pending packages.
		AppInstallingReceiver.setFragment(null);
		AppInstallingReceiver.updatePendingPackages("");
		
	break;
	default:
	break;
	
	}
	
	}

	@Override
	public
	View
	onCreateView(
	LayoutInflater inflater,
	ViewGroup container,
	Bundle savedInstanceState) {

	super.onCreate(savedInstanceState);
	
	// Inflated without a parent, so layout parameters come only from the layout's own root.
	rootView = inflater.inflate(R.layout.banner_wall, null);
	// Must run before every AppSettings read below and in populateScreen.
	AppSettings.init(getActivity());
	textStyler = new TabViewBinder();
	// The ad manager must exist before populateScreen, which loads and shows ads through it.
	this.adManager = new AdManager(getActivity(), listener, rootView);
	
	try {
		List<ScreenTab> screens = HelperFactory
				.getHelper().getScreenDao()
				.getScreensType(AppSettings.getScreenType());

		screen = screens.get(0);
		AppSettings.setScreenStep(screen.getStep());
		// Registers this fragment with AppInstallingReceiver; onClick clears it again.
		AppInstallingReceiver.setFragment(this);
		AppInstallingReceiver.updatePendingPackages("");

		// The tracked flag counts a display once: with a count of 4 the first creation stores 5
		// and logs DISPLAY_SCREEN_BANNER_WALL_5, while later creations skip this as long as the
		// flag stays set.
		if (!AppSettings.isScreenTracked()) {

			int count = AppSettings.getDisplayCount() + 1;
			AppSettings.setDisplayCount(count);
			AppSettings.setScreenTracked(true);

			AnalyticsTracker.getInstance(getActivity()).logEvent("DISPLAY_SCREEN_BANNER_WALL_" + AppSettings.getDisplayCount(), AnalyticsParams
					.build(getActivity()));

		}
		
		List<DialogTab> dialogs = HelperFactory.getHelper()
				.getDialogDao().getDialogsScreen(screen.getId());
		populateScreen();
		// Start dialogs are shown after populateScreen has filled the views; dialogs with a null
		// or other moment are skipped.
		if (dialogs.size() != 0) {
			for (DialogTab dialog : dialogs) {
				if (dialog.getMoment() != null
						&& dialog.getMoment().equals("start")) {
					DialogHelper.showStartDialog(getActivity(), null, dialog,
							this, "OFFER");
				}
			}

		}
	} catch (Exception e) {
		// Any failure, including an empty screen list, shows the error dialog and finishes the
		// host activity.
		e.printStackTrace();
		DialogHelper.showErrorDialog(getActivity());
		getActivity().finish();
	}
	return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Resets the offer-clicked flag and installed count so the next screen starts from zero.
		AppSettings.setOfferClicked(false);
		adManager.destroyBanner();
        AppSettings.setInstalledOffersCount(0);

        // Destroys the same banner1 to bannerN views that populateScreen loaded.
        for (int i = 0; i < bannerCount; i++) {
            int bannerId = getResources().getIdentifier("banner" + (i + 1), "id",
                    rootView.getContext().getPackageName());
            BannerView banner = (BannerView) rootView.findViewById(bannerId);
            banner.destroy();
        }

}

/**
 * This and the other lifecycle overrides besides onResume only delegate; no fragment field is
 * saved, all are rebuilt by onCreateView.
 */
@Override
public void onPause() {
	super.onPause();
}

@Override
public void onResume() {

		super.onResume();
		
		// Stores this screen's step again on every resume.
		if (screen != null) {
		AppSettings.setScreenStep(screen.getStep());	
		}
		
		// Offline, the no-connection dialog gets this fragment as callback and onDone is not
		// called.
		if (NetworkUtils.isOnline(getActivity())) {
		onDone();
		} else {
		DialogHelper.showNoConnectionDialog(getActivity(), this);
		}

}

@Override
public void onSaveInstanceState(Bundle outState) {
	super.onSaveInstanceState(outState);
}

@Override
public void onStart() {

super.onStart();

}

@Override
public void onStop() {
super.onStop();
}

	
}
