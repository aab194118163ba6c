/*
 * Turns a press and hold into repeated clicks by posting repeater on a main-thread Handler.
 * onTouch starts the chain on ACTION_DOWN and ends it on ACTION_UP or ACTION_CANCEL. downView
 * tells the runnable whether the press is still on.
 */
package com.dravario.writedutchtextonphoto.keyboard;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

/**
 * Clicks once when the view is pressed, again after initialInterval ms, then every normalInterval
 * ms while it stays pressed.
 */
public class RepeatTouchListener implements View.OnTouchListener {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int initialInterval;
    private final int normalInterval;
    private final View.OnClickListener clickListener;
    /**
     * Holds the pressed view, or null once released; repeater stops as soon as it finds null.
     */
    private View downView;

    private final Runnable repeater = new Runnable() {
        @Override
        public void run() {
            if (downView == null) {
                return;
            }
            // Reposts before clicking, so the chain continues while held. With an initialInterval
            // of 400 and a normalInterval of 100, clicks come at 0, 400, 500, 600 ms and so on.
            handler.postDelayed(this, normalInterval);
            clickListener.onClick(downView);
        }
    };

    public RepeatTouchListener(int initialInterval, int normalInterval, View.OnClickListener clickListener) {
        this.initialInterval = initialInterval;
        this.normalInterval = normalInterval;
        this.clickListener = clickListener;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Clears any chain left from an earlier press, so only one chain runs.
                handler.removeCallbacks(repeater);
                downView = view;
                view.setPressed(true);
                handler.postDelayed(repeater, initialInterval);
                clickListener.onClick(view);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handler.removeCallbacks(repeater);
                view.setPressed(false);
                downView = null;
                return true;
        }
        // ACTION_MOVE and other actions return false. The press stays on until UP or CANCEL.
        return false;
    }
}
