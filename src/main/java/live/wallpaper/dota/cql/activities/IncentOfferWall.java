package live.wallpaper.dota.cql.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;

import com.jirbo.adcolony.AdColony;
import com.jirbo.adcolony.AdColonyV4VCAd;
import com.sponsorpay.publisher.SponsorPayPublisher;
import com.supersonicads.sdk.b_2;
import com.tapjoy.TJActionRequest;
import com.tapjoy.TJError;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.Tapjoy;
import com.trialpay.android.base.TrialpayManager;
import com.vungle.publisher.VunglePub;

import java.util.Hashtable;

import live.wallpaper.dota.cql.R;
import live.wallpaper.dota.cql.utils.AppSettings;

/**
 * The offer wall: one button per offer-wall SDK (Tapjoy, Supersonic, AdColony, Vungle, TrialPay,
 * Fyber). The coins they credit add up in {@link #coins} and are shown in {@link #coinsView}. It
 * is also the listener of its Tapjoy placement.
 */
public class IncentOfferWall extends Activity implements TJPlacementListener {

    private static final String TAG = "IncentOfferWall";

    static double coins;
    static TextView coinsView;
    static Context activeContext;

    TJPlacement placement;
    b_2 supersonicSdk;
    String supersonicReg = "YOUR_SUPERSONIC_APP_KEY";
    String trialpayReg = "YOUR_TRIALPAY_TOUCHPOINT";
    Intent fyberIntent;
    Button tapjoyButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.incent_offer_wall);
        AppSettings.init(this);
        activeContext = this;
        runOnUiThread(new CoinsViewInitRunnable(this));

        OfferWallClickListener clickListener = new OfferWallClickListener(this);
        // The Tapjoy and AdColony buttons stay disabled until their SDK reports content.
        tapjoyButton = (Button) findViewById(R.id.button_tapjoy);
        tapjoyButton.setEnabled(false);
        tapjoyButton.setOnClickListener(clickListener);
        findViewById(R.id.button_adcolony).setEnabled(false);
        findViewById(R.id.button_adcolony).setOnClickListener(clickListener);
        findViewById(R.id.button_supersonic).setOnClickListener(clickListener);
        findViewById(R.id.button_vungle).setOnClickListener(clickListener);
        findViewById(R.id.button_trialplay).setOnClickListener(clickListener);
        findViewById(R.id.button_fyber).setOnClickListener(clickListener);

        supersonicSdk = com.supersonicads.sdk.a_2.a(this);
        Tapjoy.setEarnedCurrencyListener(new EarnedCurrencyListener(this));
        Tapjoy.connect(getApplicationContext(), "YOUR_TAPJOY_SDK_KEY", new Hashtable<String, Object>(), new TapjoyConnectListener(this));
        AdColony.addAdAvailabilityListener(new AdColonyListener(this));
        AdColony.addV4VCListener(new AdColonyRewardListener(this));
        VunglePub.getInstance().setEventListeners(new VungleEventListener(this));
        TrialpayManager.getInstance(this).setEventListener(new TrialpayEventListener(this));
        fyberIntent = SponsorPayPublisher.getIntentForOfferWallActivity(this, true);
    }

    /**
     * Request code 0 is the Fyber offer wall coming back: asks for the coins earned there.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0) {
            SponsorPayPublisher.requestNewCoins(getApplicationContext(), new FyberListener(this));
        }
    }

    void onOfferEvent(String message) {
        Log.d(TAG, message);
    }

    void showNoOffers() {
        runOnUiThread(new ToastMessageRunnable(this, "No offers available now"));
    }

    void grantTenCoins() {
        addCoins(10);
    }

    /**
     * Credits the amount and shows the new total with a toast. Nothing happens for 0.
     */
    void addCoins(int amount) {
        if (amount > 0) {
            coins += amount;
            runOnUiThread(new CoinsDisplayRunnable());
            runOnUiThread(new CongratsToastRunnable(this, amount));
        }
    }

    void showAdColonyOffers() {
        new AdColonyV4VCAd().show();
    }

    void showVungleAd() {
        VunglePub.getInstance().playAd();
    }

    @Override
    public void onRequestSuccess(TJPlacement tjPlacement) {
    }

    @Override
    public void onRequestFailure(TJPlacement tjPlacement, TJError tjError) {
        onOfferEvent("Tapjoy -> onRequestFailure");
    }

    @Override
    public void onContentReady(TJPlacement tjPlacement) {
        runOnUiThread(new EnableOfferButtonRunnable(this));
    }

    /**
     * Spends the balance from before the wall, so the read on dismiss holds only what was earned in
     * it.
     */
    @Override
    public void onContentShow(TJPlacement tjPlacement) {
        Tapjoy.getCurrencyBalance(new CurrencyBalanceListener(this));
    }

    /**
     * Credits the balance and asks for new content for the next click.
     */
    @Override
    public void onContentDismiss(TJPlacement tjPlacement) {
        Tapjoy.getCurrencyBalance(new CoinBalanceListener(this));
        if (Tapjoy.isConnected() && placement != null) {
            placement.requestContent();
        }
    }

    @Override
    public void onPurchaseRequest(TJPlacement tjPlacement, TJActionRequest tjActionRequest, String productId) {
    }

    @Override
    public void onRewardRequest(TJPlacement tjPlacement, TJActionRequest tjActionRequest, String itemId, int quantity) {
    }
}
