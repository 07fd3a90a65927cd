/*
 * Hosts a ViewPager of PhotoViewerFragment pages from PhotoPagerAdapter, starting at the
 * index_position extra, or 0 when it is absent. A tap reported through onViewClick flips one
 * shared flag and pushes it to every page the adapter still holds, so all pages show or hide their
 * overlays together. The set_wallpaper menu item reuses Gallery37764.setWallpaper on the current
 * page, and a ContentWallpaperReceiver is registered for the activity's whole life.
 */
package com.mivorio.dev354518.app352418;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

/**
 * The photo viewer: a pager of photos opened at the extra index_position. A tap on a photo shows
 * or hides the titles and captions; the menu sets the current photo as the wallpaper.
 */
public class Gallery37764_Content extends SherlockFragmentActivity implements ViewClickListener
{
	/**
	 * Starts true, so overlays show first; each tap flips it.
	 */
	boolean overlaysVisible = true;
	int viewerMode = 0;
	/**
	 * True after a successful menu set until runWallpaperChangeIntent clears it.
	 */
	boolean settingWallpaper = false;
	private ViewPager pager;
	private PhotoPagerAdapter adapter;
	private ContentWallpaperReceiver wallpaperReceiver;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gallery_content);
		pager = ( ViewPager )findViewById(R.id.gallery_pager);
		adapter = new PhotoPagerAdapter(this, getSupportFragmentManager());
		pager.setAdapter(adapter);
		// ViewPager clamps an index outside the page range to the nearest page.
		pager.setCurrentItem(getIntent().getIntExtra("index_position", 0));
		wallpaperReceiver = new ContentWallpaperReceiver(this);
		// Registered here and unregistered in onDestroy, covering the whole activity life.
		registerReceiver(wallpaperReceiver, new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED));
	}

	@Override
	protected void onDestroy()
	{
		// Unregistered before super.onDestroy so the receiver does not outlive the activity.
		unregisterReceiver(wallpaperReceiver);
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getSupportMenuInflater().inflate(R.menu.gallery_content_menu, menu);
		// Returning true makes the inflated menu show.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if (item.getItemId() == R.id.set_wallpaper)
		{
			// The current page indexes the same file array as the grid, so pages must follow that
			// array's order.
			String fileName = getResources().getStringArray(R.array.Gallery37764_photo_files)[pager.getCurrentItem()];
			settingWallpaper = Gallery37764.setWallpaper(this, fileName);
			return true;
		}
		// Items other than set_wallpaper go to the superclass.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onViewClick(View view)
	{
		// Flipped once per tap, before any page is updated, so every page receives the same new
		// value.
		overlaysVisible = !overlaysVisible;
		for (int i = 0; i < adapter.getCount(); i++)
		{
			// A page the adapter holds no fragment for returns null and is skipped.
			Fragment fragment = adapter.getCachedFragment(i);
			if (fragment != null)
			{
				(( PhotoViewerFragment )fragment).setOverlaysVisible(overlaysVisible);
			}
		}
	}

	/**
	 * Ends the wallpaper change: later wallpaper-changed broadcasts are ignored.
	 */
	void runWallpaperChangeIntent()
	{
		settingWallpaper = false;
	}
}
