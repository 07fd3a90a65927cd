/*
 * Broadcast receiver tied to a Gallery37764. A broadcast that arrives while the gallery's
 * settingWallpaper flag is set shows the success toast and calls runWallpaperChangeIntent;
 * otherwise it is ignored.
 */
package com.mivorio.dev354518.app352418;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

final class WallpaperSetReceiver extends BroadcastReceiver
{
    final Gallery37764 gallery;

    WallpaperSetReceiver(Gallery37764 _gallery)
    {
        gallery = _gallery;
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        if (gallery.settingWallpaper) {
            Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
            gallery.runWallpaperChangeIntent();
        }
    }
}
