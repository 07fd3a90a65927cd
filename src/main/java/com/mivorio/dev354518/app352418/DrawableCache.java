/*
 * Drawable store keyed by the integer index that ResourceRequestWorker reads from its typed array.
 */
package com.mivorio.dev354518.app352418;

import android.graphics.drawable.Drawable;

public interface DrawableCache
{
    Drawable get(int resourceId);

    void put(int resourceId, Drawable drawable);

    boolean contains(int resourceId);
}
