package com.mivorio.dev354518.app352418;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import java.lang.ref.SoftReference;

/**
 * Applies a loaded bitmap only if the view's tag is still the expected string (compared ignoring
 * case), then clears the tag, so a view retagged for another image is left alone. The view is held
 * through a soft reference, so a pending load doesn't keep it strongly reachable.
 */
public final class ImageViewCallback implements BitmapCallback {

    private final SoftReference<ImageView> viewRef;
    private final String expectedTag;

    @Override
    public final void onBitmapLoaded(BitmapDrawable drawable) {
        ImageView view = viewRef.get();

        if (view != null) {
			Object tag = view.getTag();
			if (tag != null && tag instanceof String)
			{
                String tagString = (String)tag;
                if (tagString.equalsIgnoreCase(expectedTag))
                {
                    view.setImageDrawable(drawable);
                    view.setTag(null);
                }
            }
        }
    }

    public ImageViewCallback(ImageView _view, String _expectedTag) {
        viewRef = new SoftReference<ImageView>(_view);
        expectedTag = _expectedTag;
    }
}
