package live.wallpaper.dota.cql.utils;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Positive button of the start/offer dialog: opens the offer URL (the given one, else the
 * dialog's) and reports the action; for a button's dialog the click is stored and the screen moves
 * on when the user comes back. Without a URL it reports the action at once.
 */
class DialogOwnerPositiveListener implements DialogInterface.OnClickListener {
    final DialogOwner owner;

    DialogOwnerPositiveListener(DialogOwner owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String target = owner.url != null ? owner.url : owner.dialogTab.getUrlOffer();
        if (target != null) {
            owner.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(target)));
            if (!owner.action.equals("BUTTON"))
                owner.listener.onStatus(owner.action);
            else
                AppSettings.setOfferClicked(true);
        } else {
            owner.listener.onStatus(owner.action);
        }
        dialog.cancel();
    }
}
