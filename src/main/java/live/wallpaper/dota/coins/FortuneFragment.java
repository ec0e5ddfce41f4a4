/*
 * Runs a fortune-wheel screen. onCreateView loads the screen record for the configured type,
 * styles the texts, starts the ads and loads the wheel image, and the image loader's callback then
 * wires the buttons. button_1 spins the wheel through RotationTimer, and the static mode counts
 * finished spins. The dialog after the second spin reveals the offer and share buttons. button_4
 * skips ahead, and onResume and onDone handle connectivity, location and the return from an opened
 * offer.
 */
package live.wallpaper.dota.coins;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.solvelia.llibs.analytics.AnalyticsTracker;

import java.sql.SQLException;
import java.util.List;
import java.util.Random;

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
import live.wallpaper.dota.cql.utils.AppSettings;
import live.wallpaper.dota.cql.utils.DialogHelper;
import live.wallpaper.dota.cql.utils.NetworkUtils;
import live.wallpaper.dota.cql.utils.TabViewBinder;
import live.wallpaper.dota.cql.vies.CirclePageIndicator;

public class FortuneFragment extends Fragment implements View.OnClickListener, ScreenCallback, StatusListener {
	/**
	 * First screen record of the configured type; the helper classes read it for buttons, URLs and
	 * ads.
	 */
	ScreenTab screen;
	ImageView fortuneImage;
	View rootView;
	ImageView arrowDown;
	/**
	 * The wheel has 8 equal segments of 45 degrees each, and RotationTick turns it by whole
	 * segments.
	 */
	int segments = 8;
	double segmentAngle = 360.0 / segments;
	/**
	 * The segment the wheel counts as resting on before the first spin; RotationTimer.onFinish
	 * replaces it with each landing segment.
	 */
	int previousIndex = 5;
	/**
	 * RotationTick steps taken in the current spin, capped at 50 and reset when the spin finishes.
	 */
	int tickCount = 0;
	/**
	 * Finished spins so far, shared by every instance as a static: 0 before any spin, 1 after the
	 * first and 2 after the second. It picks the target segment here, and the dialog texts and
	 * button actions elsewhere.
	 */
	static int mode = 0;
	private GlobalOptionsTab globalOptions;
	TabViewBinder textStyler;
	/**
	 * Wheel angle in degrees. It starts at 22 and grows by each spin's total turn, and it is never
	 * wrapped back below 360.
	 */
	float rotation = 22f;
	/**
	 * Dialog chosen by ButtonsLoadTask from the first button; while it stays null, a spin ends
	 * without a dialog.
	 */
	DialogTab dialog = null;
	List<ButtonTab> buttons;
	private ResponseListener callback;
	private AdManager adManager;
	int targetIndex;
	/**
	 * The spin button's background from before it was greyed out; DialogClickListener puts it
	 * back.
	 */
	Drawable savedBackground;

	@Override
	public View onCreateView(final LayoutInflater inflater,
							 ViewGroup container, Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootView = inflater.inflate(R.layout.slot_mashine_layout, null);
		AppSettings.init(getActivity());
		textStyler = new TabViewBinder();
		adManager = new AdManager(getActivity(), callback, rootView);
		AppInstallingReceiver.setFragment(null);
		AppInstallingReceiver.updatePendingPackages("");
		try {
			// An empty list for this type makes get(0) throw, which lands in the catch below: the
			// error dialog shows and the activity finishes.
			screen = HelperFactory.getHelper().getScreenDao()
					.getScreensType(AppSettings.getScreenType()).get(0);
			AppSettings.setScreenStep(screen.getStep());

			// The display event fires only while the stored flag is unset.
			if (!AppSettings.isScreenTracked()) {

				AppSettings.setScreenTracked(true);

				AnalyticsTracker.getInstance(getActivity()).logEvent("DISPLAY_SCREEN_FORTUNE", AnalyticsParams.build(getActivity()));
			}
			List<DialogTab> dialogs = HelperFactory.getHelper().getDialogDao().getDialogsScreen(screen.getId());
			bindViews();
			if (dialogs.size() != 0) {
				for (DialogTab dialog : dialogs) {
					// Dialogs with no moment are skipped. Each one marked start is shown, so
					// several may open.
					if (dialog.getMoment() != null) {
						if (dialog.getMoment().equals("start")) {
							DialogHelper.showStartDialog(getActivity(), null, dialog, this, "OFFER");
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			DialogHelper.showErrorDialog(getActivity());
			getActivity().finish();
		}
		return rootView;
	}

	private void bindViews() {
		CirclePageIndicator indicator = (CirclePageIndicator) rootView.findViewById(R.id.circlePageIndicator);
		if (AppSettings.isIndicatorEnabled()) {
			indicator.setMax(AppSettings.getPageCount());
			indicator.setCurrentItem(AppSettings.getCurrentPage());
			if (!TextUtils.isEmpty(AppSettings.getIndicatorFillColor()))
				indicator.setFillColor(Color.parseColor(AppSettings.getIndicatorFillColor()));
			if (!TextUtils.isEmpty(AppSettings.getIndicatorPageColor()))
				indicator.setPageColor(Color.parseColor(AppSettings.getIndicatorPageColor()));
			indicator.setVisibility(View.VISIBLE);
		} else {
			indicator.setVisibility(View.GONE);
		}
		adManager.loadBanner(getActivity());
		adManager.showStartAd(screen);
		TextView title = (TextView) rootView.findViewById(R.id.title);
		TextView description = (TextView) rootView.findViewById(R.id.description);
		TextView formTitle = (TextView) rootView.findViewById(R.id.form_title);
		TextView formDescription = (TextView) rootView.findViewById(R.id.form_description);

		fortuneImage = (ImageView) rootView.findViewById(R.id.image_fortune);
		arrowDown = (ImageView) rootView.findViewById(R.id.arrow_down);
		LinearLayout header = ((LinearLayout) rootView.findViewById(R.id.header));
		try {
			// Global options are read only when the screen lacks one of these values. They then
			// supply the background, title and description that the screen leaves out.
			if (screen.getIcon() == null || screen.getTitle() == null || screen.getDescription() == null || screen.getBackground() == null) {
				globalOptions = HelperFactory.getHelper().getGlobalOptionsDao().getAllGlobalOptions().get(0);
			}
			GradientDrawable drawable = new GradientDrawable();
			drawable.setCornerRadius(15);
			if (!TextUtils.isEmpty(screen.getHeaderColor()))
				drawable.setColor(Color.parseColor(screen.getHeaderColor()));
			else
				drawable.setColor(Color.parseColor("#01839b"));
			header.setBackgroundDrawable(drawable);
			if (screen.getBackground() != null) {
				rootView.setBackgroundColor(Color.parseColor(screen.getBackground()));
			} else {
				rootView.setBackgroundColor(Color.parseColor(globalOptions.getBackground()));
			}

			if (screen.getTitle() != null) {
				TextOptionsTab textTit = HelperFactory.getHelper()
						.getTextOptionsDao()
						.getTextOptionsID(screen.getTitle().getId()).get(0);
				textStyler.applyTextTab(rootView.getContext(), title, textTit);
			} else {
				TextOptionsTab textTit = HelperFactory.getHelper()
						.getTextOptionsDao()
						.getTextOptionsID(globalOptions.getTitle().getId()).get(0);
				textStyler.applyTextTab(rootView.getContext(), title, textTit);
			}
			title.setText(title.getText().toString().replace("<<INTERNAL_APP>>", getResources().getString(R.string.name_internal_app)));
			if (screen.getDescription() != null) {
				TextOptionsTab textDescr = HelperFactory.getHelper()
						.getTextOptionsDao()
						.getTextOptionsID(screen.getDescription().getId()).get(0);
				textStyler.applyTextTab(rootView.getContext(), description, textDescr);
			} else {
				TextOptionsTab textDescr = HelperFactory.getHelper().getTextOptionsDao().getTextOptionsID(globalOptions.getDescription().getId()).get(0);
				textStyler.applyTextTab(rootView.getContext(), description, textDescr);
			}
			if (screen.getFormTitle() != null) {
				TextOptionsTab formTitleText = HelperFactory.getHelper().getTextOptionsDao().getTextOptionsID(screen.getFormTitle().getId()).get(0);
				textStyler.applyTextTab(rootView.getContext(), formTitle, formTitleText);
			} else {
				formTitle.setVisibility(View.GONE);
			}
			if (screen.getFormDescription() != null) {
				TextOptionsTab formDescriptionText = HelperFactory.getHelper().getTextOptionsDao().getTextOptionsID(screen.getFormDescription().getId()).get(0);
				textStyler.applyTextTab(rootView.getContext(), formDescription, formDescriptionText);
			} else {
				formDescription.setVisibility(View.GONE);
			}
			if (screen.getFortuneImage() != null) {
				// Only an http or https address is loaded. Any other value leaves the wheel
				// unloaded, and with it the buttons and arrow, which only the loader's callback
				// shows.
				if (screen.getFortuneImage().indexOf("http://") == 0
						|| screen.getFortuneImage().indexOf("https://") == 0) {
					try {
						// the buttons are set up once the wheel image has loaded
						ImageLoader.getInstance().displayImage(screen.getFortuneImage(), fortuneImage, IMAGE_OPTIONS, new ImageLoadListener(this));

					} catch (Exception e) {
						Log.getStackTraceString(e);
					}
				}
			}
		} catch (SQLException e) {
			Log.getStackTraceString(e);
		}


	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must implement ResponseListener or this cast throws. onAttach runs
		// before onCreateView, so AdManager receives this callback.
		callback = (ResponseListener) activity;
	}

	@Override
	@SuppressLint("NewApi")
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.button_1: {


				// Puts the view back at the accumulated angle, which DialogClickListener may have
				// reset to 0 on screen.
				fortuneImage.setRotation(rotation);
				Random rnd = new Random();
				// The button stays disabled and grey for the whole spin; RotationTimer.onFinish
				// enables it again.
				v.setEnabled(false);
				savedBackground = v.getBackground();
				GradientDrawable drawable = new GradientDrawable();
				drawable.setColor(Color.parseColor("#CCCCCC"));
				if (buttons.get(0).getRadius() != 0)
					drawable.setCornerRadius(buttons.get(0).getRadius());
				v.setBackgroundDrawable(drawable);
				// Any mode except 1 draws a segment from 1 to 7; for example, a draw of 20 gives
				// 20 % 7 + 1 = 7. The second spin runs in mode 1 and always lands on segment 0.
				if (mode != 1) {
					targetIndex = Math.abs(rnd.nextInt()) % (segments - 1) + 1;
				} else {
					targetIndex = 0;
				}
				// Runs 3000 ms with a tick every 20 ms, about 150 ticks, of which RotationTick
				// uses the first 50.
				RotationTimer timer = new RotationTimer(this, 3000, 20, v);

				timer.start();
				break;
			}
			case R.id.button_2: {
				// The analytics event is sent once per stored flag. The flag also makes onDone
				// advance the page and show the finish ad when the user comes back.
				if (!AppSettings.isOfferClicked()) {
					AppSettings.setOfferClicked(true);
					AnalyticsTracker.getInstance(getActivity()).logEvent("CLICK_BUTTON_GIFT_FURTUNE", AnalyticsParams.build(getActivity()));
				}
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(screen.getUrlRequest()));
				startActivity(i);
				break;
			}
			case R.id.button_3: {

				if (!AppSettings.isShareClicked()) {
					AppSettings.setShareClicked(true);
					AnalyticsTracker.getInstance(getActivity()).logEvent("CLICK_BUTTON_SHARE_FORTUNE", AnalyticsParams.build(getActivity()));
				}
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent.putExtra(Intent.EXTRA_TEXT, screen.getShareUrl());
				sendIntent.setType("text/plain");
				Intent chooser = Intent.createChooser(sendIntent, "Share");
				getActivity().startActivity(chooser);
				break;
			}
			case R.id.button_4:
				if (!AppSettings.isSkipClicked()) {
					AppSettings.setSkipClicked(true);
					AnalyticsTracker.getInstance(getActivity()).logEvent("CLICK_BUTTON_CKIP_FORTUNE", AnalyticsParams.build(getActivity()));
				}
                // The page counter moves on at once. The dialog uses the fourth button record, so
                // the list needs at least four entries.
                AppSettings.setCurrentPage(AppSettings.getCurrentPage() + 1);
                v.setEnabled(false);
				DialogHelper.showButtonDialog(getActivity(), callback, buttons.get(3), screen, this);
				break;
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		if (screen != null) {
			AppSettings.setScreenStep(screen.getStep());
		}
		// Every resume rechecks the network: online runs onDone directly, and offline shows a
		// dialog that takes this fragment as its callback.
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

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Clears the activity reference and resets the screen-active and offer flags, so a fresh
		// instance starts with the offer unclicked.
		callback = null;

		AppSettings.setScreenActive(false);
		AppSettings.setOfferClicked(false);
	}

	@Override
	public void onStatus(String status) {
		// Only the BUTTON status is handled: it reports the screen's advertising type to the
		// activity and clears the offer flag.
		if (status.equals("BUTTON")) {
			callback.onSuccess(screen.getTypeAdvertising());
			AppSettings.setOfferClicked(false);
		}
	}

	@Override
	public void onDone() {
		// The location dialog is offered when the system's allowed-providers setting is empty, a
		// location dialog is configured and it has not been shown yet. Only when that does not
		// apply does a pending offer click advance the page.
		if (TextUtils.isEmpty(Settings.Secure.getString(rootView.getContext().getContentResolver(),
				Settings.Secure.LOCATION_PROVIDERS_ALLOWED)) && DialogHelper.getLocationDialog() != null
				&& !AppSettings.isLocationDialogShown()) {
			try {
				// This local screen is the first of all screens, not the field, which holds the
				// one for this type.
				ScreenTab screen = HelperFactory.getHelper().getScreenDao().getAllScreens().get(0);
				DialogHelper.showLocationDialog(getActivity(), screen, callback, null, null);
			} catch (SQLException e) {
				Log.getStackTraceString(e);
			}

		} else if (AppSettings.isOfferClicked()) {
			AppSettings.setOfferClicked(false);
            AppSettings.setCurrentPage(AppSettings.getCurrentPage() + 1);
			adManager.showFinishAd(screen);
		}
	}
}
