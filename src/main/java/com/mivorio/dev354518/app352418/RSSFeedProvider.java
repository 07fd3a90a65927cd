/*
 * Maps each URI to a table and an optional id filter, then runs the SQL on a database opened
 * lazily through FeedDatabaseHelper. Queries register the caller's URI for change notices.
 * Inserts, updates and deletes that touch rows notify both entry URIs or the channels URI, plus
 * the single-row URI. entrieslist shares the entries code, so it is the same table under another
 * URI, and unknown URIs throw IllegalArgumentException from table().
 */
package com.mivorio.dev354518.app352418;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * The RSS feed's store over FeedDatabaseHelper: channels, entries, entries/<id> and entrieslist
 * (the entries, for the list). openFile on entries/<id> opens the file named in its _data.
 */
public final class RSSFeedProvider extends ContentProvider {
    static final String AUTHORITY = "com.mivorio.dev354518.app352418.provider.RSSFeed";
    private static final int CHANNELS = 1;
    private static final int CHANNEL_ID = 2;
    private static final int ENTRIES = 3;
    private static final int ENTRY_ID = 4;
    /**
     * The "#" patterns match only numeric last segments, so whereArgs always receives a number as
     * the id.
     */
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(AUTHORITY, "channels", CHANNELS);
        MATCHER.addURI(AUTHORITY, "channels/#", CHANNEL_ID);
        MATCHER.addURI(AUTHORITY, "entries", ENTRIES);
        MATCHER.addURI(AUTHORITY, "entries/#", ENTRY_ID);
        MATCHER.addURI(AUTHORITY, "entrieslist", ENTRIES);
    }

    private FeedDatabaseHelper helper;

    @Override
    public boolean onCreate() {
        // The database is not opened here; db() opens it on the first request.
        return true;
    }

    /** Opened on first use, which also trims the channels past 200 entries. */
    private synchronized SQLiteDatabase db() {
        // Synchronized so two threads making the first request do not build two helpers.
        if (helper == null) {
            helper = new FeedDatabaseHelper(getContext());
        }
        return helper.getWritableDatabase();
    }

    private static String table(int match) {
        switch (match) {
            case CHANNELS:
            case CHANNEL_ID:
                return "rssfeed_channel";
            case ENTRIES:
            case ENTRY_ID:
                return "rssfeed_entry";
            default:
                throw new IllegalArgumentException("Unknown URI");
        }
    }

    private static String where(int match, Uri uri, String selection) {
        if (match == CHANNEL_ID || match == ENTRY_ID) {
            // concatenateWhere wraps both parts and joins them with AND, and an empty caller
            // selection leaves just the id test.
            return DatabaseUtils.concatenateWhere(selection, "_id=?");
        }
        return selection;
    }

    private static String[] whereArgs(int match, Uri uri, String[] selectionArgs) {
        if (match == CHANNEL_ID || match == ENTRY_ID) {
            // The id goes last, after the caller's arguments, matching its place in the joined
            // selection: entries/7 with "read=?" and ["0"] gives "(read=?) AND (_id=?)" with ["0",
            // "7"].
            return DatabaseUtils.appendSelectionArgs(selectionArgs, new String[]{uri.getLastPathSegment()});
        }
        return selectionArgs;
    }

    /** Tells the cursors on this table's URIs (entries and entrieslist, or channels). */
    private void notifyChange(int match, Uri uri) {
        if (match == ENTRIES || match == ENTRY_ID) {
            // Both entry URIs are told, since a cursor on either one reads the same table.
            getContext().getContentResolver().notifyChange(EntriesContract.ENTRIES_URI, null);
            getContext().getContentResolver().notifyChange(EntriesContract.ENTRIES_LIST_URI, null);
        } else {
            getContext().getContentResolver().notifyChange(ChannelsContract.CHANNELS_URI, null);
        }
        if (match == ENTRY_ID || match == CHANNEL_ID) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        int match = MATCHER.match(uri);
        Cursor c = db().query(table(match), projection, where(match, uri, selection), whereArgs(match, uri, selectionArgs), null, null, sortOrder);
        // The cursor watches the URI it was queried with, so notifyChange on that URI reaches its
        // observers.
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public String getType(Uri uri) {
        int match = MATCHER.match(uri);
        // Example: entries/5 gives vnd.android.cursor.item/vnd. followed by the authority and
        // .rssfeed_entry.
        String kind = match == CHANNEL_ID || match == ENTRY_ID ? "vnd.android.cursor.item/" : "vnd.android.cursor.dir/";
        return kind + "vnd." + AUTHORITY + "." + table(match);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        int match = MATCHER.match(uri);
        long id = db().insert(table(match), null, values);
        // -1 means the insert failed, so the caller gets null and no one is notified.
        if (id == -1) {
            return null;
        }
        notifyChange(match, uri);
        // A channels insert returns channels/<id>, and entries and entrieslist inserts return
        // entries/<id>.
        return ContentUris.withAppendedId(match == CHANNELS ? ChannelsContract.CHANNELS_URI : EntriesContract.ENTRIES_URI, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int match = MATCHER.match(uri);
        int count = db().update(table(match), values, where(match, uri, selection), whereArgs(match, uri, selectionArgs));
        if (count > 0) {
            notifyChange(match, uri);
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int match = MATCHER.match(uri);
        int count = db().delete(table(match), where(match, uri, selection), whereArgs(match, uri, selectionArgs));
        if (count > 0) {
            notifyChange(match, uri);
        }
        return count;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // Only a single entry can be opened; any other URI, known or not, is reported as not
        // found.
        if (MATCHER.match(uri) != ENTRY_ID) {
            throw new FileNotFoundException(uri.toString());
        }
        String path = null;
        // Going through query reuses the id filter, and a missing row or a null _data both leave
        // path null.
        Cursor c = query(uri, new String[]{"_data"}, null, null, null);
        if (c.moveToFirst()) {
            path = c.getString(0);
        }
        c.close();
        if (path == null) {
            throw new FileNotFoundException(uri.toString());
        }
        // parseMode turns a mode string such as "r" or "rw" into open flags and throws
        // IllegalArgumentException for an unknown one.
        return ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.parseMode(mode));
    }
}
