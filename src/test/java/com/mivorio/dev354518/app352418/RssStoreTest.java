/*
 * Robolectric tests that drive the feed store end to end. FeedUpdateTask downloads from a
 * FeedServer on localhost, and the results are read back through the ContentResolver using the
 * EntriesContract and ChannelsContract URIs. Other tests open FeedDatabaseHelper or a raw
 * SQLiteDatabase on rssfeed.db directly to check trimming and schema upgrades, and call
 * DateFormatter and FeedItemWriter without any server. A test that starts a server keeps it in a
 * field, so the @After method stops it and frees the port for the next test. The update helper
 * blocks on the task and then drains the main looper, so assertions always see the finished store.
 */
package com.mivorio.dev354518.app352418;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.xml.writer.node.NodeType;

import feedserver.FeedServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class RssStoreTest {
	/**
	 * Robolectric builds a fresh application for each test, so each test method works against the
	 * resolver of its own application instance.
	 */
	private final Context context = RuntimeEnvironment.getApplication();
	private final ContentResolver cr = context.getContentResolver();
	private FeedServer server;

	@After
	public void stopServer() {
		if (server != null) {
			server.stop();
		}
	}

	/**
	 * Returns the task's own success flag after waiting at most 60 seconds; get throws on timeout,
	 * so a hung download fails the test instead of stalling it.
	 */
	private boolean update() throws Exception {
		// A one-element array, because the lambda can only capture effectively final locals; the
		// callback sets it when the task reports completion.
		boolean[] finished = {false};
		boolean ok = new FeedUpdateTask(context, () -> finished[0] = true).execute().get(60, TimeUnit.SECONDS);
		// Idling the main looper runs whatever the task posted there, including the completion
		// callback, before finished is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(finished[0]);
		return ok;
	}

	private List<String> titles() {
		List<String> titles = new ArrayList<>();
		// Uses the same list URI and newest-first order as the app's list. SQLite sorts a null
		// pubdate last under DESC, which the upgrade test relies on.
		try (Cursor c = cr.query(EntriesContract.ENTRIES_LIST_URI, null, null, null, "pubdate DESC")) {
			while (c.moveToNext()) {
				titles.add(c.getString(c.getColumnIndexOrThrow("title")));
			}
		}
		return titles;
	}

	private static byte[] bytes(InputStream in) throws Exception {
		// try-with-resources on an existing variable closes the resource stream once it has been
		// read.
		try (in) {
			return in.readAllBytes();
		}
	}

	@Test
	public void updateStoresTheFeedOnceAndTheListFollows() throws Exception {
		server = FeedServer.start();
		// The list cursor is opened before the update and kept open to the end, so the observer
		// fires only if the update notifies on the list URI.
		Cursor list = cr.query(EntriesContract.ENTRIES_LIST_URI, null, null, null, "pubdate DESC");
		boolean[] changed = {false};
		list.registerContentObserver(new ContentObserver(null) {
			@Override
			public void onChange(boolean selfChange) {
				changed[0] = true;
			}
		});
		assertTrue(update());
		assertTrue(changed[0]);
		try (Cursor ch = cr.query(ChannelsContract.CHANNELS_URI, null, null, null, null)) {
			assertTrue(ch.moveToFirst());
			assertEquals("Mivorio News", ch.getString(ch.getColumnIndexOrThrow("title")));
			assertEquals("http://localhost:8765/", ch.getString(ch.getColumnIndexOrThrow("link")));
			assertEquals(1, ch.getCount());
		}
		// All four sample items appear, newest first; a first update stores exactly these titles.
		assertEquals(Arrays.asList("Harbour lights festival opens", "New ferry timetable", "Library hours extended", "Market square repaving"), titles());
		long firstId;
		// Rows with a thumbnail also get a local copy. The second row's _data must name an
		// existing file, and opening the first row's URI must yield the exact bytes of the served
		// thumb.png.
		try (Cursor c = cr.query(EntriesContract.ENTRIES_URI, null, "thumb IS NOT NULL", null, "pubdate DESC")) {
			assertEquals(2, c.getCount());
			c.moveToFirst();
			firstId = c.getLong(c.getColumnIndexOrThrow("_id"));
			assertEquals("The harbour lights festival opens on Friday.", c.getString(c.getColumnIndexOrThrow("summary")));
			assertEquals("http://localhost:8765/news/harbour-lights", c.getString(c.getColumnIndexOrThrow("link")));
			// Dates are stored as UTC ISO text, not as the feed's RFC 822 form.
			assertEquals("2026-12-15T18:30:00Z", c.getString(c.getColumnIndexOrThrow("pubdate")));
			c.moveToNext();
			assertEquals("2026-12-14T08:00:00Z", c.getString(c.getColumnIndexOrThrow("pubdate")));
			assertTrue(new File(c.getString(c.getColumnIndexOrThrow("_data"))).isFile());
		}
		assertArrayEquals(bytes(FeedServer.class.getResourceAsStream("thumb.png")),
				cr.openInputStream(ContentUris.withAppendedId(EntriesContract.ENTRIES_URI, firstId)).readAllBytes());

		// A second update of the unchanged feed must not add rows, so items already stored are
		// recognised rather than inserted again.
		assertTrue(update());
		assertEquals(4, titles().size());
		// addItem puts the new item before the first item and dates it now, so after the next
		// update it is the fifth row and heads the newest-first list.
		server.addItem("Night market returns", "http://localhost:8765/news/night-market", "Every Saturday.");
		assertTrue(update());
		assertEquals(5, titles().size());
		assertEquals("Night market returns", titles().get(0));
		list.close();
	}

	@Test
	public void failedUpdateLeavesTheStoreAsItWas() throws Exception {
		server = FeedServer.start();
		assertTrue(update());
		List<String> stored = titles();
		// These are three ways a fetch can fail: well-formed markup that is not RSS, a body that
		// is not XML at all, and a 503 while the feed is null. Each must return false and leave
		// the stored titles untouched.
		server.setFeed("<html><body>Not a feed</body></html>");
		assertFalse(update());
		server.setFeed("Service moved");
		assertFalse(update());
		server.setFeed(null);
		assertFalse(update());
		assertEquals(stored, titles());
	}

	@Test
	public void databaseTrimsPast200AndUpgradesFromOldVersions() throws Exception {
		// The helper creates the current schema. Rows then go in through plain SQL inside one
		// transaction, bypassing the provider.
		SQLiteDatabase db = new FeedDatabaseHelper(context).getWritableDatabase();
		File old = new File(context.getCacheDir(), "old.png");
		assertTrue(old.createNewFile());
		db.beginTransaction();
		for (int channel = 1; channel <= 2; channel++) {
			ContentValues ch = new ContentValues();
			ch.put("title", "c" + channel);
			db.insert("rssfeed_channel", null, ch);
			// 150 + channel * 50 gives channel 1 200 entries and channel 2 250 entries. They are
			// dated one day apart, counting i days from the epoch.
			for (int i = 0; i < 150 + channel * 50; i++) {
				ContentValues v = new ContentValues();
				v.put("channel_id", channel);
				v.put("pubdate", DateFormatter.format(new Date(i * 86400000L)));
				// Only channel 2's oldest entry points at a real file, so the final assert shows
				// that trimming that row also deletes its file.
				v.put("_data", channel == 2 && i == 0 ? old.getPath() : null);
				db.insert("rssfeed_entry", null, v);
			}
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		// Opening a new helper is what is expected to trim. Channel 1, at exactly 200, is left as
		// it is, while channel 2's 250 drop to its newest 100.
		db = new FeedDatabaseHelper(context).getWritableDatabase();
		try (Cursor c = db.rawQuery("SELECT channel_id, COUNT(*), MIN(pubdate) FROM rssfeed_entry GROUP BY channel_id", null)) {
			c.moveToFirst();
			assertEquals(200, c.getInt(1));
			c.moveToNext();
			assertEquals(100, c.getInt(1));
			// The oldest survivor is day 150, so 250 − 100 = 150 of the oldest rows went. MIN over
			// text works here because formatted dates sort in time order.
			assertEquals(DateFormatter.format(new Date(150 * 86400000L)), c.getString(2));
		}
		assertFalse(old.exists());

		// These are the entry columns added by each upgrade in turn. A version-v store gets the
		// first v − 1 of them: version 1 has none, 2 has media_link, and 3 has media_link and
		// guid. last_update never appears in the built table, so every upgrade path must add it.
		String[] added = {"media_link TEXT,", "guid TEXT,", "last_update TEXT,"};
		for (int version = 1; version <= 3; version++) {
			// The open handle is closed before the file is deleted and rebuilt by hand. The
			// helper's onCreate therefore never runs, and only the stamped version decides which
			// upgrade steps apply.
			db.close();
			context.deleteDatabase("rssfeed.db");
			db = context.openOrCreateDatabase("rssfeed.db", 0, null);
			String entry = "CREATE TABLE rssfeed_entry (_id INTEGER PRIMARY KEY AUTOINCREMENT, channel_id INTEGER,title TEXT,"
					+ String.join("", Arrays.copyOfRange(added, 0, version - 1)) + "_data TEXT);";
			db.execSQL("CREATE TABLE rssfeed_channel (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT UNIQUE,link TEXT UNIQUE,last_update TEXT);");
			db.execSQL(entry);
			db.execSQL("INSERT INTO rssfeed_entry (title) VALUES ('kept')");
			// setVersion writes the user_version that SQLiteOpenHelper compares with its own
			// version when the next helper opens.
			db.setVersion(version);
			db.close();
			db = new FeedDatabaseHelper(context).getWritableDatabase();
			// Selecting all three added columns fails unless the upgrade added each one, and the
			// kept row shows that upgrading preserves existing data.
			try (Cursor c = db.rawQuery("SELECT title, media_link, guid, last_update FROM rssfeed_entry", null)) {
				assertTrue(c.moveToFirst());
				assertEquals("kept", c.getString(0));
			}
		}
	}

	@Test
	public void updateAfterAnUpgradeWithShortYearsUnreadableDatesAndAudio() throws Exception {
		// A version 2 store: entries have no guid column yet.
		SQLiteDatabase db = context.openOrCreateDatabase("rssfeed.db", 0, null);
		db.execSQL("CREATE TABLE rssfeed_channel (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT UNIQUE,link TEXT UNIQUE,last_update TEXT);");
		db.execSQL("CREATE TABLE rssfeed_entry (_id INTEGER PRIMARY KEY AUTOINCREMENT, channel_id INTEGER,title TEXT,description TEXT,summary TEXT,content TEXT,link TEXT,pubdate TEXT,updated TEXT,author TEXT,thumb TEXT,has_been_read boolean,media_link TEXT,_data TEXT);");
		// This row shares its title and link with the feed's first item, which now carries a guid.
		// Getting three titles and not four shows the update matched it instead of inserting a
		// copy.
		db.execSQL("INSERT INTO rssfeed_entry (title, link, pubdate) VALUES ('Stored before', 'http://localhost:8765/news/kept', '2026-12-01T00:00:00Z')");
		db.setVersion(2);
		db.close();
		server = FeedServer.start();
		// This replaces the whole sample feed with three items: one already stored, one dated with
		// a two-digit year, and one with an unreadable date and an audio enclosure.
		server.setFeed("<rss version=\"2.0\"><channel><title>Mivorio News</title><link>http://localhost:8765/</link>"
				+ "<item><title>Stored before</title><link>http://localhost:8765/news/kept</link><guid>kept</guid><pubDate>Tue, 01 Dec 2026 00:00:00 GMT</pubDate></item>"
				+ "<item><title>Short year</title><link>http://localhost:8765/news/short</link><pubDate>Wed, 16 Dec 26 10:00:00 GMT</pubDate></item>"
				+ "<item><title>Podcast</title><link>http://localhost:8765/news/podcast</link><pubDate>next Tuesday</pubDate>"
				+ "<enclosure url=\"http://localhost:8765/episode.mp3\" length=\"1\" type=\"audio/mpeg\"/></item></channel></rss>");
		assertTrue(update());
		// The order follows pubdate DESC. The two-digit year is read as the full year, so that
		// item sorts first, and Podcast, stored with a null pubdate, sorts last.
		assertEquals(Arrays.asList("Short year", "Stored before", "Podcast"), titles());
		try (Cursor c = cr.query(EntriesContract.ENTRIES_URI, null, "title=?", new String[]{"Short year"}, null)) {
			assertTrue(c.moveToFirst());
			assertEquals("2026-12-16T10:00:00Z", c.getString(c.getColumnIndexOrThrow("pubdate")));
		}
		// An audio enclosure is stored only as media_link; no thumbnail or local file is kept for
		// it.
		try (Cursor c = cr.query(EntriesContract.ENTRIES_URI, null, "title=?", new String[]{"Podcast"}, null)) {
			assertTrue(c.moveToFirst());
			assertTrue(c.isNull(c.getColumnIndexOrThrow("pubdate")));
			assertTrue(c.isNull(c.getColumnIndexOrThrow("thumb")));
			assertTrue(c.isNull(c.getColumnIndexOrThrow("_data")));
			assertEquals("http://localhost:8765/episode.mp3", c.getString(c.getColumnIndexOrThrow("media_link")));
		}
	}

	@Test
	public void dateFormatterReadsFeedDatesAndSaysHowLongAgo() {
		// Output is always the UTC ISO form, with numeric offsets and named zones folded in: +0100
		// moves the time back one hour and EST moves it forward five. A string with no weekday or
		// no seconds is still read.
		assertEquals("2026-12-15T18:30:00Z", DateFormatter.format(DateFormatter.parse("Tue, 15 Dec 2026 18:30:00 GMT")));
		assertEquals("2026-12-14T08:00:00Z", DateFormatter.format(DateFormatter.parse("Mon, 14 Dec 2026 09:00:00 +0100")));
		assertEquals("2026-12-10T13:05:00Z", DateFormatter.format(DateFormatter.parse("Thu, 10 Dec 2026 08:05:00 EST")));
		assertEquals("2026-12-05T07:00:00Z", DateFormatter.format(DateFormatter.parse("5 Dec 2026 07:00 +0000")));
		// A Date with no millisecond part survives format then parse unchanged.
		assertEquals(new Date(1781000000000L), DateFormatter.parse(DateFormatter.format(new Date(1781000000000L))));
		// The two instants are one day apart (86400000 ms), and their formatted strings compare in
		// the same order, which ORDER BY pubdate on text depends on.
		assertTrue(DateFormatter.format(new Date(1759190400000L)).compareTo(DateFormatter.format(new Date(1759276800000L))) < 0);
		// Unreadable text and null both give null rather than throwing.
		assertNull(DateFormatter.parse("yesterday"));
		assertNull(DateFormatter.parse(null));
		Date now = new Date();
		// formatRelative picks the unit from the gap to now, giving 5 minutes, 2 hours and 3 days
		// in these cases.
		assertEquals("5 minutes ago", DateFormatter.formatRelative(new Date(now.getTime() - 5 * 60000L), now));
		assertEquals("2 hours ago", DateFormatter.formatRelative(new Date(now.getTime() - 2 * 3600000L), now));
		assertEquals("3 days ago", DateFormatter.formatRelative(new Date(now.getTime() - 3 * 86400000L), now));
	}

	@Test
	public void feedItemWriterListsTheEntryInOrderWithEnclosureOverMedia() throws Exception {
		ContentValues channel = new ContentValues();
		// parse reads the bundled sample into entries and, as a side effect, fills channel with
		// the channel's fields.
		FeedEntry entry = FeedUpdateTask.parse(FeedServer.class.getResourceAsStream("rss.xml"), channel).get(0);
		assertEquals("Mivorio News", channel.getAsString("title"));
		ArrayList<XmlElement> elements = new ArrayList<>();
		// Both calls append to the same list and differ only in the fourth flag. The expected list
		// ties true to one enclosure element and false to media:content plus media:thumbnail.
		new FeedItemWriter().addFeedItemElements(elements, entry, true, true, false);
		new FeedItemWriter().addFeedItemElements(elements, entry, true, false, false);
		List<String> tags = new ArrayList<>();
		for (XmlElement e : elements) {
			// Tag nodes add their attributes[1], which holds the media URL here, while character
			// nodes contribute just the tag name.
			tags.add(e.tag + (e.type == NodeType.TAG ? "=" + e.attributes[1] : ""));
		}
		List<String> common = Arrays.asList("title", "guid", "link", "description", "content", "pubdate", "updated", "encoded", "author");
		List<String> expected = new ArrayList<>(common);
		expected.add("enclosure=http://localhost:8765/media.png");
		expected.addAll(common);
		expected.addAll(Arrays.asList("media:content=http://localhost:8765/media.png", "media:thumbnail=http://localhost:8765/thumb.png"));
		assertEquals(expected, tags);
		// Index 8 is the author element, the last of the first call's nine common elements.
		assertEquals("Ana Ruiz", elements.get(8).content);
	}
}
