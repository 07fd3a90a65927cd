/*
 * Queries every stored entry newest first and hands the cursor to a ViewPager adapter, opening at
 * the position passed in the intent. The cursor stays open for the pager until onDestroy closes
 * it, and getContent picks the text a page shows.
 */
package com.mivorio.dev354518.app352418;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.actionbarsherlock.app.SherlockFragmentActivity;

/**
 * Pages through the stored entries in the list's order, starting at the tapped one.
 */
public class RSSClassicContentActivity extends SherlockFragmentActivity {
    static final String EXTRA_POSITION = "com.mivorio.dev354518.app352418.ENTRY_POSITION";
    // Put before each entry's content in its WebView.
    String contentOptions = "<meta name=\"viewport\" content=\"width=device-width\"/><style>img{max-width:100%;height:auto}</style>";
    private Cursor cursor;

    /**
     * The entry's content, or its description when it has none.
     */
    public static String getContent(Cursor cursor) {
        String content = cursor.getString(cursor.getColumnIndexOrThrow("content"));
        // Both a null and an empty content fall back; getColumnIndexOrThrow throws if either
        // column is missing.
        if (content == null || content.equals("")) {
            content = cursor.getString(cursor.getColumnIndexOrThrow("description"));
        }
        return content;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rss_content);
        // Same order as RSSFeedActivity's list, so a list position names the same entry here.
        cursor = getContentResolver().query(EntriesContract.ENTRIES_URI, null, null, null, "pubdate DESC");
        ViewPager pager = (ViewPager) findViewById(R.id.rss_pager);
        pager.setAdapter(new RssPagerAdapter(this, this, getSupportFragmentManager(), cursor));
        // Without the extra it opens at the first entry.
        pager.setCurrentItem(getIntent().getIntExtra(EXTRA_POSITION, 0));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (cursor != null) {
            cursor.close();
        }
    }
}
