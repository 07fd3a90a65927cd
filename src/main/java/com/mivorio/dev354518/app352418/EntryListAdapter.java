/*
 * Binds cursor rows of feed entries into list rows that show a title, summary, relative date and
 * optional thumbnail. newView inflates a row and stores an EntryViewHolder in its tag, and
 * bindView fills that holder using column indexes cached by the constructor. Thumbnails come from
 * a static soft-reference cache keyed by entry URI; on a cache miss, bindView starts a
 * ThumbnailLoader, which fills the cache through cacheBitmap. onContentChanged records the top
 * visible entry before the cursor is requeried and scrolls back to it afterwards.
 */
package com.mivorio.dev354518.app352418;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.ref.SoftReference;
import java.util.Date;
import java.util.concurrent.ConcurrentHashMap;

public final class EntryListAdapter extends CursorAdapter {
    /**
     * Soft references let the garbage collector reclaim bitmaps under memory pressure; a cleared
     * reference is removed when bindView finds it. The map is static, so every adapter instance
     * shares it.
     */
    protected static final ConcurrentHashMap<String, SoftReference<Bitmap>> bitmapCache;
    /**
     * Static and shared: any image tag in an HTML title resolves through this getter to
     * placeholderDrawable, a ColorDrawable built from colour 0.
     */
    static Html.ImageGetter imageGetter;
    protected static ColorDrawable placeholderDrawable;
    protected Context context;
    protected int contentColumn;
    protected int dateViewId;
    protected boolean dateHidden;
    protected int descriptionViewId;
    protected final LayoutInflater inflater;
    protected int layoutResId;
    protected int idColumn;
    protected int titleColumn;
    protected int summaryColumn;
    protected int linkColumn;
    protected int pubdateColumn;
    protected ListView listView;
    protected int mediaLinkColumn;
    protected boolean showThumbnails;
    protected int thumbColumn;
    protected int titleViewId;
    protected int thumbnailViewId;
    protected int thumbGravity;
    protected int thumbHeight;
    protected int thumbWidth;
    protected boolean useMediaLink;
    protected boolean headerPresent;

    static {
        placeholderDrawable = new ColorDrawable(0);
        bitmapCache = new ConcurrentHashMap<String, SoftReference<Bitmap>>(15);
        imageGetter = new DefaultImageGetter();
    }

    /**
     * Column indexes are looked up once. getColumnIndexOrThrow throws IllegalArgumentException if
     * any of the eight columns is missing, so a later cursor must keep the same column layout.
     * Passing true to CursorAdapter turns on auto-requery, which onContentChanged relies on.
     */
    public EntryListAdapter(Context context, Cursor c, ListView listView, int layoutResId) {
        super(context, c, true);
        this.useMediaLink = false;
        this.showThumbnails = false;
        this.thumbWidth = 0;
        this.thumbHeight = 0;
        this.thumbGravity = Gravity.CENTER;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.layoutResId = layoutResId;
        this.idColumn = c.getColumnIndexOrThrow("_id");
        this.titleColumn = c.getColumnIndexOrThrow("title");
        this.summaryColumn = c.getColumnIndexOrThrow("summary");
        this.linkColumn = c.getColumnIndexOrThrow("link");
        this.contentColumn = c.getColumnIndexOrThrow("content");
        this.pubdateColumn = c.getColumnIndexOrThrow("pubdate");
        this.thumbColumn = c.getColumnIndexOrThrow("thumb");
        this.mediaLinkColumn = c.getColumnIndexOrThrow("media_link");
        this.titleViewId = R.id.entry_title;
        this.descriptionViewId = R.id.entry_description;
        this.dateViewId = R.id.entry_date;
        this.listView = listView;
        this.headerPresent = false;
        this.dateHidden = false;
    }

    /**
     * Does the same setup as the other constructor, but also turns thumbnails on and finds them by
     * R.id.thumbnail. The byte argument is never read; it only selects this overload.
     */
    public EntryListAdapter(Context context, Cursor c, ListView listView, int layoutResId, byte unused) {
        super(context, c, true);
        this.useMediaLink = false;
        this.showThumbnails = false;
        this.thumbWidth = 0;
        this.thumbHeight = 0;
        this.thumbGravity = Gravity.CENTER;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.layoutResId = layoutResId;
        this.idColumn = c.getColumnIndexOrThrow("_id");
        this.titleColumn = c.getColumnIndexOrThrow("title");
        this.summaryColumn = c.getColumnIndexOrThrow("summary");
        this.linkColumn = c.getColumnIndexOrThrow("link");
        this.contentColumn = c.getColumnIndexOrThrow("content");
        this.pubdateColumn = c.getColumnIndexOrThrow("pubdate");
        this.thumbColumn = c.getColumnIndexOrThrow("thumb");
        this.mediaLinkColumn = c.getColumnIndexOrThrow("media_link");
        this.titleViewId = R.id.entry_title;
        this.descriptionViewId = R.id.entry_description;
        this.dateViewId = R.id.entry_date;
        this.thumbnailViewId = R.id.thumbnail;
        this.showThumbnails = true;
        this.listView = listView;
        this.headerPresent = false;
        this.dateHidden = false;
    }

    /**
     * Null bitmaps are skipped so the cache holds only real images; an existing entry for the same
     * key is replaced.
     */
    static void cacheBitmap(String key, Bitmap bitmap) {
        if (bitmap != null) {
            bitmapCache.put(key, new SoftReference<Bitmap>(bitmap));
        }
    }

    @Override
    public final void bindView(View view, Context context, Cursor cursor) {
        ImageView iv;
        Uri uri = null;
        if (view != null && cursor != null) {
            EntryViewHolder holder = (EntryViewHolder) view.getTag();
            // A view without a holder tag, meaning one not built by newView, is left untouched.
            if (holder != null) {
                // Stored so that onContentChanged can tell which entry sits in the top visible
                // row.
                holder.entryId = cursor.getInt(this.idColumn);
                if (this.showThumbnails && holder.thumbnailView != null) {
                    iv = holder.thumbnailView;
                    if (!(iv == null || cursor == null)) {
                        // Clearing the tag detaches any ThumbnailLoader started earlier for this
                        // recycled view, because a loader only writes to a view still tagged with
                        // itself.
                        iv.setTag(null);
                        try {
                            // The cache key is the entry's content URI; for example, id 42 gives
                            // the entries URI ending in /42. The loader opens this same URI to
                            // read the image.
                            uri = ContentUris.withAppendedId(EntriesContract.ENTRIES_URI, cursor.getInt(this.idColumn));
                            if (uri != null) {
                                Bitmap bmp;
                                String uri_str = uri.toString();
                                SoftReference<Bitmap> bitmapRef = bitmapCache.get(uri_str);
                                if (bitmapRef != null) {
                                    bmp = bitmapRef.get();
                                    // The bitmap has been reclaimed, so the dead reference is
                                    // dropped and the image is loaded again below.
                                    if (bmp == null) {
                                        bitmapCache.remove(uri_str);
                                    }
                                } else {
                                    bmp = null;
                                }
                                if (bmp != null) {
                                    iv.setImageBitmap(bmp);
                                    iv.setTag(null);
                                } else {
                                    String thumb;
                                    // With useMediaLink, the media link is preferred and thumb is
                                    // the fallback when it is null or empty. The string only
                                    // decides whether an image exists; the loader reads the bytes
                                    // through the entry URI, not through this value.
                                    if (this.useMediaLink) {
                                        thumb = cursor.getString(this.mediaLinkColumn);
                                        if (thumb == null || thumb.equals("")) {
                                            thumb = cursor.getString(this.thumbColumn);
                                        }
                                    } else {
                                        thumb = cursor.getString(this.thumbColumn);
                                    }
                                    if (thumb == null || thumb.equals("")) {
                                        // With no image source, the default feed icon is shown and
                                        // no task is started.
                                        iv.setImageResource(R.drawable.rss_feed_default);
                                    } else {
                                        // The old image is blanked first so a recycled row doesn't
                                        // show another entry's thumbnail while this one loads.
                                        iv.setImageBitmap(null);
                                        ThumbnailLoader loader = new ThumbnailLoader(this, iv);
                                        iv.setTag(loader);
                                        loader.execute(uri);
                                    }
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                }
                String s;
                if (holder.titleView != null) {
                    s = cursor.getString(this.titleColumn);
                    if (s != null) {
                        // The title is parsed as HTML, and its image tags resolve to the
                        // placeholder through imageGetter.
                        holder.titleView.setText(Html.fromHtml(s, imageGetter, null));
                    } else {
                        holder.titleView.setText("");
                    }
                }
                if (holder.descriptionView != null) {
                    s = cursor.getString(this.summaryColumn);
                    if (s != null) {
                        // Summary is hidden when empty or equal to the title.
                        if (s.equals(cursor.getString(this.titleColumn)) || s.equals("")) {
                            holder.descriptionView.setVisibility(View.GONE);
                        } else {
                            // Only leading whitespace is stripped. Visibility is restored because
                            // an earlier binding of this recycled view may have hidden it.
                            holder.descriptionView.setText(s.replaceAll("^\\s+", ""));
                            if (holder.descriptionView.getVisibility() != View.VISIBLE) {
                                holder.descriptionView.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        holder.descriptionView.setVisibility(View.GONE);
                    }
                }
                if (holder.dateView != null) {
                    s = cursor.getString(this.pubdateColumn);
                    // Returning ends bindView early, which skips nothing only because the date is
                    // the last field bound.
                    if (s == null || s.equals("")) {
                        holder.dateView.setText("");
                        return;
                    }
                    Date pub_date = DateFormatter.parse(s);
                    Date current_date = new Date();
                    if (pub_date != null) {
                        // The date is formatted relative to the current time, so the text is only
                        // as fresh as this binding.
                        holder.dateView.setText(DateFormatter.formatRelative(pub_date, current_date));
                        holder.dateView.setVisibility(View.VISIBLE);
                        return;
                    }
                    // An unparsable date leaves the text empty without changing the view's
                    // visibility.
                    holder.dateView.setText("");
                }
            }
        }
    }

    @Override
    public final View newView(Context context, Cursor cursor, ViewGroup parent) {
        // The row is inflated with attachToRoot set to false because the ListView attaches rows
        // itself.
        View view = this.inflater.inflate(this.layoutResId, parent, false);
        if (view != null) {
            EntryViewHolder holder = new EntryViewHolder();
            holder.titleView = (TextView) view.findViewById(this.titleViewId);
            holder.descriptionView = (TextView) view.findViewById(this.descriptionViewId);
            holder.dateView = (TextView) view.findViewById(this.dateViewId);
            // With dateHidden set, the date view is hidden once here and dropped from the holder,
            // so bindView skips it.
            if (this.dateHidden) {
                if (holder.dateView != null) {
                    holder.dateView.setVisibility(View.GONE);
                }
                holder.dateView = null;
            }
            if (this.showThumbnails) {
                holder.thumbnailView = (ImageView) view.findViewById(this.thumbnailViewId);
            } else {
                holder.thumbnailView = null;
            }
            // Custom sizing applies only when both dimensions are non-zero and a thumbnail view
            // exists. The selector overlay gets the same centred size as the thumbnail.
            if (!(this.thumbWidth == 0 || this.thumbHeight == 0 || holder.thumbnailView == null)) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(this.thumbWidth, this.thumbHeight, Gravity.CENTER);
                holder.thumbnailView.setLayoutParams(params);
                ImageView selector = (ImageView) view.findViewById(R.id.thumbnail_selector);
                if (selector != null) {
                    FrameLayout.LayoutParams sel_params = new FrameLayout.LayoutParams(this.thumbWidth, this.thumbHeight, Gravity.CENTER);
                    selector.setLayoutParams(sel_params);
                }
            }
            view.setTag(holder);
        }
        return view;
    }

    @Override
    protected final void onContentChanged() {
        // A value of -1 means no anchor entry was found, which skips restoring the position.
        int entry_id = -1;
        int first = 0;
        if (this.listView != null) {
            first = this.listView.getFirstVisiblePosition();
            // A header occupies list position 0, so subtracting one turns the list position into a
            // cursor position; a negative result means the header itself is on top.
            if (this.headerPresent) {
                first--;
            }
            if (first >= 0) {
                View topView = this.listView.getChildAt(0);
                if (topView != null) {
                    EntryViewHolder tag = (EntryViewHolder) topView.getTag();
                    if (tag != null) {
                        entry_id = tag.entryId;
                    }
                }
            }
        }
        // With auto-requery on, this reruns the cursor query, so rows may shift before the scan
        // below.
        super.onContentChanged();
        if (entry_id != -1 && this.listView != null) {
            Cursor c = getCursor();
            if (c != null && !c.isClosed()) {
                // A linear scan over the cursor; count ends as the anchor entry's new cursor
                // position.
                boolean cursorExists = c.moveToFirst();
                if (cursorExists) {
                    int count = 0;
                    while (true) {
                        if (c.getInt(this.idColumn) == entry_id) {
                            if (count != first) {
                                // The list is shifted by how far the anchor moved, keeping its
                                // pixel offset. For example, with a header and first visible
                                // position 5, first is 4; if the entry is now at 7, newIndex is 7
                                // - 4 + 5 = 8, which is cursor row 7 plus the header.
                                int newIndex = (count - first) + this.listView.getFirstVisiblePosition();
                                View view = this.listView.getChildAt(0);
                                this.listView.setSelectionFromTop(newIndex, view != null ? view.getTop() : 0);
                            }
                            return;
                        } else {
                            count++;
                            cursorExists = c.moveToNext();
                            // If the anchor entry is gone, the list stays wherever the requery
                            // left it.
                            if (!cursorExists) {
                                return;
                            }
                        }
                    }
                }
            }
        }
    }
}
