/*
 * Callback for TwoFingerGestureDetector moves; returning true rebases the next measurement.
 */
package com.mivorio.dev354518.app352418;

public interface GestureListener {
    boolean onGesture(TwoFingerGestureDetector detector);
}
