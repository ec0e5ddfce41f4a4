/*
 * Runs after the final screen's first button is clicked: calls DialogHelper.openDownload with the
 * fragment's activity, then finishes that activity.
 */
package live.wallpaper.dota.coins;

import live.wallpaper.dota.cql.utils.DialogHelper;

class ExitTask implements Runnable {

	final FinalScreenFragment fragment;

	ExitTask(FinalScreenFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		DialogHelper.openDownload(fragment.getActivity());
		fragment.getActivity().finish();
	}

}
