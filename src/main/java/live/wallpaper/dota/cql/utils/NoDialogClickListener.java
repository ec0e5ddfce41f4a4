/*
 * On a dialog click, it either opens a follow-up dialog built from the owner's DialogTab or
 * reports the owner's action and closes the dialog.
 */
package live.wallpaper.dota.cql.utils;

import android.content.DialogInterface;

class NoDialogClickListener implements DialogInterface.OnClickListener {
    final DialogOwner owner;

    NoDialogClickListener(DialogOwner owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            boolean show=false;
            // The follow-up dialog needs both a title and a text, plus at least one non-null
            // button label. For example, a tab with a title and a text but no labels skips it and
            // reports the action at once.
            if (owner.dialogTab.getNoDialogText()!=null && owner.dialogTab.getNoDialogTitle()!=null){
                if (owner.dialogTab.getNoDialogButtonNegative()!=null || owner.dialogTab.getNoDialogButtonPositive()!=null)
                    show=true;
            }
            if (show){
                DialogHelper.showNoDialog(owner.context, owner.url, owner.dialogTab, owner.listener, owner.action);
            } else {
                owner.listener.onStatus(owner.action);
                dialog.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
