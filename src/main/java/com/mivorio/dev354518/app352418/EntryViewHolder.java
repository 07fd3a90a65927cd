/*
 * Holds one row's child views and entry id, kept in the row's tag so binding avoids repeated
 * findViewById calls.
 */
package com.mivorio.dev354518.app352418;

import android.widget.ImageView;
import android.widget.TextView;

public final class EntryViewHolder {
    int entryId = 0;
    TextView dateView = null;
    TextView descriptionView = null;
    ImageView thumbnailView = null;
    TextView titleView = null;

    protected EntryViewHolder() {
    }
}
