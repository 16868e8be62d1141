/*
 * Answers the delete confirmation dialog: only the positive button deletes, calling deleteImage on
 * the adapter at the position held by the originating click listener, while 'No' does nothing
 * further.
 */
package com.dravoza.instashape;

import android.content.DialogInterface;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final DeleteClickListener clickListener;

    DeleteConfirmListener(final DeleteClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        if (whichButton == DialogInterface.BUTTON_POSITIVE) {
            clickListener.adapter.deleteImage(clickListener.position);
        }
    }
}
