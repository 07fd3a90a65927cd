/*
 * Checks the launcher dashboard: the package's launch intent must target DashboardActivity, and
 * its five rows must show the expected titles, icons and subtitles and open the expected section
 * activities. All of this must still hold after coming back from a section. The three arrays are
 * indexed by row, so a new section needs an entry in each, in the same order. A second test covers
 * DrawableImageViewTarget dropping a drawable whose row has since been reused for another
 * position.
 */
package com.mivorio.dev354518.app352418;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest {

	private static final String[] TITLES = {"Welcome", "Our Services", "Contact Us", "Photo Gallery", "News Feed"};
	/**
	 * Expected ARGB value of pixel (1,1) in each row's loaded icon.
	 */
	private static final int[] ICON_COLOURS = {0xffd32f2f, 0xff388e3c, 0xff1976d2, 0xfff9a825, 0xffef6c00};
	private static final String[] SECTIONS = {"Custompage172689", "Custompage172690", "Custompage172694", "Gallery37764", "RSSFeedActivity"};

	private ActivityController<DashboardActivity> launch() {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// Fails before any row is checked if the manifest's launcher is not the dashboard.
		assertEquals(DashboardActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(DashboardActivity.class, intent).setup().visible();
	}

	private static ImageView thumbnail(ListView list, int row) {
		return (ImageView) list.getChildAt(row).findViewById(R.id.dashboard_thumbnail);
	}

	@Test
	public void launcherListsTheSectionsOpensThemAndShowsThemAgainOnReturn() throws Exception {
		ActivityController<DashboardActivity> controller = launch();
		// The second and third rounds come back to the dashboard from the section opened last.
		for (int round = 0; round < 3; round++) {
			if (round > 0) {
				// A full pause, stop, restart, start and resume cycle stands in for returning from
				// the section opened last, so the rows are checked again after the activity comes
				// back.
				controller.pause().stop().restart().start().resume();
			}
			Activity activity = controller.get();
			ListView list = (ListView) activity.findViewById(android.R.id.list);
			assertEquals(TITLES.length, list.getChildCount());
			// Icons load off the main thread. The last row's thumbnail getting a drawable is taken
			// as the sign that all are loaded, waiting at most 100 rounds of 20 ms plus a looper
			// drain.
			for (int i = 0; i < 100 && thumbnail(list, TITLES.length - 1).getDrawable() == null; i++) {
				Thread.sleep(20);
				ShadowLooper.idleMainLooper();
			}
			for (int row = 0; row < TITLES.length; row++) {
				View view = list.getChildAt(row);
				assertEquals(TITLES[row], ((TextView) view.findViewById(R.id.dashboard_title)).getText().toString());
				BitmapDrawable icon = (BitmapDrawable) thumbnail(list, row).getDrawable();
				assertEquals(ICON_COLOURS[row], icon.getBitmap().getPixel(1, 1));
				// Only row 2, Contact Us, hides its subtitle; every other row shows one.
				assertEquals(row == 2 ? View.GONE : View.VISIBLE, view.findViewById(R.id.dashboard_subtitle).getVisibility());

				list.performItemClick(view, row, list.getItemIdAtPosition(row));
				Intent started = shadowOf(activity).getNextStartedActivity();
				// Section class names are expected to be the app package plus the section's simple
				// name, for example row 3 gives the package plus ".Gallery37764".
				assertEquals(activity.getPackageName() + "." + SECTIONS[row], started.getComponent().getClassName());
			}
		}
		controller.pause().stop().destroy();
	}

	@Test
	public void aLateIconIsDroppedOnceItsRowIsReused() {
		ImageView view = new ImageView(RuntimeEnvironment.getApplication());
		// The tag holds the position the ImageView now shows, and each target carries the position
		// it loaded for. Target 3 mismatches tag 4, so nothing is set. Target 4 matches, so its
		// drawable is set and the tag is cleared.
		view.setTag(4);
		new DrawableImageViewTarget(view, 3).setDrawable(new ColorDrawable(0xff000000));
		assertNull(view.getDrawable());
		new DrawableImageViewTarget(view, 4).setDrawable(new ColorDrawable(0xff000000));
		assertNotNull(view.getDrawable());
		assertNull(view.getTag());
	}
}
