/*
 * Passed as the listener in startSupersonicOffer; every callback has an empty body and the boolean
 * one returns false, so no coins are credited through this class.
 */
package live.wallpaper.dota.coins;

class SupersonicListener implements com.supersonicads.sdk.b.c {
    final CoinsFragment owner;

    SupersonicListener(CoinsFragment coinsFragment) { owner = coinsFragment; }

    @Override
    public void a() {}

    @Override
    public boolean a(int creditsAmount, int totalCreditsFlag, boolean lastCreditedReitreavl) { return false;}

    @Override
    public void a(String error1, String error2) {}

    @Override
    public void a(String verticalType) {}

    @Override
    public void b() {}

    @Override
    public void b(String eventType) {}
}
