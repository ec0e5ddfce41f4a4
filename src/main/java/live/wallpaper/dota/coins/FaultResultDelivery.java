/*
 * Carries a fetched response to the UI thread and passes it to the owning CheckFragment's
 * handleOffersResponse.
 */
package live.wallpaper.dota.coins;

class FaultResultDelivery implements Runnable
{
    final FaultUrlFetcher loader;
    final String response;

    FaultResultDelivery(FaultUrlFetcher loader, String response)
    {
        this.loader = loader;
        this.response = response;
    }

    @Override
    public void run()
    {
        loader.fragment.handleOffersResponse(response);
    }
}
