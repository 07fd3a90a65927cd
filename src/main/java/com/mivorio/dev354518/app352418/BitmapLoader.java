package com.mivorio.dev354518.app352418;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Loads asset images off the calling thread. A cache hit returns at once; a miss returns null and
 * the result arrives later through the callback.
 */
public class BitmapLoader
{
    private final BitmapWorkerRunnable workerRunnable = new BitmapWorkerRunnable(this);
    WeakReference<Context> contextRef = null;
    /**
     * This Handler is bound to the looper of the thread that created the loader. All results are
     * posted there.
     */
    final Handler handler = new Handler();
    final List<BitmapRequest> pendingRequests;
    final BitmapCache cache;
    private Thread thread;
    static final String TAG = BitmapLoader.class.getName();

    private BitmapLoader(BitmapCache cache, Context context)
    {
        thread = new Thread(workerRunnable);
        this.cache = cache;
        pendingRequests = Collections.synchronizedList(new ArrayList<BitmapRequest>());
        contextRef = new WeakReference<Context>(context);
    }

    public static BitmapLoader create(Context context)
    {
        return new BitmapLoader(new HashBitmapCache(), context);
    }

    public final BitmapDrawable load(String path, BitmapCallback callback)
    {
        // contains can stay true after a soft reference is cleared, which is why get is checked
        // for null.
        if(cache.contains(path))
        {
            Bitmap bmp = cache.get(path);
            if(bmp != null)
            {
                return new BitmapDrawable(bmp);
            }
        }
        BitmapRequest req = new BitmapRequest(this, path, callback);
        pendingRequests.add(req);
        // A Thread can be started only once. A running worker may be ending its drain without
        // seeing this request, so any started worker is followed by a new thread running the same
        // runnable, whose lock lets one drain run at a time.
        if(thread.getState() == Thread.State.NEW)
        {
            thread.start();
        }
        else
        {
            thread = new Thread(workerRunnable);
            thread.start();
        }
        return null;
    }
}
