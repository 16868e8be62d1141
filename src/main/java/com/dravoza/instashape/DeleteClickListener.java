/*
 * Handles a row's delete button. A tap opens a Yes/No dialog whose two buttons share one
 * DeleteConfirmListener, and that listener reads the adapter and position stored here to delete
 * the gallery item.
 */
package com.dravoza.instashape;

import android.app.AlertDialog;
import android.view.View;

class DeleteClickListener implements View.OnClickListener {
    final SlicingGAllery_Adapter adapter;
    /**
     * Index into the adapter's path list, fixed when getView attached this listener to the row.
     */
    final int position;

    DeleteClickListener(final SlicingGAllery_Adapter parent, final int pos) {
        adapter = parent;
        position = pos;
    }

    @Override
    public void onClick(View view) {
        // The dialog is built on the adapter's context, which therefore hosts it.
        final AlertDialog.Builder alert = new AlertDialog.Builder(adapter.context);
        final DeleteConfirmListener confirm = new DeleteConfirmListener(this);
        alert.setMessage("Delete this Photo?")
                .setPositiveButton("Yes", confirm)
                .setNegativeButton("No", confirm)
                .show();

    }


}
