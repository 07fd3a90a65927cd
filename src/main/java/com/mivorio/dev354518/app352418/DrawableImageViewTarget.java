/*
 * Sets a drawable on an ImageView only while the view's tag still holds this target's request id,
 * so a view reused for another request ignores late results.
 */
package com.mivorio.dev354518.app352418;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.lang.ref.SoftReference;

public final class DrawableImageViewTarget implements DrawableTarget
{
    /**
     * Soft reference, so a pending request does not keep the view alive; a collected view just
     * skips the update.
     */
    private final SoftReference<ImageView> imageViewRef;
    private final int requestId;

    public DrawableImageViewTarget(ImageView imageView, int requestId)
    {
        imageViewRef = new SoftReference<ImageView>(imageView);
        this.requestId = requestId;
    }

    @Override
    public final void setDrawable(Drawable drawable)
    {
        ImageView imageView = imageViewRef.get();
        if(imageView != null)
        {
            Object tag = imageView.getTag();
            if(tag != null && (tag instanceof Integer)
                    && ((Integer) tag).intValue() == requestId)
            {
                // Clearing the tag first means a second delivery for the same id finds no match.
                imageView.setTag(null);
                imageView.setImageDrawable(drawable);
            }
        }
    }
}
