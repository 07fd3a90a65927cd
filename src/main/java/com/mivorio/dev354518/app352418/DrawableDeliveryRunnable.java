/*
 * Posted by ResourceRequestWorker, so a newly loaded drawable reaches the request's target on the
 * queue's handler thread. Unlike the cached variant, it delivers the drawable it was given without
 * reading the cache again.
 */
package com.mivorio.dev354518.app352418;

import android.graphics.drawable.Drawable;

final class DrawableDeliveryRunnable implements Runnable
{
    final ResourceRequestWorker worker;
    final ImageRequest request;
    final Drawable drawable;

    DrawableDeliveryRunnable(ResourceRequestWorker worker, ImageRequest request,
                             Drawable drawable)
    {
        this.worker = worker;
        this.request = request;
        this.drawable = drawable;
    }

    @Override
    public final void run()
    {
        if(request.target != null)
        {
            request.target.setDrawable(drawable);
        }
    }
}
