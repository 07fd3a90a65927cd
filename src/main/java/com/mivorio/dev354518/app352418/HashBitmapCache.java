/*
 * BitmapCache over a HashMap of soft references, so bitmaps can be reclaimed under memory pressure
 * while their keys stay. contains checks only the key, and get returns null once a bitmap has been
 * reclaimed; the callers check contains before get.
 */
package com.mivorio.dev354518.app352418;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public final class HashBitmapCache implements BitmapCache
{
    private final HashMap<String, SoftReference<Bitmap>> map = new HashMap<String, SoftReference<Bitmap>>();

    @Override
    public final Bitmap get(String path)
    {
        return map.get(path).get();
    }

    @Override
    public final void put(String path, Bitmap bitmap)
    {
        map.put(path, new SoftReference<Bitmap>(bitmap));
    }

    @Override
    public final boolean contains(String path)
    {
        return map.containsKey(path);
    }
}
