/*
 * Posted by BitmapWorkerRunnable to the loader's handler, so the newly decoded drawable reaches
 * the request's callback on the handler's thread rather than the worker thread. A request without
 * a callback gets nothing.
 */
package com.mivorio.dev354518.app352418;

import android.graphics.drawable.BitmapDrawable;

final class BitmapDeliveryRunnable implements Runnable
{
    final BitmapWorkerRunnable worker;
    final BitmapRequest request;
    final BitmapDrawable drawable;

    BitmapDeliveryRunnable(BitmapWorkerRunnable worker, BitmapRequest request,
                           BitmapDrawable drawable)
    {
        this.worker = worker;
        this.request = request;
        this.drawable = drawable;
    }

    @Override
    public final void run()
    {
        if(request.callback != null)
        {
            request.callback.onBitmapLoaded(drawable);
        }
    }
}
