/*
 * Runs as an AsyncTask: doInBackground opens the feed URL, parse walks it with a namespace-aware
 * pull parser into channel values and FeedEntry maps, finish normalizes each entry, and store
 * writes the channel and the new entries through the content resolver, fetching thumbnails as it
 * goes. Every failure inside doInBackground becomes FALSE; onPostExecute ignores the result and
 * runs onFinished either way.
 */
package com.mivorio.dev354518.app352418;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.Html;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Fetches the feed at R.string.rss_feed_url, stores its channel and the entries not stored before
 * (by guid, else link) through RSSFeedProvider, and caches their thumbnails, all off the main
 * thread. The feed is read whole before anything is stored, so a failed fetch or a feed that is not
 * XML leaves the store as it was. onFinished runs on the main thread either way.
 */
public final class FeedUpdateTask extends AsyncTask<Void, Void, Boolean> {
    /**
     * Entry keys copied into the entries table, in this order; a key the entry lacks goes in as
     * NULL.
     */
    private static final String[] COLUMNS = {"title", "guid", "link", "description", "summary", "content", "pubdate", "updated", "author", "thumb", "media_link"};

    private final Context context;
    private final Runnable onFinished;

    public FeedUpdateTask(Context context, Runnable onFinished) {
        // Application context, so the running task does not keep an activity alive.
        this.context = context.getApplicationContext();
        // May be null; onPostExecute then runs nothing.
        this.onFinished = onFinished;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            ContentValues channel = new ContentValues();
            List<FeedEntry> entries;
            InputStream in = open(context.getString(R.string.rss_feed_url));
            // The stream is closed in finally even when parsing throws.
            try {
                entries = parse(in, channel);
            } finally {
                in.close();
            }
            // store runs after the stream is closed, so the download is finished and released
            // before database work starts.
            store(channel, entries);
            return Boolean.TRUE;
        } catch (Exception e) {
            return Boolean.FALSE;
        }
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // Runs for TRUE and FALSE alike; the result is not passed on.
        if (onFinished != null) {
            onFinished.run();
        }
    }

    private static InputStream open(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // 10 s to connect and 20 s between reads; a timeout throws an IOException that
        // doInBackground turns into FALSE.
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(20000);
        // Anything but 200 after redirects fails, e.g. a 204 or 304 ends the update with nothing
        // stored.
        int code = conn.getResponseCode();
        if (code != HttpURLConnection.HTTP_OK) {
            // Disconnected here because the caller never receives this connection to close.
            conn.disconnect();
            throw new IOException("HTTP " + code + " for " + url);
        }
        return conn.getInputStream();
    }

    /**
     * Reads an RSS 2.0 document: the channel's title and link into channel, and one FeedEntry per
     * item, in the feed's order.
     */
    static List<FeedEntry> parse(InputStream in, ContentValues channel) throws Exception {
        XmlPullParser p = Xml.newPullParser();
        // With namespaces processed, getName gives the local name and getNamespace the URI, so
        // dc:creator arrives as creator and media:thumbnail as thumbnail.
        p.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        // A null encoding lets the parser take it from the XML declaration or byte order mark.
        p.setInput(in, null);
        List<FeedEntry> entries = new ArrayList<FeedEntry>();
        // Non-null only between an item's start and end tag; image holds that item's image media
        // URL until finish reads it.
        FeedEntry entry = null;
        String image = null;
        boolean rss = false;
        for (int event = p.next(); event != XmlPullParser.END_DOCUMENT; event = p.next()) {
            // Checked before the START_TAG filter because it acts on an end tag; a closing item
            // ends its entry, and an end tag with no open entry is ignored.
            if (event == XmlPullParser.END_TAG && "item".equals(p.getName()) && entry != null) {
                finish(entry.getValues(), image);
                entries.add(entry);
                entry = null;
            }
            if (event != XmlPullParser.START_TAG) {
                continue;
            }
            String name = p.getName();
            // True only for elements in no namespace, e.g. plain <title> but not <media:title>.
            boolean core = "".equals(p.getNamespace());
            if (core && "rss".equals(name)) {
                rss = true;
            } else if (core && "item".equals(name)) {
                entry = new FeedEntry();
                // Cleared per item so one item's image never reaches the next.
                image = null;
            } else if (entry == null) {
                // Depth 3 is rss(1) > channel(2) > title(3), so the channel's image block title
                // and link at depth 4 are skipped; nextText also moves past the element's end tag.
                if (core && ("title".equals(name) || "link".equals(name)) && p.getDepth() == 3) {
                    channel.put(name, p.nextText().trim());
                }
            } else {
                Map<String, String> v = entry.getValues();
                if (core && ("title".equals(name) || "link".equals(name) || "guid".equals(name) || "description".equals(name) || "author".equals(name))) {
                    // A repeated element overwrites the earlier value.
                    v.put(name, p.nextText().trim());
                } else if (core && "pubDate".equals(name)) {
                    // Stored under the lowercase key the entries table uses.
                    v.put("pubdate", p.nextText().trim());
                } else if ("updated".equals(name) || "encoded".equals(name)) {
                    v.put(name, p.nextText().trim());
                } else if ("creator".equals(name) && !v.containsKey("author")) {
                    v.put("author", p.nextText().trim());
                } else if ("thumbnail".equals(name) && p.getAttributeValue(null, "url") != null && !v.containsKey("thumb")) {
                    v.put("thumb", p.getAttributeValue(null, "url"));
                } else if (("content".equals(name) || (core && "enclosure".equals(name))) && p.getAttributeValue(null, "url") != null && !v.containsKey("media_link")) {
                    v.put("media_link", p.getAttributeValue(null, "url"));
                    String type = p.getAttributeValue(null, "type");
                    if ("image".equals(p.getAttributeValue(null, "medium")) || (type != null && type.startsWith("image/"))) {
                        image = v.get("media_link");
                    }
                }
            }
        }
        // Well-formed XML without a plain rss element, such as an Atom feed, throws here, so store
        // never runs; malformed XML has already thrown from next.
        if (!rss) {
            throw new IOException("not an RSS document");
        }
        return entries;
    }

    /** Fills the values the entry table holds beside the feed's own; image: the item's media when it is an image. */
    private static void finish(Map<String, String> v, String image) {
        String description = v.get("description");
        if (description != null) {
            // HTML is rendered to plain text and U+FFFC, the object character fromHtml puts where
            // an image was, becomes a space; e.g. "<p>Hi <b>all</b></p>" gives "Hi all".
            v.put("summary", Html.fromHtml(description).toString().replace('\uFFFC', ' ').trim());
        }
        // content:encoded wins over description; with neither, no content key is set and the
        // column stays NULL.
        String content = v.get("encoded") != null ? v.get("encoded") : description;
        if (content != null) {
            v.put("content", content);
        }
        // Both dates are rewritten into the stored form so they sort as text; an unreadable
        // pubdate is removed and stored as NULL, while an unreadable updated keeps its raw text.
        for (String key : new String[]{"pubdate", "updated"}) {
            Date date = DateFormatter.parse(v.get(key));
            if (date != null) {
                v.put(key, DateFormatter.format(date));
            } else if ("pubdate".equals(key)) {
                v.remove(key);
            }
        }
        // An image media URL fills a missing thumb; otherwise a thumb fills a missing media_link,
        // so an item with only media:thumbnail ends with both keys set to that URL.
        if (v.get("thumb") == null && image != null) {
            v.put("thumb", image);
        } else if (v.get("media_link") == null && v.get("thumb") != null) {
            v.put("media_link", v.get("thumb"));
        }
    }

    private void store(ContentValues channel, List<FeedEntry> entries) {
        ContentResolver cr = context.getContentResolver();
        // One timestamp, in the stored form, for the channel and every entry of this run.
        String now = DateFormatter.format(new Date());
        channel.put("last_update", now);
        String link = channel.getAsString("link");
        String title = channel.getAsString("title");
        long channelId = -1;
        // Title and link are each unique, so a channel is the one that has either.
        Cursor c = cr.query(ChannelsContract.CHANNELS_URI, new String[]{"_id"}, "link=? OR title=?", new String[]{link == null ? "" : link, title == null ? "" : title}, null);
        // If several rows match, the first returned is used.
        if (c.moveToFirst()) {
            channelId = c.getLong(0);
        }
        c.close();
        if (channelId == -1) {
            // parseId of the returned row URI gives the new channel's _id for the entries below.
            channelId = ContentUris.parseId(cr.insert(ChannelsContract.CHANNELS_URI, channel));
        } else {
            // An existing channel gets this fetch's title, link and last_update written over its
            // own.
            cr.update(ContentUris.withAppendedId(ChannelsContract.CHANNELS_URI, channelId), channel, null, null);
        }
        // Oldest first, so that _ids follow the feed's time order.
        for (int i = entries.size() - 1; i >= 0; i--) {
            Map<String, String> v = entries.get(i).getValues();
            // Also sees rows inserted earlier in this loop, so an item repeated within one feed is
            // stored once.
            if (isStored(cr, v)) {
                continue;
            }
            ContentValues values = new ContentValues();
            for (String column : COLUMNS) {
                values.put(column, v.get(column));
            }
            values.put("channel_id", channelId);
            // New entries start unread; stored entries are skipped before this point, so their
            // read flag is never reset.
            values.put("has_been_read", 0);
            values.put("last_update", now);
            // The row is inserted before its thumbnail is fetched because the file is named after
            // the new _id, e.g. row 42 gets thumb_42; the _data path then goes in with a second
            // update.
            Uri uri = cr.insert(EntriesContract.ENTRIES_URI, values);
            String thumb = v.get("thumb");
            // No row URI or no thumb means no fetch; a failed fetch leaves _data unset.
            if (uri != null && thumb != null) {
                File file = cacheThumbnail(thumb, "thumb_" + ContentUris.parseId(uri));
                if (file != null) {
                    ContentValues data = new ContentValues();
                    data.put("_data", file.getAbsolutePath());
                    cr.update(uri, data, null, null);
                }
            }
        }
    }

    /** By guid, else link; a row stored before the guid column came (guid NULL) is found by its link. */
    private static boolean isStored(ContentResolver cr, Map<String, String> v) {
        String guid = v.get("guid");
        String link = v.get("link");
        // With neither key, an item can't be matched and is treated as new on every run.
        if (guid == null && link == null) {
            return false;
        }
        // Selection and args are built together; e.g. guid g and link l give "guid=? OR (guid IS
        // NULL AND link=?)" with {g, l}, so a row with another guid but the same link counts as a
        // different entry.
        String selection = guid == null ? "link=?" : link == null ? "guid=?" : "guid=? OR (guid IS NULL AND link=?)";
        String[] args = guid == null ? new String[]{link} : link == null ? new String[]{guid} : new String[]{guid, link};
        Cursor c = cr.query(EntriesContract.ENTRIES_URI, new String[]{"_id"}, selection, args, null);
        // Any matching row means stored; the cursor is closed before returning.
        boolean stored = c.getCount() > 0;
        c.close();
        return stored;
    }

    /** Saves the image in FeedDatabaseHelper's cache folder; null when it can't be fetched. */
    private static File cacheThumbnail(String url, String name) {
        File dir = new File(Environment.getExternalStorageDirectory() + "/Android/data/com.mivorio.dev354518.app352418/cache");
        // If the folder can't be made, FileOutputStream throws below and the method returns null.
        dir.mkdirs();
        // Named per row, so fetching again for the same row overwrites the file.
        File file = new File(dir, name);
        try {
            InputStream in = open(url);
            OutputStream out = new FileOutputStream(file);
            try {
                // Copied in 8 KB chunks until read returns -1 at end of stream.
                byte[] buf = new byte[8192];
                for (int n = in.read(buf); n != -1; n = in.read(buf)) {
                    out.write(buf, 0, n);
                }
            } finally {
                out.close();
                in.close();
            }
            return file;
        } catch (IOException e) {
            // A partly written file is deleted; only IOException is caught here, other exceptions
            // reach doInBackground.
            file.delete();
            return null;
        }
    }
}
