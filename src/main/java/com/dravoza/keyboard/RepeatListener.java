/*
 * Turns a held press into repeated clicks using a Handler on the main looper. ACTION_DOWN clicks
 * at once and schedules the repeater, and the repeater re-posts itself before each click.
 * ACTION_UP or ACTION_CANCEL removes it. touchedView is the state shared between onTouch and the
 * repeater. For example, with 400 and 100 the clicks come at 0, 400, 500, 600 ms and so on until
 * release.
 */
package com.dravoza.keyboard;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

/**
 * Clicks once when a view is pressed, then again after initialInterval and every
 * normalInterval while it stays pressed (e.g. a held backspace key).
 */
public class RepeatListener implements View.OnTouchListener {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int initialInterval;
    private final int normalInterval;
    private final View.OnClickListener clickListener;
    private View touchedView;

    private final Runnable repeater = new Runnable() {
        @Override
        public void run() {
            // The next run is queued before the click, so the chain only stops when onTouch
            // removes the callback.
            handler.postDelayed(this, normalInterval);
            clickListener.onClick(touchedView);
        }
    };

    public RepeatListener(int initialInterval, int normalInterval, View.OnClickListener clickListener) {
        this.initialInterval = initialInterval;
        this.normalInterval = normalInterval;
        this.clickListener = clickListener;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Drops any repeat still pending from an earlier press, so two chains never run at
                // once.
                handler.removeCallbacks(repeater);
                touchedView = view;
                view.setPressed(true);
                handler.postDelayed(repeater, initialInterval);
                clickListener.onClick(view);
                return true;
            case MotionEvent.ACTION_UP:
            // CANCEL must end the press too, or a gesture taken over by a parent would keep
            // clicking forever.
            case MotionEvent.ACTION_CANCEL:
                handler.removeCallbacks(repeater);
                view.setPressed(false);
                touchedView = null;
                return true;
            // Moves are not handled, so the repeat goes on while the finger slides off the view,
            // until it is lifted.
            default:
                return false;
        }
    }
}
