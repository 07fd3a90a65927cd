/*
 * Draws the drawable through baseMatrix, which fits and centres it in the view, followed by
 * suppMatrix, which holds the user's zoom and pan. Touches go first to the two-finger detector,
 * whose span ratio drives zoomTo, and then to the gesture detector. Every change to suppMatrix
 * ends in applyMatrix, which pulls the image back into view before showing it. A new drawable
 * resets the zoom, while a layout change refits the image but keeps the zoom.
 */
package com.mivorio.dev354518.app352418;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * An ImageView that fits its image and lets the user zoom (double tap, two-finger spread), pan and
 * fling it. Scale 1 is the fitted image.
 */
public class ImageViewTouch extends ImageView
{
	private static final float MAX_ZOOM = 4.0f;

	private final Matrix baseMatrix = new Matrix();
	private final Matrix suppMatrix = new Matrix();
	private final Matrix displayMatrix = new Matrix();
	private final float[] values = new float[9];
	private final GestureDetector gestureDetector;
	TwoFingerGestureDetector scaleDetector;
	float doubleTapScale = 1.0f;
	boolean longPressDisabled = false;

	public ImageViewTouch(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
		gestureDetector = new GestureDetector(context, new ImageViewTouchGestures(this));
		scaleDetector = new TwoFingerGestureDetector(context, new DefaultGestureListener()
		{
			@Override
			public boolean onGesture(TwoFingerGestureDetector detector)
			{
				float previous = detector.getPreviousSpan();
				// A zero previous span is skipped. Otherwise the scale follows the span ratio, so
				// at scale 2 a span growing from 100 to 150 asks for 3.
				if (previous > 0)
				{
					zoomTo(getScale() * detector.getCurrentSpan() / previous, detector.focusX, detector.focusY);
				}
				return true;
			}
		});
	}

	@Override
	public void setImageDrawable(Drawable drawable)
	{
		super.setImageDrawable(drawable);
		// Cleared first so the new image opens at scale 1 rather than keeping the old image's zoom
		// and pan.
		suppMatrix.reset();
		fitImage();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		super.onLayout(changed, left, top, right, bottom);
		if (changed)
		{
			fitImage();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		return true;
	}

	@Override
	public boolean canScrollHorizontally(int direction)
	{
		RectF rect = imageRect();
		// Example: an image spanning -100 to 500 in a 400-wide view can scroll both ways.
		return direction < 0 ? rect.left < 0 : rect.right > getWidth();
	}

	public float getScale()
	{
		suppMatrix.getValues(values);
		return values[Matrix.MSCALE_X];
	}

	public float getMaxZoom()
	{
		return MAX_ZOOM;
	}

	/**
	 * Each double tap doubles the scale; at the maximum it goes back to the fitted image.
	 */
	float computeDoubleTapScale(float scale, float maxZoom)
	{
		// Example with a maximum of 4: 1 gives 2, 2 gives 4 and 4 gives 1, while 3 gives 6, which
		// zoomTo then clamps to 4.
		return scale >= maxZoom ? 1.0f : scale * 2.0f;
	}

	/**
	 * Zooms to the scale, kept within 1 and the maximum, about (centerX, centerY), easing out over
	 * durationMs.
	 */
	public void zoomTo(final float scale, final float centerX, final float centerY, final float durationMs)
	{
		// The start scale is read once, and each frame eases from it with elapsed time capped at
		// durationMs. The private zoomTo clamps every step, and with durationMs 0 a single step
		// runs and stops.
		final long start = SystemClock.uptimeMillis();
		final float from = getScale();
		post(new Runnable()
		{
			@Override
			public void run()
			{
				float t = Math.min(durationMs, SystemClock.uptimeMillis() - start);
				zoomTo(from + EaseOutCubic.interpolate(t, scale - from, durationMs), centerX, centerY);
				if (t < durationMs)
				{
					postDelayed(this, 16);
				}
			}
		});
	}

	public void panBy(float dx, float dy)
	{
		suppMatrix.postTranslate(dx, dy);
		applyMatrix();
	}

	/**
	 * Moves the image on by (dx, dy), easing out over 300 ms.
	 */
	void flingBy(final float dx, final float dy)
	{
		final long start = SystemClock.uptimeMillis();
		post(new Runnable()
		{
			// Offset already applied, so each frame pans only the difference: eased x values of 40
			// then 70 give panBy 40 then 30.
			float doneX, doneY;

			@Override
			public void run()
			{
				float t = Math.min(300, SystemClock.uptimeMillis() - start);
				float x = EaseOutCubic.interpolate(t, dx, 300), y = EaseOutCubic.interpolate(t, dy, 300);
				panBy(x - doneX, y - doneY);
				doneX = x;
				doneY = y;
				if (t < 300)
				{
					postDelayed(this, 16);
				}
			}
		});
	}

	void notifyLongPress()
	{
		performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
	}

	private void zoomTo(float scale, float centerX, float centerY)
	{
		// postScale multiplies, so the step is the ratio of target to current scale: at scale 2 a
		// request for 5 clamps to 4 and scales by 2 about the centre.
		float target = Math.max(1.0f, Math.min(scale, getMaxZoom()));
		float delta = target / getScale();
		suppMatrix.postScale(delta, delta, centerX, centerY);
		applyMatrix();
	}

	private void fitImage()
	{
		Drawable drawable = getDrawable();
		// Waits for a drawable and a measured size, and onLayout calls this again when the size
		// changes.
		if (drawable == null || getWidth() == 0 || getHeight() == 0)
		{
			return;
		}
		float width = drawable.getIntrinsicWidth(), height = drawable.getIntrinsicHeight();
		// Example: an 800 by 600 image in a 400 by 400 view gives fit 0.5, a 400 by 300 image and
		// a shift of (0, 50) to centre it.
		float fit = Math.min(getWidth() / width, getHeight() / height);
		baseMatrix.setScale(fit, fit);
		baseMatrix.postTranslate((getWidth() - width * fit) / 2, (getHeight() - height * fit) / 2);
		applyMatrix();
	}

	/**
	 * Keeps the image on screen (centred along a side where it is smaller than the view) and shows
	 * it.
	 */
	private void applyMatrix()
	{
		if (getDrawable() != null)
		{
			RectF rect = imageRect();
			suppMatrix.postTranslate(keepInside(rect.left, rect.right, getWidth()), keepInside(rect.top, rect.bottom, getHeight()));
		}
		setImageMatrix(displayMatrix());
	}

	private static float keepInside(float start, float end, float size)
	{
		// A side that fits is centred: start 50, end 250 and size 400 give 50, moving it to
		// 100..300. A larger side only closes a gap: start 20 gives -20, end 380 with size 400
		// gives 20, and anything else gives 0.
		if (end - start <= size)
		{
			return (size - start - end) / 2;
		}
		return start > 0 ? -start : end < size ? size - end : 0;
	}

	private RectF imageRect()
	{
		Drawable drawable = getDrawable();
		RectF rect = new RectF();
		if (drawable != null)
		{
			rect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			displayMatrix().mapRect(rect);
		}
		return rect;
	}

	private Matrix displayMatrix()
	{
		// Base first, then suppMatrix concatenated after it, so zoom and pan act in view pixels on
		// the fitted image.
		displayMatrix.set(baseMatrix);
		displayMatrix.postConcat(suppMatrix);
		return displayMatrix;
	}
}
