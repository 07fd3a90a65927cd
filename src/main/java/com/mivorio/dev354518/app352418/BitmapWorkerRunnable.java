/*
 * Background drain for BitmapLoader's pending list. Each request's path is opened as an asset,
 * decoded with ImageUtils.decodeSampledBitmap, cached, and posted to the loader's handler for
 * delivery. Paths already cached with a live bitmap skip decoding and go through
 * CachedBitmapDeliveryRunnable. The lock on this runnable keeps drains from overlapping when
 * BitmapLoader starts another thread with it.
 */
package com.mivorio.dev354518.app352418;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.io.IOException;
import java.io.InputStream;

final class BitmapWorkerRunnable implements Runnable
{
    final BitmapLoader loader;

    BitmapWorkerRunnable(BitmapLoader loader)
    {
        this.loader = loader;
    }

    @Override
    public final void run()
    {
        synchronized(this)
        {
            while(loader.pendingRequests.size() > 0)
            {
                // Requests are served oldest first.
                BitmapRequest request = loader.pendingRequests.remove(0);
                if(request == null)
                {
                    break;
                }
                else if(!loader.cache.contains(request.path) || loader.cache.get(request.path) == null)
                {
                    Context context = loader.contextRef == null ? null : loader.contextRef.get();

                    // With the context gone, the request is dropped and its callback never runs.
                    if(context != null)
                    {
                        // A missing or unreadable asset ends in the IOException catch, so that
                        // request gets no callback.
                        try
                        {
                            InputStream inputStream = context.getResources().getAssets().open(request.path);
                            try
                            {
                                Bitmap bitmap = ImageUtils.decodeSampledBitmap(inputStream);
                                if(bitmap != null)
                                {
                                    loader.cache.put(request.path, bitmap);
                                    BitmapDrawable drawable = new BitmapDrawable(context.getResources()
                                            , bitmap);
                                    loader.handler.post(new BitmapDeliveryRunnable(this, request, drawable));
                                }
                            }
                            finally
                            {
                                // Closed in finally, so the stream is released even when decoding
                                // throws.
                                inputStream.close();
                            }
                        }
                        catch(IOException e)
                        {
                        }
                    }
                }
                else
                {
                    loader.handler.post(new CachedBitmapDeliveryRunnable(this, request));
                }
            }
        }
    }
}
