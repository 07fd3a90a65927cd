/*
 * Exposes two content URIs on the feed provider, one for entries and one for an entry list; the
 * list adapter appends an entry id to ENTRIES_URI to build thumbnail cache keys.
 */
package com.mivorio.dev354518.app352418;

import android.net.Uri;
import android.provider.BaseColumns;

public final class EntriesContract implements BaseColumns {
    public static final Uri ENTRIES_LIST_URI;
    public static final Uri ENTRIES_URI;

    static {
        ENTRIES_URI = Uri.parse("content://com.mivorio.dev354518.app352418.provider.RSSFeed/entries");
        ENTRIES_LIST_URI = Uri.parse("content://com.mivorio.dev354518.app352418.provider.RSSFeed/entrieslist");
    }
}
