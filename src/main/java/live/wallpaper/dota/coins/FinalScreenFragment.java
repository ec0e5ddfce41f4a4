/*
 * Builds the final screen of the flow from screen configuration stored in the database.
 * onCreateView loads the ScreenTab for AppSettings' screen type, then setupViews styles the
 * header, texts and buttons and either starts an appwall download or shows banners. AppwallLoader
 * runs off the UI thread: it writes offers, and its UI runnable reads appwallContainer, so
 * setupViews assigns that container before it starts the loader. A click on the first button
 * reports a one-time conversion and starts ExitTask. onResume checks connectivity and, when
 * online, runs onDone, which credits pending offer installs and may show a location dialog.
 */
package live.wallpaper.dota.coins;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.sql.SQLException;
import java.util.List;

import live.wallpaper.dota.cql.R;
import live.wallpaper.dota.cql.analytics.AnalyticsParams;
import live.wallpaper.dota.cql.campaigns.CampaignItem;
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
import live.wallpaper.dota.cql.utils.AppSettings;
import live.wallpaper.dota.cql.utils.DialogHelper;
import live.wallpaper.dota.cql.utils.NetworkUtils;
import live.wallpaper.dota.cql.utils.TabViewBinder;
import live.wallpaper.dota.cql.vies.CirclePageIndicator;

import com.solvelia.llibs.analytics.AnalyticsTracker;
import com.solvelia.llibs.analytics.EventType;

public class FinalScreenFragment extends Fragment implements View.OnClickListener, ScreenCallback, StatusListener {

	/**
	 * The configuration row this fragment renders. OffersUiUpdater reads its step, and it stays
	 * null if onCreateView fails before loading it.
	 */
	ScreenTab screen;
	AdManager adManager;
	View rootView;
	private TabViewBinder textStyler;
	private List<ButtonTab> buttons;
	/**
	 * The host activity, cast in onAttach. It is handed to AdManager and the location dialog, and
	 * cleared in onDestroy.
	 */
	private ResponseListener listener;
	private LinearLayout progressLayout;
	/**
	 * Loaded only when the screen leaves icon, title, description or background unset. The
	 * fallbacks below dereference it only in those cases.
	 */
	private GlobalOptionsTab globalOptions;

	/**
	 * Thread running ExitTask, kept so onDestroy can interrupt it.
	 */
	private Thread worker;
	LinearLayout appwallContainer;
	/**
	 * Written by AppwallLoader on its background thread, then read on the UI thread by
	 * OffersUiUpdater.
	 */
	List<CampaignItem> offers;

	/**
	 * The thread is not stored, so onDestroy does not interrupt it. Results reach the views only
	 * through runOnUiThread in AppwallLoader.
	 */
	private void loadAppwall(String url) {
		Thread thread = new Thread(new AppwallLoader(this, url));
		thread.start();
	}

	/**
	 * Needs rootView, screen, textStyler and adManager set, as onCreateView does before calling
	 * it. An SQLException from any lookup skips the rest of the setup, leaving later views at
	 * their layout defaults.
	 */
	private void setupViews() {

		CirclePageIndicator indicator = (CirclePageIndicator) rootView.findViewById(R.id.circlePageIndicator);
		if (AppSettings.isIndicatorEnabled()) {

			indicator.setMax(AppSettings.getPageCount());

			indicator.setCurrentItem(AppSettings.getCurrentPage());

			// Colors are strings for Color.parseColor. An empty value keeps the indicator's own
			// color, while a malformed one throws IllegalArgumentException, which reaches
			// onCreateView's catch.
			if (!TextUtils.isEmpty(AppSettings.getIndicatorFillColor())) {
				indicator.setFillColor(Color.parseColor(AppSettings.getIndicatorFillColor()));
			}
			if (!TextUtils.isEmpty(AppSettings.getIndicatorPageColor())) {
				indicator.setPageColor(Color.parseColor(AppSettings.getIndicatorPageColor()));
			}
			indicator.setVisibility(View.VISIBLE);

		} else
			indicator.setVisibility(View.GONE);

		adManager.showStartAd(screen);
		TextView title = (TextView) rootView.findViewById(R.id.title);
		TextView description = (TextView) rootView.findViewById(R.id.description);
		TextView formTitle = (TextView) rootView.findViewById(R.id.form_title);
		TextView formDescription = (TextView) rootView.findViewById(R.id.form_description);
		progressLayout = (LinearLayout) rootView.findViewById(R.id.progress_layout);

		final LinearLayout header = (LinearLayout) rootView.findViewById(R.id.header);

		TextView appwallTitle = (TextView) rootView.findViewById(R.id.title_appwall);

		try {

			// fall back to the global options when the screen leaves something unset
			if (screen.getIcon() == null || screen.getTitle() == null || screen.getDescription() == null
					|| screen.getBackground() == null) {
				// Takes the first global options row; get(0) throws if the table is empty.
				globalOptions = HelperFactory.getHelper().getGlobalOptionsDao().getAllGlobalOptions().get(0);
			}
			if (screen.isDisplayHeader()) {
				GradientDrawable shape = new GradientDrawable();
				shape.setCornerRadius(15);
				if (!TextUtils.isEmpty(screen.getHeaderColor())) {
					shape.setColor(Color.parseColor(screen.getHeaderColor()));
				} else
					shape.setColor(Color.parseColor("#01839b"));

				header.setBackgroundDrawable(shape);

				if (screen.getTitle() != null) {
					// Text styles are looked up by the id of the referenced row, and the first
					// match is applied.
					TextOptionsTab tab = HelperFactory.getHelper().getTextOptionsDao()
							.getTextOptionsID(screen.getTitle().getId()).get(0);
					textStyler.applyTextTab(rootView.getContext(), title, tab);

				} else {
					TextOptionsTab tab = HelperFactory.getHelper().getTextOptionsDao()
							.getTextOptionsID(globalOptions.getTitle().getId()).get(0);
					textStyler.applyTextTab(rootView.getContext(), title, tab);
				}
				// The <<INTERNAL_APP>> placeholder in the title's text is replaced after styling.
				// For example, "Get <<INTERNAL_APP>>" becomes "Get " followed by the
				// name_internal_app string.
				title.setText(title.getText().toString().replace("<<INTERNAL_APP>>",
						getResources().getString(R.string.name_internal_app)));

				if (screen.getDescription() != null) {
					TextOptionsTab tab = HelperFactory.getHelper().getTextOptionsDao()
							.getTextOptionsID(screen.getDescription().getId()).get(0);
					textStyler.applyTextTab(rootView.getContext(), description, tab);

				} else {
					TextOptionsTab tab = HelperFactory.getHelper().getTextOptionsDao()
							.getTextOptionsID(globalOptions.getDescription().getId()).get(0);
					textStyler.applyTextTab(rootView.getContext(), description, tab);
				}
			} else
				header.setVisibility(View.GONE);

			if (screen.getBackground() != null) {
				rootView.setBackgroundColor(Color.parseColor(screen.getBackground()));
			} else {
				// Used only when the screen has no background, which is one of the cases that
				// loaded globalOptions.
				rootView.setBackgroundColor(Color.parseColor(globalOptions.getBackground()));
			}

			if (screen.getFormTitle() != null) {
				TextOptionsTab tab = HelperFactory.getHelper().getTextOptionsDao()
						.getTextOptionsID(screen.getFormTitle().getId()).get(0);
				textStyler.applyTextTab(rootView.getContext(), formTitle, tab);

			} else {
				// An absent form title or description hides its view rather than falling back to
				// global options.
				formTitle.setVisibility(View.GONE);
			}

			if (screen.getFormDescription() != null) {
				TextOptionsTab tab = HelperFactory.getHelper().getTextOptionsDao()
						.getTextOptionsID(screen.getFormDescription().getId()).get(0);
				textStyler.applyTextTab(rootView.getContext(), formDescription, tab);

			} else {
				formDescription.setVisibility(View.GONE);
			}

			if (screen.getTitleAppwall() != null) {

				TextOptionsTab tab = HelperFactory.getHelper().getTextOptionsDao()
						.getTextOptionsID(screen.getTitleAppwall().getId()).get(0);
				textStyler.applyTextTab(rootView.getContext(), appwallTitle, tab);

			}

			// Buttons map by position to layout ids named button_1, button_2 and so on; for
			// example the third (i = 2) uses "button_3". The layout needs one such id per
			// configured button.
			buttons = HelperFactory.getHelper().getButtonDao().getButtonsScreen(screen.getId());
			for (int i = 0; i < buttons.size(); i++) {
				int id = getResources().getIdentifier("button_" + (i + 1), "id", rootView.getContext().getPackageName());

				Button btn = (Button) rootView.findViewById(id);
				// Every button gets this fragment as its listener, but onClick acts only on
				// button_1.
				btn.setOnClickListener(this);
				btn.setVisibility(View.VISIBLE);

				textStyler.bindTimedButton(rootView.getContext(), btn, buttons.get(i));

			}

			// Assigned before loadAppwall so OffersUiUpdater finds the container.
			appwallContainer = (LinearLayout) rootView.findViewById(R.id.container_appwall);

			// An appwall URL takes precedence over banners. Without one, countBanner banners are
			// shown, and a count of 0 means 5 banners; onDestroy hides the same count.
			if (screen.getAppwallUrl() != null) {
				final String url = (screen.getAppwallUrl() == null ? "" : screen.getAppwallUrl());
				loadAppwall(url);
			} else {

				if (screen.getCountBanner() != 0) {
					rootView.findViewById(R.id.banner_wall_layout).setVisibility(View.VISIBLE);

					adManager.showBanners(screen.getCountBanner());
				} else if (screen.getAppwallUrl() == null && screen.getCountBanner() == 0) {
					rootView.findViewById(R.id.banner_wall_layout).setVisibility(View.VISIBLE);

					adManager.showBanners(5);
				}
			}

		} catch (SQLException e) {
			Log.getStackTraceString(e);
		}

	}

	/**
	 * The flag "iconv" in the private "PREFERENCE" file defaults to true. The first call stores
	 * false with a synchronous commit and logs CONVERSION; later calls, even after a restart, do
	 * nothing.
	 */
	public void trackConversion() {

		SharedPreferences pref = getActivity().getSharedPreferences("PREFERENCE", Activity.MODE_PRIVATE);
		boolean isConv = pref.getBoolean("iconv", true);

		// the conversion is reported only once
		if (isConv) {

			SharedPreferences.Editor editor = pref.edit();
			editor.putBoolean("iconv", false);
			editor.commit();

			Log.d("Interstitial", "conversion...");
			AnalyticsTracker.getInstance(getActivity()).logEvent(EventType.CONVERSION, AnalyticsParams.build(getActivity()));
		}
	}

	@Override
	public void onStatus(String txt) {
	}

	/**
	 * When a pending offer's package is installed, the pending name is cleared before the count is
	 * incremented, so each install is counted once. Then, if no location provider is enabled, a
	 * location dialog exists and it has not yet been shown, it is shown with the first screen row.
	 */
	@Override
	public void onDone() {

		// An empty value means no location provider is enabled.
		final String enabledLocationProviders = Settings.Secure.getString(rootView.getContext().getContentResolver(),
				Settings.Secure.LOCATION_PROVIDERS_ALLOWED);

		if (!TextUtils.isEmpty(AppSettings.getPendingOfferPackage())
				&& DialogHelper.isAppInstalled(getActivity(), AppSettings.getPendingOfferPackage())) {
			AppSettings.setPendingOfferPackage("");
			AnalyticsTracker.getInstance(getActivity()).logEvent("INSTALL_OFFER_FINAL_STEEP",
					AnalyticsParams.build(getActivity()));
			AppSettings.setInstalledOffersCount(AppSettings.getInstalledOffersCount() + 1);
		}

		if (TextUtils.isEmpty(enabledLocationProviders) && DialogHelper.getLocationDialog() != null
				&& !AppSettings.isLocationDialogShown()) {

			try {
				ScreenTab dialogScreen = HelperFactory.getHelper().getScreenDao().getAllScreens().get(0);
				DialogHelper.showLocationDialog(getActivity(), dialogScreen, listener, null, null);
			} catch (SQLException e) {
				Log.getStackTraceString(e);
			}
		}

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// The host activity must implement ResponseListener, or this cast throws
		// ClassCastException. onAttach runs before onCreateView, so AdManager receives the
		// listener.
		listener = (ResponseListener) activity;

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_1:
			// Hiding the button and showing progress keeps it from being pressed twice while the
			// exit runs.
			v.setVisibility(View.GONE);
			progressLayout.setVisibility(View.VISIBLE);

			// Only the first configured button's advertising is handled, and only when it has one.
			if (buttons != null && buttons.size() > 0)
				if (buttons.get(0).getButtonAdvertising() != null) {
					adManager.handleButtonAd(buttons.get(0));
				}
			trackConversion();
			worker = new Thread(new ExitTask(this));
			worker.start();
			break;

		default:
			break;
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflated with no parent. AppSettings.init comes before any other AppSettings call below.
		rootView = inflater.inflate(R.layout.final_layout, null);

		AppSettings.init(getActivity());
		textStyler = new TabViewBinder();
		adManager = new AdManager(getActivity(), listener, rootView);

		AppInstallingReceiver.setFragment(null);
		AppInstallingReceiver.updatePendingPackages("");

		try {
			// Takes the first screen of the configured type; an empty result throws and leads to
			// the catch below.
			screen = HelperFactory.getHelper().getScreenDao().getScreensType(AppSettings.getScreenType()).get(0);
			// The step is stored again in onResume each time the fragment returns.
			AppSettings.setScreenStep(screen.getStep());

			// The flag makes DISPLAY_SCREEN_FINAL log only once.
			if (!AppSettings.isScreenTracked()) {
				AppSettings.setScreenTracked(true);
				AnalyticsTracker.getInstance(getActivity()).logEvent("DISPLAY_SCREEN_FINAL",
						AnalyticsParams.build(getActivity()));
			}

			List<DialogTab> dialogs = HelperFactory.getHelper().getDialogDao().getDialogsScreen(screen.getId());

			setupViews();

			// show the dialogs configured for the start of this screen
			if (dialogs.size() != 0) {
				for (DialogTab dialogTab : dialogs) {

					// Only dialogs whose moment is "start" are shown here; a null moment is
					// skipped.
					if (dialogTab.getMoment() != null && dialogTab.getMoment().equals("start")) {
						DialogHelper.showStartDialog(getActivity(), null, dialogTab, this, "OFFER");
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			DialogHelper.openDownload(getActivity());
			getActivity().finish();
		}

		return rootView;

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (worker != null) {
			worker.interrupt();
		}
		AppSettings.setScreenActive(false);
		listener = null;
		AppSettings.setOfferClicked(false);
		// Hides the same number of banners setupViews showed: countBanner, or 5 when it is 0.
		// Appwall screens hide none.
		if (screen != null && screen.getAppwallUrl() == null && screen.getCountBanner() != 0) {
			adManager.hideBanners(screen.getCountBanner());

		} else if (screen != null && screen.getAppwallUrl() == null && screen.getCountBanner() == 0) {
			adManager.hideBanners(5);
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		if (screen != null)
			AppSettings.setScreenStep(screen.getStep());
		// When offline, the no-connection dialog is shown and onDone is skipped.
		if (NetworkUtils.isOnline(getActivity())) {
			onDone();
		} else {
			DialogHelper.showNoConnectionDialog(getActivity(), this);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle bundle) {
		super.onSaveInstanceState(bundle);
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
