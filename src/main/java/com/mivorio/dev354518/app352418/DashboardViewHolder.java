/*
 * Caches a dashboard row's child views, found once and stored as the row's tag.
 */
package com.mivorio.dev354518.app352418;

import android.widget.ImageView;
import android.widget.TextView;

final class DashboardViewHolder
{
    TextView titleView = null;
    TextView subtitleView = null;
    ImageView thumbnailView = null;
    int position = 0;
}
