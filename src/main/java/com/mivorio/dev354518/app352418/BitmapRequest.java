/*
 * Record of one load: the asset path, the owning loader and the callback, which may be null.
 */
package com.mivorio.dev354518.app352418;

final class BitmapRequest
{
    final String path;
    final BitmapLoader loader;
    final BitmapCallback callback;

    public BitmapRequest(BitmapLoader loader, String path, BitmapCallback callback)
    {
        this.loader = loader;
        this.path = path;
        this.callback = callback;
    }
}
