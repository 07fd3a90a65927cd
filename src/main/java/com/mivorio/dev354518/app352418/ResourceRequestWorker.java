/*
 * Background drain for ImageRequestQueue. Each request's index is read from the queue's typed
 * array as a drawable, cached, and posted to the queue's handler for its target. Indices already
 * cached skip loading and use CachedDrawableDeliveryRunnable. The lock on this runnable keeps two
 * threads running it from draining at once.
 */
package com.mivorio.dev354518.app352418;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

final class ResourceRequestWorker implements Runnable
{
    final ImageRequestQueue queue;

    ResourceRequestWorker(ImageRequestQueue queue)
    {
        this.queue = queue;
    }

    @Override
    public final void run()
    {
        synchronized(this)
        {
            while(queue.pendingRequests.size() > 0)
            {
                ImageRequest request = queue.pendingRequests.remove(0);
                if(request == null)
                {
                    // A null entry is skipped and draining goes on.
                    continue;
                }
                else if(!queue.cache.contains(request.resourceId) || queue.cache.get(request.resourceId) == null)
                {
                    Context context = queue.contextRef == null ? null : queue.contextRef.get();
                    TypedArray typedArray = queue.typedArrayRef == null ? null : queue.typedArrayRef.get();
                    // If the weak typed-array reference was cleared, the array is obtained again
                    // from the live context's resources before use.
                    if(typedArray == null && context != null)
                    {
                        queue.refreshTypedArray(context.getResources());
                        if(queue.typedArrayRef != null)
                        {
                            typedArray = queue.typedArrayRef.get();
                        }
                    }
                    // The index must be non-negative, below 16777215 and inside the array; for
                    // example, index 5 in a 3-entry array is dropped with no delivery.
                    if(context != null && typedArray != null
                            && request.resourceId >= 0 && request.resourceId < 16777215
                            && request.resourceId < typedArray.length())
                    {
                        try
                        {
                            Drawable drawable = typedArray.getDrawable(request.resourceId);
                            if(drawable != null)
                            {
                                queue.cache.put(request.resourceId, drawable);
                                queue.handler.post(new DrawableDeliveryRunnable(this, request, drawable));
                            }
                        }
                        catch(Resources.NotFoundException e)
                        {
                            // A missing resource drops only this request; the loop carries on with
                            // the next one.
                            continue;
                        }
                    }
                }
                else
                {
                    queue.handler.post(new CachedDrawableDeliveryRunnable(this, request));
                }
            }
        }
    }
}
