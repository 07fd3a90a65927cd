/*
 * Decodes one entry thumbnail off the main thread through the content resolver and hands it back
 * to a list row. bindView tags the ImageView with the loader before calling execute. onPostExecute
 * caches any bitmap, then updates the view only if its tag is still this loader, so a row already
 * rebound to another entry is left alone. The view is held weakly so a pending task doesn't keep
 * it alive.
 */
package com.mivorio.dev354518.app352418;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;

final class ThumbnailLoader extends AsyncTask<Uri, Void, Bitmap> {
    final EntryListAdapter adapter;
    private Uri uri;
    private final WeakReference<ImageView> imageViewRef;

    public ThumbnailLoader(EntryListAdapter adapter, ImageView iv) {
        this.adapter = adapter;
        this.imageViewRef = new WeakReference<ImageView>(iv);
    }

    private Bitmap loadBitmap(Uri... params) {
        // Saved for onPostExecute, which uses the URI as the cache key; AsyncTask makes this
        // background write visible on the main thread.
        this.uri = params[0];
        Bitmap bmp = null;
        // Any failure, such as a missing stream or undecodable data, yields null instead of
        // throwing.
        try {
            InputStream in = this.adapter.context.getContentResolver().openInputStream(this.uri);
            BufferedInputStream bis = new BufferedInputStream(in, 4096);
            bmp = BitmapFactory.decodeStream(bis);
            bis.close();
            in.close();
            return bmp;
        } catch (Exception e) {
            return bmp;
        }
    }

    @Override
    protected final Bitmap doInBackground(Uri... params) {
        return loadBitmap(params);
    }

    @Override
    protected final void onPostExecute(Bitmap bmp) {
        if (bmp != null) {
            EntryListAdapter.cacheBitmap(this.uri.toString(), bmp);
        }
        if (this.imageViewRef != null) {
            ImageView iv = this.imageViewRef.get();
            if (iv != null && this == iv.getTag()) {
                if (bmp != null) {
                    iv.setImageBitmap(bmp);
                } else {
                    // A failed load shows the default feed icon. Clearing the tag afterwards ends
                    // this loader's claim on the view.
                    iv.setImageResource(R.drawable.rss_feed_default);
                }
                iv.setTag(null);
            }
        }
    }
}
