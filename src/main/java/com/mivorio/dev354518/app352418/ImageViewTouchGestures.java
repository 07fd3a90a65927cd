/*
 * Maps gestures on an ImageViewTouch to view actions: fling and scroll pan the image, double tap
 * zooms, and long press and confirmed single taps go to the view's click handling. Fling and
 * scroll are dropped when more than one pointer is down or the view's scale detector is mid-pinch,
 * so a pinch isn't also treated as a pan.
 */
package com.mivorio.dev354518.app352418;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class ImageViewTouchGestures extends GestureDetector.SimpleOnGestureListener
{

    final ImageViewTouch touchView;

    ImageViewTouchGestures(ImageViewTouch _view)
    {
        touchView = _view;
    }

    /* (non-Javadoc)
    * @see android.view.GestureDetector.SimpleOnGestureListener#onFling(android.view.MotionEvent, android.view.MotionEvent, float, float)
    */
    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
        if (e1.getPointerCount() > 1 || e2.getPointerCount() > 1) return false;
        if (touchView.scaleDetector.isInProgress()) {
            return false;
        }

        // Velocity is divided by three before flingBy, so a 1200 px/s fling passes 400.
        touchView.flingBy(velocityX / 3.0f, velocityY / 3.0f);
        touchView.invalidate();

        return super.onFling(e1, e2, velocityX, velocityY);
    }

    /* (non-Javadoc)
    * @see android.view.GestureDetector.SimpleOnGestureListener#onDoubleTap(android.view.MotionEvent)
    */
    @Override
    public final boolean onDoubleTap(MotionEvent e)
    {
        float scale = touchView.getScale();
        // The computed target is raised to at least 0.9 and capped at max zoom; with a max of 3, a
        // computed 4 becomes 3 and a computed 0.5 becomes 0.9.
        float targetScale = Math.min(touchView.getMaxZoom(), Math.max(touchView.computeDoubleTapScale(scale, touchView.getMaxZoom()), 0.9f));
        touchView.doubleTapScale = targetScale;
        touchView.zoomTo(targetScale, e.getX(), e.getY(), 200.0f);
        touchView.invalidate();
        return super.onDoubleTap(e);
    }

    /* (non-Javadoc)
    * @see android.view.GestureDetector.SimpleOnGestureListener#onLongPress(android.view.MotionEvent)
    */
    @Override
    public final void onLongPress(MotionEvent e)
    {
        super.onLongPress(e);
        // longPressDisabled suppresses both the view's long-click listeners and its long-press
        // notification.
        if (!touchView.longPressDisabled)
        {
            touchView.performLongClick();
            touchView.notifyLongPress();
        }
    }

    /* (non-Javadoc)
    * @see android.view.GestureDetector.SimpleOnGestureListener#onScroll(android.view.MotionEvent, android.view.MotionEvent, float, float)
    */
    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
    {
        // Scrolling is dropped with a missing start event, several pointers, a pinch in progress,
        // or a scale of exactly 1.0f, so an unzoomed image doesn't move.
        if (e1 == null || e2 == null) return false;
        if (e1.getPointerCount() > 1 || e2.getPointerCount() > 1)
        {
            return false;
        }
        if (touchView.scaleDetector.isInProgress())
        {
            return false;
        }
        if (touchView.getScale() == 1.0f) {
            return false;
        }
        // The detector reports distance as previous minus current position, so negating gives
        // panBy the finger's own direction of travel.
        touchView.panBy(-distanceX, -distanceY);
        touchView.invalidate();
        return super.onScroll(e1, e2, distanceX, distanceY);
    }

    /* (non-Javadoc)
    * @see android.view.GestureDetector.SimpleOnGestureListener#onSingleTapConfirmed(android.view.MotionEvent)
    */
    @Override
    public final boolean onSingleTapConfirmed(MotionEvent e)
    {
        // When performClick reaches a click listener, the tap is reported as consumed.
        if (touchView.performClick())
        {
            return true;
        }
        return super.onSingleTapConfirmed(e);
    }
}
