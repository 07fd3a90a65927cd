/*
 * Tests the RSS screens against a local FeedServer started before and stopped after each test. It
 * covers the entry list opened from dashboard row 4, its refresh, the three tap actions, the
 * content pager and its WebView client, and the adapter's row-binding rules. Feed loads run in the
 * background, so settle() polls a readiness condition while letting both real time and looper time
 * pass. Results are read back from the list's rows, the cursor behind it, and the shadows of
 * started intents and WebViews.
 */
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

    /**
     * Up to 250 rounds, about 5 s of real time, each adding 50 ms of looper time, stopping as soon
     * as done is true. A final 100 ms runs anything the last step posted, so settle(() -> true)
     * only does that final step.
     */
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

    /**
     * Thumbnails are told apart by the resource id their drawable was created from. A downloaded
     * image does not carry rss_feed_default's id.
     */
    static int thumbRes(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.thumbnail)).getDrawable()).getCreatedFromResId();
    }

    private RSSFeedActivity openList() throws Exception {
        DashboardActivity dash = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        ((ListView) ((ViewGroup) dash.findViewById(android.R.id.content)).getChildAt(0)).performItemClick(null, 4, 4);
        RSSFeedActivity a = Robolectric.buildActivity(RSSFeedActivity.class, shadowOf(dash).getNextStartedActivity()).setup().visible().get();
        final ListView list = (ListView) a.findViewById(R.id.rss_list);
        // The list is ready when the progress view is gone, at least one row exists and the first
        // row's thumbnail has a drawable.
        settle(() -> a.findViewById(R.id.rss_progress).getVisibility() == View.GONE && list.getChildCount() > 0
                && ((ImageView) list.getChildAt(0).findViewById(R.id.thumbnail)).getDrawable() != null);
        return a;
    }

    @Test
    public void listFillsFromFeedAndRefreshes() throws Exception {
        RSSFeedActivity a = openList();
        ListView list = (ListView) a.findViewById(R.id.rss_list);
        // The feed must give four entries in this order. Entry 2 has no description, entries 0 and
        // 1 show downloaded thumbnails, and entry 2 falls back to the default.
        assertEquals(4, list.getCount());
        View harbour = list.getChildAt(0), library = list.getChildAt(2);
        assertEquals("Harbour lights festival opens", text(harbour, R.id.entry_title));
        assertEquals("New ferry timetable", text(list.getChildAt(1), R.id.entry_title));
        assertEquals("The harbour lights festival opens on Friday.", text(harbour, R.id.entry_description));
        assertEquals(View.GONE, library.findViewById(R.id.entry_description).getVisibility());
        // The expected date text is recomputed with DateFormatter from entry 2's pubdate, relative
        // to now.
        assertEquals(DateFormatter.formatRelative(DateFormatter.parse("12 Dec 2026 16:45:00 +0000"), new Date()), text(library, R.id.entry_date));
        assertNotEquals(R.drawable.rss_feed_default, thumbRes(harbour));
        assertNotEquals(R.drawable.rss_feed_default, thumbRes(list.getChildAt(1)));
        assertEquals(R.drawable.rss_feed_default, thumbRes(library));

        // After a new item is added and refresh is pressed, progress must show at once. The list
        // must then grow to five entries, with the new item first.
        server.addItem("Bridge reopens", "http://localhost:8765/news/bridge", "The bridge is open again.");
        shadowOf(a).clickMenuItem(R.id.rss_refresh);
        assertEquals(View.VISIBLE, a.findViewById(R.id.rss_progress).getVisibility());
        settle(() -> list.getCount() == 5 && a.findViewById(R.id.rss_progress).getVisibility() == View.GONE);
        Cursor top = (Cursor) list.getItemAtPosition(0);
        assertEquals("Bridge reopens", top.getString(top.getColumnIndexOrThrow("title")));
        // First visible position 1 means the list kept the old top entry in view instead of
        // scrolling to the new one.
        assertEquals(1, list.getFirstVisiblePosition());
        assertEquals("Harbour lights festival opens", text(list.getChildAt(0), R.id.entry_title));
    }

    private static void tap(ListView list, int position) {
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
    }

    @Test
    public void tapDoesEachEntryAction() throws Exception {
        RSSFeedActivity a = openList();
        ListView list = (ListView) a.findViewById(R.id.rss_list);
        WebView web = (WebView) a.findViewById(R.id.rss_link_view);
        String link = "http://localhost:8765/news/ferry-timetable";
        tap(list, 1);
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(RSSClassicContentActivity.class.getName(), open.getComponent().getClassName());
        // action is a field on the activity read on each tap. The default opens
        // RSSClassicContentActivity, OPEN_LINK_IN_BROWSER starts ACTION_VIEW on the entry's link,
        // and OPEN_LINK_IN_APP starts nothing and shows the link in rss_link_view.
        a.action = EntryAction.OPEN_LINK_IN_BROWSER;
        tap(list, 1);
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(link, view.getDataString());
        a.action = EntryAction.OPEN_LINK_IN_APP;
        tap(list, 1);
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(link, shadowOf(web).getLastLoadedUrl());
        // While the in-app web view shows, back must hide it and show the list again rather than
        // finish the activity.
        a.onBackPressed();
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, web.getVisibility());
        assertFalse(a.isFinishing());
    }

    @Test
    public void contentPagerAndItsLinks() throws Exception {
        RSSFeedActivity a = openList();
        ListView list = (ListView) a.findViewById(R.id.rss_list);
        String date = text(list.getChildAt(1), R.id.entry_date);
        tap(list, 1);
        RSSClassicContentActivity c = Robolectric.buildActivity(RSSClassicContentActivity.class, shadowOf(a).getNextStartedActivity()).setup().visible().get();
        settle(() -> true);
        ViewPager pager = (ViewPager) c.findViewById(R.id.rss_pager);
        assertEquals(1, pager.getCurrentItem());
        // FragmentPagerAdapter tags its fragments "android:switcher:" + pager id + ":" + item id,
        // so the page for a position is found through the list's item id at that position.
        View page = c.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.rss_pager + ":" + list.getItemIdAtPosition(1)).getView();
        assertEquals("New ferry timetable", text(page, R.id.rss_content_title));
        assertEquals(date, text(page, R.id.rss_content_date));
        WebView web = (WebView) page.findViewById(R.id.rss_content_web);
        // The entry body is loaded as data with a base URL, so the check reads the shadow's last
        // loadDataWithBaseURL call.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("the first ferry leaves at 6:15"));

        page.findViewById(R.id.rss_content_link).performClick();
        assertEquals("http://localhost:8765/news/ferry-timetable", shadowOf(c).getNextStartedActivity().getDataString());
        RssWebViewClient client = (RssWebViewClient) shadowOf(web).getWebViewClient();
        // Page start and finish must show and hide the page's own progress view.
        client.onPageStarted(web, "about:blank", null);
        assertEquals(View.VISIBLE, page.findViewById(R.id.rss_content_progress).getVisibility());
        client.onPageFinished(web, "about:blank");
        assertEquals(View.GONE, page.findViewById(R.id.rss_content_progress).getVisibility());
        assertTrue(client.shouldOverrideUrlLoading(web, "tel:5550100"));
        assertEquals(Intent.ACTION_DIAL, shadowOf(c).getNextStartedActivity().getAction());
        // With the hit test reporting an anchor, an http link must be opened in another app. An
        // asset page must be loaded inside the WebView without starting anything.
        shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, "x"));
        client.shouldOverrideUrlLoading(web, "http://example.com/more");
        assertEquals("http://example.com/more", shadowOf(c).getNextStartedActivity().getDataString());
        client.shouldOverrideUrlLoading(web, "file:///android_asset/page.html");
        assertNull(shadowOf(c).getNextStartedActivity());
        assertEquals("file:///android_asset/page.html", shadowOf(web).getLastLoadedUrl());

        pager.setCurrentItem(2);
        settle(() -> true);
        page = c.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.rss_pager + ":" + list.getItemIdAtPosition(2)).getView();
        assertEquals("Library hours extended", text(page, R.id.rss_content_title));
    }

    @Test
    public void adapterSummaryDateAndContentRules() {
        // Columns the adapter and getContent are expected to read. DateFormatter.parse must accept
        // this pubdate form as well as the one in the list test.
        String[] cols = {"_id", "title", "summary", "link", "content", "pubdate", "thumb", "media_link", "description"};
        MatrixCursor c = new MatrixCursor(cols);
        // Three rows trace the rules. The summary "\n  Hello" is trimmed to "Hello". A summary
        // equal to the title, or an empty one, is hidden. A garbage or null pubdate gives an empty
        // date. Content is used when non-empty, else description, so A and B give "D" and C gives
        // "C!". Every thumb is null, so the default thumbnail shows.
        c.addRow(new Object[]{91, "A", "\n  Hello", "l", null, "2026-12-01T10:00:00Z", null, null, "D"});
        c.addRow(new Object[]{92, "B", "B", "l", "", "garbage", null, null, "D"});
        c.addRow(new Object[]{93, "C", "", "l", "C!", null, null, null, "D"});
        // One row view is made and rebound at each cursor position, as a recycled list row would
        // be, so bindView must reset whatever the previous row set.
        EntryListAdapter adapter = new EntryListAdapter(RuntimeEnvironment.getApplication(), c, null, R.layout.rss_entry_row, (byte) 0);
        View row = adapter.newView(RuntimeEnvironment.getApplication(), c, null);
        String[] summaries = {"Hello", null, null};
        String[] dates = {DateFormatter.formatRelative(DateFormatter.parse("2026-12-01T10:00:00Z"), new Date()), "", ""};
        String[] contents = {"D", "D", "C!"};
        for (int i = 0; i < 3; i++) {
            c.moveToPosition(i);
            adapter.bindView(row, RuntimeEnvironment.getApplication(), c);
            View summary = row.findViewById(R.id.entry_description);
            assertEquals(summaries[i] == null ? View.GONE : View.VISIBLE, summary.getVisibility());
            if (summaries[i] != null) {
                assertEquals(summaries[i], text(row, R.id.entry_description));
            }
            assertEquals(dates[i], text(row, R.id.entry_date));
            assertEquals(R.drawable.rss_feed_default, thumbRes(row));
            assertEquals(contents[i], RSSClassicContentActivity.getContent(c));
        }
    }
}
