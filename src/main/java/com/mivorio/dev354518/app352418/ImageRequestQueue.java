/*
 * Shared state for loading drawables from the activity_000_icons typed array on a background
 * thread. It holds the pending list, the cache, the delivery handler, and weak references to the
 * context and the typed array. ResourceRequestWorker drains pendingRequests and calls
 * refreshTypedArray when the typed-array reference comes back empty.
 */
package com.mivorio.dev354518.app352418;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Handler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ImageRequestQueue
{
    /**
     * Created on the constructing thread, so deliveries run on that thread's Looper.
     */
    final Handler handler = new Handler();
    final ResourceRequestWorker worker = new ResourceRequestWorker(this);
    final DrawableCache cache;
    final List<ImageRequest> pendingRequests;
    WeakReference<Context> contextRef = null;
    WeakReference<TypedArray> typedArrayRef = null;
    private int resourceId = 0;
    Thread thread = new Thread(worker);

    ImageRequestQueue(DrawableCache cache, Context context)
    {
        this.cache = cache;
        pendingRequests = Collections.synchronizedList(new ArrayList<ImageRequest>());
        resourceId = R.array.activity_000_icons;
        // context must be non-null, since getResources is called on it right away.
        contextRef = new WeakReference<Context>(context);
        Resources resources = context.getResources();
        if(resources != null)
        {
            typedArrayRef = new WeakReference<TypedArray>(resources.obtainTypedArray(R.array.activity_000_icons));
        }
    }

    public final void recycleTypedArray()
    {
        if(typedArrayRef != null)
        {
            TypedArray typedArray = typedArrayRef.get();
            if(typedArray != null)
            {
                typedArray.recycle();
            }
        }
    }

    public final void refreshTypedArray(Resources resources)
    {
        // The old array is recycled before a new one replaces the reference.
        recycleTypedArray();
        if(resources != null)
        {
            typedArrayRef = new WeakReference<TypedArray>(resources.obtainTypedArray(resourceId));
        }
    }
}
