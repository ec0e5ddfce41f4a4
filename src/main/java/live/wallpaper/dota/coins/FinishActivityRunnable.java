/*
 * Runs on the thread started by the fragment's button_1 click: it starts the next screen and then
 * finishes the fragment's activity.
 */
package live.wallpaper.dota.coins;

import live.wallpaper.dota.cql.utils.DialogHelper;

class FinishActivityRunnable implements Runnable
{
    final FinalDownloadFragment fragment;

    FinishActivityRunnable(FinalDownloadFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void run()
    {
        DialogHelper.startNextScreen(fragment.getActivity());
        fragment.getActivity().finish();
    }
}
