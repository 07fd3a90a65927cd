/*
 * Exposes the content URI for feed channels, parsed once in a static initializer, along with the
 * BaseColumns column constants.
 */
package com.mivorio.dev354518.app352418;

import android.net.Uri;
import android.provider.BaseColumns;

public final class ChannelsContract implements BaseColumns {
    public static final Uri CHANNELS_URI;

    static {
        CHANNELS_URI = Uri.parse("content://com.mivorio.dev354518.app352418.provider.RSSFeed/channels");
    }
}
