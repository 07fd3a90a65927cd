/*
 * Lists entries from the provider in a ListView and runs FeedUpdateTask behind a progress bar. A
 * tap reads the row's link and does what action selects: open the pager at that position, show the
 * link in the in-page WebView, or open it outside the app with the WebView as fallback. The
 * WebView replaces the list while it is shown, and Back swaps them back.
 */
package com.mivorio.dev354518.app352418;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

/**
 * The stored feed entries, newest first. Opening the list and the refresh item start a feed
 * update; the adapter requeries by itself when the provider changes.
 */
public class RSSFeedActivity extends SherlockActivity implements AdapterView.OnItemClickListener {
    /**
     * Chooses which branch onItemClick takes, by way of EntryActionSwitchMap.
     */
    EntryAction action = EntryAction.SHOW_RSS_CONTENT;
    private Cursor cursor;
    private ListView listView;
    private ProgressBar progress;
    private WebView linkView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rss_feed_list);
        listView = (ListView) findViewById(R.id.rss_list);
        progress = (ProgressBar) findViewById(R.id.rss_progress);
        linkView = (WebView) findViewById(R.id.rss_link_view);
        cursor = getContentResolver().query(EntriesContract.ENTRIES_URI, null, null, null, "pubdate DESC");
        listView.setAdapter(new EntryListAdapter(this, cursor, listView, R.layout.rss_entry_row, (byte) 0));
        listView.setOnItemClickListener(this);
        update();
    }

    private void update() {
        // Shown before the task starts, and the Runnable passed to FeedUpdateTask hides it when
        // run. Two quick refreshes start two tasks, and the first Runnable to run hides the bar.
        progress.setVisibility(View.VISIBLE);
        new FeedUpdateTask(this, new Runnable() {
            @Override
            public void run() {
                progress.setVisibility(View.GONE);
            }
        }).execute();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getSupportMenuInflater().inflate(R.menu.rss_feed_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.rss_refresh) {
            update();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter's item is a Cursor at that row, read for its link before branching.
        Cursor c = (Cursor) parent.getItemAtPosition(position);
        String link = c.getString(c.getColumnIndexOrThrow("link"));
        // SWITCH_MAP turns the action's ordinal into case 1, 2 or 3; any other value makes the tap
        // do nothing.
        switch (EntryActionSwitchMap.SWITCH_MAP[action.ordinal()]) {
        case 1:
            // Only the position travels; RSSClassicContentActivity queries with the same sort, so
            // it lands on this row.
            startActivity(new Intent(this, RSSClassicContentActivity.class).putExtra(RSSClassicContentActivity.EXTRA_POSITION, position));
            break;
        case 2:
            showLink(link);
            break;
        case 3:
            try {
                ExternalLinkOpener.openLink(this, link);
            } catch (ActivityNotFoundException e) {
                showLink(link);
            }
            break;
        }
    }

    private void showLink(String link) {
        // The list is hidden rather than removed, so Back can show it again.
        listView.setVisibility(View.GONE);
        linkView.setVisibility(View.VISIBLE);
        linkView.loadUrl(link);
    }

    @Override
    public void onBackPressed() {
        // Back from a link shown in the app returns to the list.
        if (linkView.getVisibility() == View.VISIBLE) {
            linkView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closed once the activity is done, because the adapter reads it for as long as the
        // activity lives.
        if (cursor != null) {
            cursor.close();
        }
    }
}
