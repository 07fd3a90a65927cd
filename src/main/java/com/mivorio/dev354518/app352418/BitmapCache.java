/*
 * Path-keyed bitmap store shared by BitmapLoader, its worker and the delivery runnables.
 */
package com.mivorio.dev354518.app352418;

import android.graphics.Bitmap;

public interface BitmapCache
{
    Bitmap get(String path);

    void put(String path, Bitmap bitmap);

    boolean contains(String path);
}
