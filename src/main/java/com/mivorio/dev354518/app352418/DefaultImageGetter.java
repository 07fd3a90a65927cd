/*
 * Returns the adapter's shared placeholder drawable for every HTML image source, ignoring the
 * source string, so no image is ever fetched while titles are rendered.
 */
package com.mivorio.dev354518.app352418;

import android.graphics.drawable.Drawable;
import android.text.Html;

final class DefaultImageGetter implements Html.ImageGetter {
    DefaultImageGetter() {
    }

    @Override
    public final Drawable getDrawable(String source) {
        return EntryListAdapter.placeholderDrawable;
    }
}
