/*
 * Drawable-side counterpart for ResourceRequestWorker: on the queue's handler thread it fetches
 * the cached drawable for the request's index and hands it to the target. A null target or a cache
 * miss at run time means nothing is set.
 */
package com.mivorio.dev354518.app352418;

import android.graphics.drawable.Drawable;

final class CachedDrawableDeliveryRunnable implements Runnable
{
    final ResourceRequestWorker worker;
    final ImageRequest request;

    CachedDrawableDeliveryRunnable(ResourceRequestWorker worker, ImageRequest request)
    {
        this.worker = worker;
        this.request = request;
    }

    @Override
    public final void run()
    {
        if(request.target != null)
        {
            Drawable drawable = worker.queue.cache.get(request.resourceId);
            if(drawable != null)
            {
                request.target.setDrawable(drawable);
            }
        }
    }
}
