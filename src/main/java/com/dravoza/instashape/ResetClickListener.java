/*
 * Handles a dialog choice for one pattern. On the positive button it sets the first unset flag in
 * patternSelected and in patternEnabled, clears both flags at the chosen position, refreshes the
 * adapter and loads that pattern's image. EditorImageListener later sets patternSelected at that
 * position back to true when the load ends, whether it succeeded or failed; any other button does
 * nothing.
 */
package com.dravoza.instashape;

import android.content.DialogInterface;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;

class ResetClickListener implements DialogInterface.OnClickListener {
    final ATDeluxePhotoFrameEditorActivity activity;
    final int position;
    ResetClickListener(final ATDeluxePhotoFrameEditorActivity activity, final int position) {
        this.activity = activity;
        this.position = position;
    }
    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        if(which!=DialogInterface.BUTTON_POSITIVE)
            return;
        /* re-enable the first unset entry, then unset the chosen one */
        for (int i = 0; i < activity.patternSelected.size(); i++) {
            if(!activity.patternSelected.get(i)) {
                activity.patternSelected.set(i, true);
                break;
            }
        }
        // Example: patternSelected [true, false, true] with position 2 becomes [true, true,
        // false]; if the position is itself the first unset entry, the list ends up unchanged.
        activity.patternSelected.set(position, false);
        // Same rule for patternEnabled, written as a while loop; if every entry is set, only the
        // chosen position is cleared.
        int j = 0;
        while (true) {
            if (j >= activity.patternEnabled.size()) {
                break;
            } else if(!activity.patternEnabled.get(j)) {
                activity.patternEnabled.set(j, true);
                break;
            } else {
                j++;
            }
        }
        activity.patternEnabled.set(position, false);
        activity.patternAdapter.notifyDataSetChanged();
        // The path string is parsed as a Uri for Glide.
        String path = activity.patternModels.get(position).getPath();
        // Target.SIZE_ORIGINAL for both sides makes the bitmap arrive at full size.
        Glide.with(activity).asBitmap().load(Uri.parse(path)).listener(new EditorImageListener(this)).into(new EditorImageTarget(this, Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL));
    }
}
