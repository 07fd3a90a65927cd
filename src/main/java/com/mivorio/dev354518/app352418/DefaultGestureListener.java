/*
 * Accepts every two-finger move, so the detector measures each from the last.
 */
package com.mivorio.dev354518.app352418;

public class DefaultGestureListener implements GestureListener {
    @Override
    public boolean onGesture(TwoFingerGestureDetector detector) {
        return true;
    }
}
