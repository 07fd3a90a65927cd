/*
 * Exercises the zoomable photo view in the gallery viewer, and the two-finger detector, using
 * GalleryTest's event and looper helpers. A screen point is mapped once through the inverse of the
 * starting image matrix into image coordinates. After each gesture that image point is mapped
 * forward through the current matrix to see where it now sits on screen. Scale is expected to stay
 * between 1 and 4, and double taps step it from 1 to 2, then 4, then back to 1.
 */
package com.mivorio.dev354518.app352418;

import static com.mivorio.dev354518.app352418.GalleryTest.*;
import static org.junit.Assert.*;

import android.graphics.Matrix;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageViewTouchTest {
	static final int DOWN = MotionEvent.ACTION_DOWN, MOVE = MotionEvent.ACTION_MOVE, UP = MotionEvent.ACTION_UP;

	/**
	 * Maps a point in image coordinates to view coordinates with the view's current image matrix.
	 */
	static float[] at(ImageViewTouch view, float x, float y) {
		float[] point = {x, y};
		view.getImageMatrix().mapPoints(point);
		return point;
	}

	/**
	 * Two taps 100 ms apart, then 300 ms of looper time so the resulting zoom completes before the
	 * caller checks it.
	 */
	static void doubleTap(ImageViewTouch view, float x, float y) {
		time = SystemClock.uptimeMillis();
		touch(view, DOWN, 0, x, y);
		touch(view, UP, 10, x, y);
		touch(view, DOWN, 100, x, y);
		touch(view, UP, 110, x, y);
		idle(300);
	}

	/**
	 * Three moves of dx/3 each, spaced step ms apart. No up event is sent, so callers can check
	 * the position mid-drag and must end the gesture themselves.
	 */
	static void drag(ImageViewTouch view, float x, float y, float dx, int step) {
		time = SystemClock.uptimeMillis();
		touch(view, DOWN, 0, x, y);
		for (int i = 1; i <= 3; i++) {
			touch(view, MOVE, step * i, x + dx * i / 3, y);
		}
	}

	@Test
	public void doubleTapSpreadDragAndFlingMoveThePhoto() throws Exception {
		ImageViewTouch view = (ImageViewTouch) page(openViewer(0), 0).findViewById(R.id.photo_image);
		float w = view.getWidth(), h = view.getHeight();
		float[] image = new float[2];
		Matrix inverse = new Matrix();
		view.getImageMatrix().invert(inverse);
		inverse.mapPoints(image, new float[] {w / 4, h / 2});

		// At scale 1 a slow drag must leave the photo where it was once released, so the tracked
		// point is still at w/4.
		drag(view, w / 2, h / 2, -60, 100);
		touch(view, UP, 300, w / 2 - 60, h / 2);
		idle(400);
		assertEquals(w / 4, at(view, image[0], image[1])[0], 0.01f);

		// A double tap at w/4 zooms to 2 about the tapped point, which must stay under the finger
		// within half a pixel.
		doubleTap(view, w / 4, h / 2);
		assertEquals(2f, view.getScale(), 0.001f);
		assertArrayEquals(new float[] {w / 4, h / 2}, at(view, image[0], image[1]), 0.5f);

		// At scale 2 the photo must follow the finger while it is down: the point moves 60 px
		// left, from w/4 to w/4 - 60.
		drag(view, w / 2, h / 2, -60, 100);
		assertEquals(w / 4 - 60, at(view, image[0], image[1])[0], 0.5f);
		touch(view, UP, 300, w / 2 - 60, h / 2);
		idle(400);

		float before = at(view, image[0], image[1])[0];
		// A fast drag, with moves 10 ms apart and the up at 40 ms, must fling the photo more than
		// 61 px, further than the 60 px actually dragged.
		drag(view, w / 2, h / 2, 60, 10);
		touch(view, UP, 40, w / 2 + 60, h / 2);
		idle(400);
		assertTrue(at(view, image[0], image[1])[0] > before + 61);

		doubleTap(view, w / 2, h / 2);
		assertEquals(4f, view.getScale(), 0.001f);
		doubleTap(view, w / 2, h / 2);
		assertEquals(1f, view.getScale(), 0.001f);

		time = SystemClock.uptimeMillis();
		touch(view, DOWN, 0, w / 2 - 50, h / 2);
		// A second pointer, at index 1, goes down 100 px from the first. Spreading the two to 150
		// px apart gives a span ratio of 150 / 100 = 1.5.
		touch(view, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 10, w / 2 - 50, h / 2, w / 2 + 50, h / 2);
		touch(view, MOVE, 20, w / 2 - 60, h / 2, w / 2 + 60, h / 2);
		touch(view, MOVE, 30, w / 2 - 75, h / 2, w / 2 + 75, h / 2);
		assertEquals(1.5f, view.getScale(), 0.001f);

		// Targets outside the range are clamped: 10 ends at 4 and 0.5 ends at 1.
		view.zoomTo(10f, 0, 0, 200);
		idle(300);
		assertEquals(4f, view.getScale(), 0.001f);
		view.zoomTo(0.5f, 0, 0, 200);
		idle(300);
		assertEquals(1f, view.getScale(), 0.001f);
	}

	@Test
	public void detectorMeasuresSpanAndFocusFromTheLastAcceptedMove() {
		final float[] seen = new float[4];
		// accept is the listener's return value; when it is false, the detector must keep the last
		// accepted span as the previous span.
		final boolean[] accept = {true};
		TwoFingerGestureDetector detector = new TwoFingerGestureDetector(RuntimeEnvironment.getApplication(), new GestureListener() {
			@Override
			public boolean onGesture(TwoFingerGestureDetector d) {
				seen[0] = d.getCurrentSpan();
				seen[1] = d.getPreviousSpan();
				seen[2] = d.focusX;
				seen[3] = d.focusY;
				return accept[0];
			}
		});
		time = SystemClock.uptimeMillis();
		detector.onTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 0, 100, 100, 200, 100));
		assertTrue(detector.isInProgress());
		detector.onTouchEvent(event(MOVE, 10, 100, 100, 300, 200));
		// First move: pointers at (100,100) and (300,200). The span is hypot(200,100) ≈ 223.6, the
		// previous span is 100 from the pointer-down, and the focus is the midpoint (200,150).
		assertArrayEquals(new float[] {(float) Math.hypot(200, 100), 100, 200, 150}, seen, 0.01f);
		accept[0] = false;
		detector.onTouchEvent(event(MOVE, 20, 100, 100, 100, 400));
		// The rejected move to (100,400) still reports span 300 and focus (100,250), with previous
		// span ≈ 223.6. The next move keeps that previous span, because the rejected move never
		// became the reference.
		assertArrayEquals(new float[] {300, (float) Math.hypot(200, 100), 100, 250}, seen, 0.01f);
		detector.onTouchEvent(event(MOVE, 30, 100, 100, 400, 100));
		assertEquals(Math.hypot(200, 100), seen[1], 0.01f);
		// Lifting pointer 1 leaves one finger down, which must end the gesture.
		detector.onTouchEvent(event(MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 40, 100, 100, 400, 100));
		assertFalse(detector.isInProgress());
	}
}
