package com.mivorio.dev354518.app352418;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * Soft references let bitmaps be reclaimed under memory pressure. get on a path never stored
 * throws NullPointerException, so call contains first.
 */
public final class HashBitmapCache implements BitmapCache
{
    private final HashMap map = new HashMap();

    @Override
    public final Bitmap get(String path)
    {
        return (Bitmap)((SoftReference)map.get(path)).get();
    }

    @Override
    public final void put(String path, Bitmap bitmap)
    {
        map.put(path, new SoftReference(bitmap));
    }

    @Override
    public final boolean contains(String path)
    {
        return map.containsKey(path);
    }
}
