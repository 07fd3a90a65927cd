/*
 * Broadcast receiver tied to one Gallery37764_Content. A broadcast that arrives while that
 * screen's settingWallpaper flag is set shows the success toast and calls
 * runWallpaperChangeIntent; with the flag clear it is ignored.
 */
package com.mivorio.dev354518.app352418;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

final class ContentWallpaperReceiver extends BroadcastReceiver
{
    final Gallery37764_Content content;

    ContentWallpaperReceiver(Gallery37764_Content _content)
    {
        content = _content;
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        if (content.settingWallpaper) {
            Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
            content.runWallpaperChangeIntent();
        }
    }
}
