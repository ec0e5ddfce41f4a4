package live.wallpaper.dota.coins;

import live.wallpaper.dota.cql.utils.DialogHelper;

class ExitTask implements Runnable {

	final FinalScreenFragment parent;

	ExitTask(FinalScreenFragment parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		// Runs on a worker thread. It performs the exit handling first, then closes the host
		// activity.
		DialogHelper.openDownload(parent.getActivity());
		parent.getActivity().finish();
	}

}
