/*
 * Delivers an already cached bitmap on the loader's handler thread. The cache is read again at run
 * time, so a soft reference cleared since the worker's check means the callback is not called.
 */
package com.mivorio.dev354518.app352418;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

final class CachedBitmapDeliveryRunnable implements Runnable
{
    final BitmapWorkerRunnable worker;
    final BitmapRequest request;

    CachedBitmapDeliveryRunnable(BitmapWorkerRunnable worker, BitmapRequest request)
    {
        this.worker = worker;
        this.request = request;
    }

    @Override
    public final void run()
    {
        if(request.callback != null)
        {
            Bitmap bitmap = worker.loader.cache.get(request.path);
            if(bitmap != null)
            {
                // Built without Resources, unlike the decode path, so the drawable takes the
                // default density.
                BitmapDrawable drawable = new BitmapDrawable(bitmap);
                request.callback.onBitmapLoaded(drawable);
            }
        }
    }
}
