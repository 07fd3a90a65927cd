/*
 * DrawableCache backed by Picasso's LruCache of bitmaps, keyed by the decimal string of the index;
 * for example, 12 becomes "12". put stores a bitmap, first rendering a non-bitmap drawable into
 * one. get wraps the stored bitmap in a new BitmapDrawable using the context's resources.
 */
package com.mivorio.dev354518.app352418;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.LruCache;

import java.lang.ref.WeakReference;

public final class LruDrawableCache implements DrawableCache
{
    private final LruCache cache;
    private WeakReference<Context> contextRef = null;

    public LruDrawableCache(Context context)
    {
        cache = new LruCache(context);
        contextRef = new WeakReference<Context>(context);
    }

    @Override
    public final Drawable get(int resourceId)
    {
        Bitmap b = cache.get(Integer.toString(resourceId));

        // get returns null once the context is collected, even if the bitmap is still cached.
        Context context = contextRef == null ? null : contextRef.get();

        Resources r = context == null ? null : context.getResources();

        if(b != null && r != null)
        {
            return new BitmapDrawable(r, b);
        }

        return null;
    }

    @Override
    public final void put(int resourceId, Drawable drawable)
    {
        Bitmap b;
        if(drawable instanceof BitmapDrawable)
        {
            BitmapDrawable bd = (BitmapDrawable)drawable;
            b = bd.getBitmap();
        }
        else
        {
            int w = drawable.getIntrinsicWidth();
            int h = drawable.getIntrinsicHeight();
            // Drawables without an intrinsic size report -1. Clamping to 1 keeps createBitmap from
            // throwing on zero or negative sizes, so such a drawable is stored as a 1×1 bitmap.
            if(w <= 0)
            {
                w = 1;
            }
            if(h <= 0)
            {
                h = 1;
            }
            b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas cv = new Canvas(b);
            drawable.setBounds(0, 0, cv.getWidth(), cv.getHeight());
            drawable.draw(cv);
        }
        if(b != null)
        {
            cache.set(Integer.toString(resourceId), b);
        }
    }

    @Override
    public final boolean contains(int resourceId)
    {
        // Goes through cache.get, so a contains check counts as an access in the LRU order.
        return cache.get(Integer.toString(resourceId)) != null;
    }
}
