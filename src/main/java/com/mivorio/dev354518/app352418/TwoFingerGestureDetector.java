/*
 * Tracks a two-finger gesture and reports it to a GestureListener. When a second pointer goes
 * down, a copy of that event becomes the start. Each move while tracking recomputes, against the
 * start, the vector between the first two pointers, their midpoint, the elapsed time and the
 * summed pressure, then calls the listener. Spans are computed lazily from the stored vectors and
 * cached until the next update, and pointer up, up or cancel recycles the held events and stops
 * tracking.
 */
package com.mivorio.dev354518.app352418;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public final class TwoFingerGestureDetector {
    float edgeSlop;
    float prevFocusX;
    float prevFocusY;

    float focusX;
    float focusY;
    float pressure;
    private MotionEvent prevEvent;
    private float prevDeltaX;
    private float prevDeltaY;
    private float currDeltaX;
    private float currDeltaY;
    long timeDelta;
    float prevPressure;
    Context context;
    GestureListener listener;

    boolean inProgress;
    boolean scaling;
    MotionEvent startEvent;
    /**
     * -1 marks a span as stale; update resets both spans and the getters recompute on the next
     * call.
     */
    private float currentSpan;  // cached
    private float prevSpan;
    float pressureCache;

    public TwoFingerGestureDetector(Context _context, GestureListener _listener)
    {
        ViewConfiguration configuration = ViewConfiguration.get(_context);
        context = _context;
        listener = _listener;
        edgeSlop = configuration.getScaledEdgeSlop();
    }

    /**
     * Length of the current pointer-to-pointer vector; pointers 30 px apart in x and 40 in y give
     * 50.
     */
    public final float getCurrentSpan() {
        if (currentSpan == -1) {
            final float dx = currDeltaX;
            final float dy = currDeltaY;
            currentSpan = (float) Math.sqrt(dx*dx + dy*dy);
        }
        return currentSpan;
    }

    /**
     * Same as getCurrentSpan but for the start event's vector, which update stores as the previous
     * one.
     */
    public final float getPreviousSpan() {
        if (prevSpan == -1) {
            final float dx = prevDeltaX;
            final float dy = prevDeltaY;
            prevSpan = (float) Math.sqrt(dx*dx + dy*dy);
        }
        return prevSpan;
    }

    static float getFocusX(MotionEvent ev) {
        return ev.getX()-ev.getRawX() + ev.getX(1);
    }
    static float getFocusY(MotionEvent ev) {
        return ev.getY()-ev.getRawY() + ev.getY(1);
    }

    final void reset()
    {
        // Both held events are copies from MotionEvent.obtain, so they are recycled here before
        // the flags are cleared.
        if (startEvent != null) {
            startEvent.recycle();
            startEvent = null;
        }
        if (prevEvent != null) {
            prevEvent.recycle();
            prevEvent = null;
        }
        scaling = false;
        inProgress = false;
    }

    /**
     * Requires startEvent to be set and both events to carry at least two pointers, since indexes
     * 0 and 1 are read.
     */
    final void update(final MotionEvent ev)
    {
        if (prevEvent != null) {
            prevEvent.recycle();
        }
        // The incoming event is copied because the framework reuses the object it passes to
        // onTouchEvent.
        prevEvent = MotionEvent.obtain(ev);
        currentSpan = -1;
        prevSpan = -1;
        pressureCache = -1;

        final MotionEvent se = this.startEvent;

        final float sx0 = se.getX(0);
        final float sy0 = se.getY(0);
        final float sx1 = se.getX(1);
        final float sy1 = se.getY(1);

        final float px0 = ev.getX(0);
        final float py0 = ev.getY(0);
        final float px1 = ev.getX(1);
        final float py1 = ev.getY(1);

        final float cvx = px1 - px0;
        final float cvy = py1 - py0;
        prevDeltaX = sx1 - sx0;
        prevDeltaY = sy1 - sy0;
        currDeltaX = cvx;
        currDeltaY = cvy;
        // The focus is the midpoint: pointers at (100,200) and (300,400) give vector (200,200) and
        // focus (200,300).
        focusX = cvx * 0.5f + px0;
        focusY = cvy * 0.5f + py0;
        // Milliseconds between the start event and this one.
        timeDelta = ev.getEventTime() - se.getEventTime();
        this.pressure = ev.getPressure(0) + ev.getPressure(1);
        // Like the previous span, the previous pressure is the start event's.
        this.prevPressure = se.getPressure(0) + se.getPressure(1);
    }

    /**
     * A second finger starts the gesture; each move while it lasts goes to the listener, and when
     * the listener returns true the move becomes the event the next one is measured from. A finger
     * lifted ends it.
     */
    public final boolean onTouchEvent(MotionEvent ev)
    {
        final int action = ev.getActionMasked();
        // Only the down that brings the count to exactly two starts a gesture; a third finger
        // leaves the current one running.
        if (action == MotionEvent.ACTION_POINTER_DOWN && ev.getPointerCount() == 2) {
            reset();
            startEvent = MotionEvent.obtain(ev);
            update(ev);
            inProgress = true;
        } else if (inProgress && action == MotionEvent.ACTION_MOVE) {
            update(ev);
            // Returning false keeps the older start, so the next move's previous values measure
            // the whole change since then.
            if (listener.onGesture(this)) {
                startEvent.recycle();
                startEvent = MotionEvent.obtain(ev);
            }
        } else if (action == MotionEvent.ACTION_POINTER_UP || action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            reset();
        }
        // Always true, so every event counts as consumed by the caller.
        return true;
    }

    public final boolean isInProgress() {
        return inProgress;
    }
}
