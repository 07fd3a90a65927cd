/*
 * Builds one content fragment per cursor row for a pager. Each fragment gets the row's title,
 * link, content from RSSClassicContentActivity.getContent and a relative date, plus the activity's
 * contentOptions.
 */
package com.mivorio.dev354518.app352418;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.Date;

public final class RssPagerAdapter extends CursorFragmentPagerAdapter {
    final RSSClassicContentActivity activity;

    public RssPagerAdapter(RSSClassicContentActivity activity, Context context, FragmentManager fm, Cursor cursor) {
        super(context, fm, cursor);
        this.activity = activity;
    }

    @Override
    public final Fragment createFragment(Cursor cursor) {
        String title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
        String link = cursor.getString(cursor.getColumnIndexOrThrow("link"));
        String content = RSSClassicContentActivity.getContent(cursor);
        String date = "";
        String date_str = cursor.getString(cursor.getColumnIndexOrThrow("pubdate"));
        // An empty, null or unparsable pubdate leaves the date as an empty string. A parsed date
        // is formatted relative to the moment the fragment is created.
        if (date_str != null && !date_str.equals("")) {
            Date pub_date = DateFormatter.parse(date_str);
            Date now = new Date();
            if (pub_date != null) {
                date = DateFormatter.formatRelative(pub_date, now);
            }
        }
        return RSSContentFragment.newInstance(title, link, content, date, this.activity.contentOptions);
    }
}
