/*
 * Handles the Yes and No buttons of the per-item delete dialog built by DeleteClickListener. Yes
 * asks the owner's adapter to delete the image by its URI string and bound position; No only
 * dismisses, and any other button does nothing.
 */
package com.Bridaren.Lab.PhotoBlender.All_Activity;

import android.content.DialogInterface;

public class ConfirmDeleteListener implements DialogInterface.OnClickListener {
    public final DeleteClickListener owner;

    public ConfirmDeleteListener(DeleteClickListener deleteClickListener) {
        owner = deleteClickListener;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        switch (i) {
            case DialogInterface.BUTTON_POSITIVE:
                owner.imageAdapter.deleteImage(String.valueOf(owner.uri), owner.position);
                dialogInterface.dismiss();
                return;
            case DialogInterface.BUTTON_NEGATIVE:
                dialogInterface.dismiss();
                return;
            default:
                return;
        }
    }

}
