/*
 * Shows a GridView of thumbnails through ThumbnailGridAdapter, opens a photo through
 * GalleryItemClickListener, and on a long press applies the chosen photo asset as the wallpaper. A
 * WallpaperSetReceiver is registered from onCreate to onDestroy for wallpaper-changed broadcasts,
 * and settingWallpaper records whether a change this activity started is still pending.
 */
package com.mivorio.dev354518.app352418;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.actionbarsherlock.app.SherlockActivity;

import java.io.IOException;
import java.io.InputStream;

/**
 * The gallery: a grid of thumbnails. A tap opens the photo viewer, a long press sets the photo as
 * the wallpaper.
 */
public class Gallery37764 extends SherlockActivity implements AdapterView.OnItemLongClickListener
{
	/**
	 * Pixel size from R.dimen.gallery_thumbnail_size, set in onCreate before the adapter is built.
	 */
	int thumbnailSize;
	/**
	 * True after a successful setWallpaper until runWallpaperChangeIntent clears it; a failed
	 * attempt leaves it false.
	 */
	boolean settingWallpaper = false;
	private WallpaperSetReceiver wallpaperReceiver;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gallery_grid);
		thumbnailSize = getResources().getDimensionPixelSize(R.dimen.gallery_thumbnail_size);
		GridView grid = ( GridView )findViewById(R.id.gallery_grid);
		grid.setAdapter(new ThumbnailGridAdapter(this, this));
		grid.setOnItemClickListener(new GalleryItemClickListener(this));
		grid.setOnItemLongClickListener(this);
		wallpaperReceiver = new WallpaperSetReceiver(this);
		// Registered here and unregistered in onDestroy, so the receiver hears broadcasts for the
		// activity's whole life, even while it is stopped.
		registerReceiver(wallpaperReceiver, new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED));
	}

	@Override
	protected void onDestroy()
	{
		// Unregistered before super.onDestroy; a receiver left registered would keep the activity
		// from being freed.
		unregisterReceiver(wallpaperReceiver);
		super.onDestroy();
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Position indexes R.array.Gallery37764_photo_files, so the grid must list photos in that
		// array's order; e.g. position 2 sets the third file.
		settingWallpaper = setWallpaper(this, getResources().getStringArray(R.array.Gallery37764_photo_files)[position]);
		// Returning true consumes the long press, so no click follows it.
		return true;
	}

	/**
	 * Ends the wallpaper change: later wallpaper-changed broadcasts are ignored.
	 */
	void runWallpaperChangeIntent()
	{
		settingWallpaper = false;
	}

	/**
	 * Hands the gallery photo with this file name to WallpaperManager. False when it cannot be set.
	 */
	static boolean setWallpaper(Context context, String fileName)
	{
		try
		{
			// Photos are read from the APK's assets in this fixed folder.
			InputStream stream = context.getAssets().open("Gallery37764/gallery_352418_354518_37764/" + fileName);
			try
			{
				// The image is decoded and applied here, on the calling thread, which is the UI
				// thread when a long press or menu item calls it.
				WallpaperManager.getInstance(context).setStream(stream);
			}
			finally
			{
				// Closed even if setStream throws.
				stream.close();
			}
			return true;
		}
		catch (IOException e)
		{
			// A missing asset or failed set gives false, so the caller's settingWallpaper stays
			// false.
			return false;
		}
	}
}
