/*
 * Tests the photo gallery: the thumbnail grid, the full-screen viewer pager, setting the
 * wallpaper, and the load callbacks that may only reach an image view still waiting for them.
 * Static helpers, also used by ImageViewTouchTest, build multi-pointer touch events relative to a
 * shared base time and drain the main looper. Other helpers open the gallery from dashboard row 3
 * or the viewer from a grid cell. Real sleeps alternate with looper idles because image loading
 * runs off the main thread and posts its results back. Colours are checked by reading one pixel of
 * the bitmap an ImageView shows.
 */
package com.mivorio.dev354518.app352418;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {
	/**
	 * Shared base down time for event(). Each gesture resets it to the current uptime, so event
	 * offsets count from that gesture's first down.
	 */
	static long time = SystemClock.uptimeMillis();

	/**
	 * Forty rounds of a 20 ms real sleep, each followed by a full idle: about 0.8 s of wall time
	 * for background loads to post their results.
	 */
	static void settle() throws InterruptedException {
		for (int i = 0; i < 40; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/**
	 * Advances the paused looper's clock by ms and runs the messages that fall due in that span,
	 * such as tap timeouts and zoom steps.
	 */
	static void idle(int ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/**
	 * Expects a BitmapDrawable; a null or other drawable throws, which fails the test.
	 */
	static int colour(ImageView view) {
		return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(0, 0);
	}

	static void touch(View view, int action, long at, float... xy) {
		view.dispatchTouchEvent(event(action, at, xy));
	}

	/** A touch event at time (ms after time); xy holds one pair per pointer. */
	static MotionEvent event(int action, long at, float... xy) {
		// The pointer count is half the number of coordinates, so four values give two pointers
		// with ids 0 and 1. The down time is time and the event time is time + at; x and y
		// precision are 1 and the remaining fields are 0.
		int n = xy.length / 2;
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
			coords[i].pressure = 1;
		}
		return MotionEvent.obtain(time, time + at, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	static Gallery37764 openGallery() throws Exception {
		DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
		ListView list = (ListView) ((ViewGroup) dashboard.findViewById(android.R.id.content)).getChildAt(0);
		list.performItemClick(null, 3, 3);
		Intent intent = shadowOf(dashboard).getNextStartedActivity();
		Gallery37764 gallery = Robolectric.buildActivity(Gallery37764.class, intent).setup().visible().get();
		GridView grid = (GridView) gallery.findViewById(R.id.gallery_grid);
		// Waits at most 25 settles for the third cell's thumbnail, which is taken as the last one
		// to load.
		for (int i = 0; i < 25 && ((ImageView) grid.getChildAt(2).findViewById(R.id.thumbnail)).getDrawable() == null; i++) {
			settle();
		}
		return gallery;
	}

	static Gallery37764_Content openViewer(int position) throws Exception {
		Gallery37764 gallery = openGallery();
		GridView grid = (GridView) gallery.findViewById(R.id.gallery_grid);
		// The viewer is built from the intent the grid click started, so it gets the same extras,
		// including the clicked position.
		grid.performItemClick(grid.getChildAt(position), position, position);
		Intent intent = shadowOf(gallery).getNextStartedActivity();
		Gallery37764_Content viewer = Robolectric.buildActivity(Gallery37764_Content.class, intent).setup().visible().get();
		settle();
		return viewer;
	}

	static View page(Gallery37764_Content viewer, int position) {
		ViewPager pager = (ViewPager) viewer.findViewById(R.id.gallery_pager);
		// Relies on the pager adapter having already created the fragment at that position.
		return ((PhotoPagerAdapter) pager.getAdapter()).getCachedFragment(position).getView();
	}

	/**
	 * The system wallpaper's first pixel must equal the full photo's colour. The wallpaper-changed
	 * broadcast is then sent twice, and exactly one success toast must appear in total.
	 */
	static void assertWallpaperToastOnce(android.content.Context context, int photoColour) {
		assertEquals(photoColour, shadowOf(WallpaperManager.getInstance(context)).getBitmap(WallpaperManager.FLAG_SYSTEM).getPixel(0, 0));
		for (int i = 0; i < 2; i++) {
			context.getApplicationContext().sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void gridShowsThumbnailsOpensViewerAndSetsWallpaper() throws Exception {
		Gallery37764 gallery = openGallery();
		GridView grid = (GridView) gallery.findViewById(R.id.gallery_grid);
		int[] thumbs = {0xFFFF9999, 0xFF99FF99, 0xFF9999FF};
		assertEquals(3, grid.getChildCount());
		for (int i = 0; i < 3; i++) {
			assertEquals(thumbs[i], colour((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail)));
		}
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		Intent intent = shadowOf(gallery).getNextStartedActivity();
		assertEquals(Gallery37764_Content.class.getName(), intent.getComponent().getClassName());
		// The clicked position travels as the "index_position" extra; the default of -1 makes its
		// absence fail.
		assertEquals(1, intent.getIntExtra("index_position", -1));

		// A long press on a cell sets that photo as the wallpaper; settingWallpaper must be false
		// again once the broadcasts are handled.
		grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
		assertWallpaperToastOnce(gallery, 0xFFCC2222);
		assertFalse(gallery.settingWallpaper);
	}

	@Test
	public void viewerShowsPagesTogglesOverlaysAndSetsWallpaper() throws Exception {
		Gallery37764_Content viewer = openViewer(1);
		ViewPager pager = (ViewPager) viewer.findViewById(R.id.gallery_pager);
		assertEquals(1, pager.getCurrentItem());
		assertEquals("Green Garden", ((TextView) page(viewer, 1).findViewById(R.id.photo_title)).getText().toString());
		assertEquals("The garden in early summer", ((TextView) page(viewer, 1).findViewById(R.id.photo_caption)).getText().toString());
		assertEquals(0xFF22AA22, colour((ImageView) page(viewer, 1).findViewById(R.id.photo_image)));

		float w = pager.getWidth(), y = pager.getHeight() / 2;
		// A right-to-left swipe: down at 80% of the width, six moves 10 ms apart each 10% further
		// left, and up at 20%. This must move the pager from item 1 to item 2.
		touch(pager, MotionEvent.ACTION_DOWN, 0, w * 0.8f, y);
		for (int i = 1; i <= 6; i++) {
			touch(pager, MotionEvent.ACTION_MOVE, 10 * i, w * (0.8f - 0.1f * i), y);
		}
		touch(pager, MotionEvent.ACTION_UP, 70, w * 0.2f, y);
		assertEquals(2, pager.getCurrentItem());
		assertEquals("Blue Harbour", ((TextView) page(viewer, 2).findViewById(R.id.photo_title)).getText().toString());

		View image = page(viewer, 2).findViewById(R.id.photo_image);
		// Each single tap on the photo must toggle the overlays on both cached pages, hiding them
		// first and then showing them. idle(400) lets the tap timeout pass so the tap is not held
		// back waiting for a second one.
		for (int visibility : new int[] {View.GONE, View.VISIBLE}) {
			time = SystemClock.uptimeMillis();
			touch(image, MotionEvent.ACTION_DOWN, 0, 50, 50);
			touch(image, MotionEvent.ACTION_UP, 10, 50, 50);
			idle(400);
			for (int i = 1; i <= 2; i++) {
				assertEquals(visibility, page(viewer, i).findViewById(R.id.photo_overlays).getVisibility());
			}
		}

		assertTrue(shadowOf(viewer).clickMenuItem(R.id.set_wallpaper));
		assertWallpaperToastOnce(viewer, 0xFF2244CC);
	}

	@Test
	public void loadsReachOnlyTheViewStillWaitingForThem() throws Exception {
		Gallery37764 gallery = openGallery();
		// A second adapter on the same grid lets getView be called directly with chosen
		// convertViews, without disturbing the grid's own children.
		ThumbnailGridAdapter adapter = new ThumbnailGridAdapter(gallery, gallery);
		GridView grid = (GridView) gallery.findViewById(R.id.gallery_grid);
		adapter.getView(0, null, grid);
		settle();
		// The cell built for position 1 is rebound to position 0 at once, while its load for 1 may
		// still be pending. Position 0's thumbnail must show right away with no pending tag, and
		// it must still be there after settling, so the late result for 1 did not replace it.
		View cell = adapter.getView(1, null, grid);
		adapter.getView(0, cell, grid);
		ImageView thumbnail = (ImageView) cell.findViewById(R.id.thumbnail);
		assertEquals(0xFFFF9999, colour(thumbnail));
		assertNull(thumbnail.getTag());
		settle();
		assertEquals(0xFFFF9999, colour(thumbnail));

		BitmapDrawable other = (BitmapDrawable) ((ImageView) grid.getChildAt(2).findViewById(R.id.thumbnail)).getDrawable();
		thumbnail.setTag("elsewhere");
		// The callback compares its key with the view's tag. "elsewhere" does not match, so the
		// drawable is kept. "a/b.PNG" matches "A/B.png" regardless of case, so the new drawable is
		// set and the tag is cleared.
		new ImageViewCallback(thumbnail, "A/B.png").onBitmapLoaded(other);
		assertEquals(0xFFFF9999, colour(thumbnail));
		thumbnail.setTag("a/b.PNG");
		new ImageViewCallback(thumbnail, "A/B.png").onBitmapLoaded(other);
		assertEquals(0xFF9999FF, colour(thumbnail));
		assertNull(thumbnail.getTag());
	}
}
