/*
 * Turns touch gestures into tap and four-way swipe events for a callback. A GestureDetector feeds
 * it events, and onDown returns true so the detector keeps tracking the gesture. Single taps are
 * reported only once confirmed as not part of a double tap. Flings are classified by their
 * dominant axis, distance and speed before at most one swipe direction is reported. The callback
 * may be null, in which case gestures are recognized but nothing is reported.
 */
package com.zaldaria.firetv.remote.utils;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class GestureListener extends GestureDetector.SimpleOnGestureListener {

    /**
     * These thresholds are compared directly with pixel distances and pixel-per-second velocities,
     * without density scaling.
     */
    private static final int SWIPE_THRESHOLD = 100;
    private static final int SWIPE_VELOCITY_THRESHOLD = 100;

    private GestureListenerCallback callback;

    public GestureListener(Context context, GestureListenerCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        if (callback != null)
            callback.onTap();

        // The superclass returns false, so the tap is not reported as consumed.
        return super.onSingleTapConfirmed(e);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Screen y grows downward, so positive diffY is a downward swipe. Example: start
        // (200,300), end (450,340) gives diffX 250 and diffY 40, so the swipe is horizontal; with
        // velocityX above 100 it reports onSwipeRight. Equal magnitudes fall to the vertical
        // branch.
        float diffY = e2.getY() - e1.getY();
        float diffX = e2.getX() - e1.getX();

        // Determine if the swipe is more horizontal or vertical
        if (Math.abs(diffX) > Math.abs(diffY)) {
            // Horizontal Swipe
            if (Math.abs(diffX) > SWIPE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                if (diffX > 0) {
                    if (callback != null)
                        callback.onSwipeRight();
                } else {
                    if (callback != null)
                        callback.onSwipeLeft();
                }
            }
        } else {
            // Vertical Swipe
            if (Math.abs(diffY) > SWIPE_THRESHOLD && Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
                if (diffY > 0) {
                    if (callback != null)
                        callback.onSwipeDown();
                } else {
                    if (callback != null)
                        callback.onSwipeUp();
                }
            }
        }

        // The superclass returns false, so the fling is reported as not consumed even when a swipe
        // fired.
        return super.onFling(e1, e2, velocityX, velocityY);
    }

    public interface GestureListenerCallback {
        void onTap();

        void onSwipeUp();

        void onSwipeDown();

        void onSwipeLeft();

        void onSwipeRight();
    }
}
