package com.mivorio.dev354518.app352418;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import feedserver.FeedServer;

import java.time.Duration;
import java.util.Date;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class RssScreensTest {
    private FeedServer server;

    @Before
    public void startServer() {
        server = FeedServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    static void settle(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static int thumbRes(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.thumbnail)).getDrawable()).getCreatedFromResId();
    }

    private RSSFeedActivity openList() throws Exception {
        DashboardActivity dash = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        ((ListView) ((ViewGroup) dash.findViewById(android.R.id.content)).getChildAt(0)).performItemClick(null, 4, 4);
        RSSFeedActivity a = Robolectric.buildActivity(RSSFeedActivity.class, shadowOf(dash).getNextStartedActivity()).setup().visible().get();
        final ListView list = (ListView) a.findViewById(R.id.rss_list);
        settle(() -> a.findViewById(R.id.rss_progress).getVisibility() == View.GONE && list.getChildCount() > 0
                && ((ImageView) list.getChildAt(0).findViewById(R.id.thumbnail)).getDrawable() != null);
        return a;
    }

    @Test
    public void listFillsFromFeedAndRefreshes() throws Exception {
        RSSFeedActivity a = openList();
        ListView list = (ListView) a.findViewById(R.id.rss_list);
        assertEquals(4, list.getCount());
        View harbour = list.getChildAt(0), library = list.getChildAt(2);
        assertEquals("Harbour lights festival opens", text(harbour, R.id.entry_title));
        assertEquals("New ferry timetable", text(list.getChildAt(1), R.id.entry_title));
        assertEquals("The harbour lights festival opens on Friday.", text(harbour, R.id.entry_description));
        assertEquals(View.GONE, library.findViewById(R.id.entry_description).getVisibility());
        assertEquals(DateFormatter.formatRelative(DateFormatter.parse("12 Dec 2026 16:45:00 +0000"), new Date()), text(library, R.id.entry_date));
        assertNotEquals(R.drawable.rss_feed_default, thumbRes(harbour));
        assertNotEquals(R.drawable.rss_feed_default, thumbRes(list.getChildAt(1)));
        assertEquals(R.drawable.rss_feed_default, thumbRes(library));

        server.addItem("Bridge reopens", "http://localhost:8765/news/bridge", "The bridge is open again.");
        shadowOf(a).clickMenuItem(R.id.rss_refresh);
        assertEquals(View.VISIBLE, a.findViewById(R.id.rss_progress).getVisibility());
        settle(() -> list.getCount() == 5 && a.findViewById(R.id.rss_progress).getVisibility() == View.GONE);
        Cursor top = (Cursor) list.getItemAtPosition(0);
        assertEquals("Bridge reopens", top.getString(top.getColumnIndexOrThrow("title")));
        assertEquals(1, list.getFirstVisiblePosition());
        assertEquals("Harbour lights festival opens", text(list.getChildAt(0), R.id.entry_title));
    }
}
