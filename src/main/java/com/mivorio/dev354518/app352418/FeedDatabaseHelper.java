/*
 * Creates and upgrades the rssfeed.db SQLite database at version 4, which holds a channel table
 * and an entry table linked by channel_id. The constructor opens the database for writing right
 * away and trims each channel that has more than 200 entries down to its newest 100, deleting each
 * trimmed entry's _data file before its row. Upgrades from versions 1 to 3 add columns in place.
 * Any other version pair drops both tables, empties the external cache directory and recreates the
 * schema.
 */
package com.mivorio.dev354518.app352418;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import java.io.File;

final class FeedDatabaseHelper extends SQLiteOpenHelper {

    FeedDatabaseHelper(Context context) {
        super(context, "rssfeed.db", null, 4);
        // getWritableDatabase runs onCreate or onUpgrade before returning, so trimming sees the
        // current schema.
        trimOldEntries();
    }

    private static void clearCachedFiles() {
        // Only direct children are deleted; File.delete does not recurse, so a subdirectory is
        // removed only if it is already empty.
        File cacheDir = new File(Environment.getExternalStorageDirectory() + "/Android/data/com.mivorio.dev354518.app352418/cache");
        if (cacheDir.isDirectory()) {
            String[] children = cacheDir.list();
            for (String child : children) {
                new File(cacheDir, child).delete();
            }
        }
    }

    private void trimOldEntries() {
        long channel_id;
        String query;
        Cursor entries;
        String entry_file;
        File f;
        SQLiteDatabase db = getWritableDatabase();
        Cursor channels = db.rawQuery("SELECT * FROM rssfeed_channel", null);
        if (channels != null && channels.moveToFirst()) {
            do {
                // Column 0 of SELECT * is _id, the first column in the CREATE TABLE statement.
                channel_id = channels.getLong(0);
                query = "SELECT COUNT(*) FROM rssfeed_entry WHERE channel_id=" + channel_id;
                // Trimming starts only above 200 entries and then cuts to 100, so it doesn't run
                // on every open. For example, a channel with 250 entries loses its 150 oldest.
                if (DatabaseUtils.longForQuery(db, query, null) > 200) {
                    // LIMIT -1 OFFSET 100 selects every row after the newest 100. Because pubdate
                    // is TEXT, newest means the greatest string value.
                    query = "SELECT * FROM rssfeed_entry WHERE _id in( SELECT _id FROM rssfeed_entry WHERE channel_id=" + channel_id + " ORDER BY pubdate DESC LIMIT -1 OFFSET 100)";
                    entries = db.rawQuery(query, null);
                    if (entries.moveToFirst()) {
                        do {
                            // Files are deleted before the rows because the path is stored only in
                            // _data.
                            int data_col = entries.getColumnIndex("_data");
                            if (data_col != -1 && !entries.isNull(data_col)) {
                                entry_file = entries.getString(data_col);
                                f = new File(entry_file);
                                if (f.exists()) {
                                    f.delete();
                                }
                            }
                        } while (entries.moveToNext());
                    }
                    entries.close();
                    // This uses the same subquery as the SELECT above, so it removes the rows
                    // whose files were just deleted.
                    db.execSQL("DELETE FROM rssfeed_entry WHERE _id in( SELECT _id FROM rssfeed_entry WHERE channel_id=" + channel_id + " ORDER BY pubdate DESC LIMIT -1 OFFSET 100)");
                }
            } while (channels.moveToNext());
        }
        if (channels != null) {
            channels.close();
        }
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // UNIQUE on title and on link makes inserting a second channel with either an existing
        // title or an existing link fail.
        db.execSQL("CREATE TABLE rssfeed_channel (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT UNIQUE,link TEXT UNIQUE,last_update TEXT);");
        db.execSQL("CREATE TABLE rssfeed_entry (_id INTEGER PRIMARY KEY AUTOINCREMENT, channel_id INTEGER,title TEXT,description TEXT,summary TEXT,content TEXT,link TEXT,pubdate TEXT,updated TEXT,author TEXT,thumb TEXT,has_been_read boolean,media_link TEXT,guid TEXT,last_update TEXT,_data TEXT);");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        assert newVersion == 4;
        if (newVersion == 4 && oldVersion > 0) {
            if (oldVersion <= 4) {
                // Each older version falls through to add every later column.
                switch (oldVersion) {
                    case 1:
                        try {
                            // Errors such as the column already existing are ignored so the later
                            // steps still run.
                            db.execSQL("ALTER TABLE rssfeed_entry ADD COLUMN media_link TEXT");
                        } catch (SQLException e) {
                        }
                    case 2:
                        try {
                            db.execSQL("ALTER TABLE rssfeed_entry ADD COLUMN guid TEXT");
                        } catch (SQLException e2) {
                        }
                    case 3:
                        try {
                            // Every in-place upgrade path ends here, skipping the drop below.
                            db.execSQL("ALTER TABLE rssfeed_entry ADD COLUMN last_update TEXT");
                            return;
                        } catch (SQLException e3) {
                            return;
                        }
                    default:
                        return;
                }
            }
        }
        // Reached for version pairs not handled in place; all feed data and cached files are lost.
        db.execSQL("DROP TABLE IF EXISTS rssfeed_channel");
        db.execSQL("DROP TABLE IF EXISTS rssfeed_entry");
        clearCachedFiles();
        onCreate(db);
    }
}
