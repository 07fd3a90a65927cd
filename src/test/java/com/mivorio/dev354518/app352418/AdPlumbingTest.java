/*
 * Checks the ad wiring under Robolectric. The first test puts a recording banner provider into
 * FallbackAdManager's static field and runs a page through setup, pause and resume. It then checks
 * the shared content layout, the fallback fields and the order of the forwarded calls. The second
 * test shows LeadBoltAdBanner in each direction and checks that it slides out by its height
 * between 19 and 21 seconds, but not once the activity has finished.
 */
package com.mivorio.dev354518.app352418;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AdPlumbingTest {

	/**
	 * Appends each forwarded call's name, so one string comparison checks both which calls came
	 * and their order.
	 */
	static class Recorder extends BannerAdProvider {
		String calls = "";
		@Override void onCreate(Activity activity) { calls += "create "; }
		@Override void onResume(Activity activity) { calls += "resume "; }
		@Override void onPause(Activity activity) { calls += "pause "; }
	}

	@After
	public void clear() {
		// The static field outlives the test, so it is reset to keep the recorder out of the next
		// one.
		ReflectionHelpers.setStaticField(FallbackAdManager.class, "bannerAd", null);
	}

	@Test
	public void fallbackAdManagerFollowsThePage() {
		Recorder recorder = new Recorder();
		// Set before the page is built, so the page's create already reaches the recorder.
		ReflectionHelpers.setStaticField(FallbackAdManager.class, "bannerAd", recorder);
		ActivityController<Custompage172689> controller = Robolectric.buildActivity(Custompage172689.class).setup();
		LinearLayout content = (LinearLayout) controller.get().findViewById(R.id.contentLayout);
		assertSame(content, LifecycleHelper.getContentLayout());
		assertEquals(1, content.getChildCount());
		assertEquals(1, (int) ReflectionHelpers.getStaticField(FallbackAdManager.class, "fallbackIndex"));
		assertNull(ReflectionHelpers.getStaticField(FallbackAdManager.class, "leadBoltBanner"));
		// A further fallback request must leave the index at 1.
		new FallbackAdManager().requestNextFallback(null);
		assertEquals(1, (int) ReflectionHelpers.getStaticField(FallbackAdManager.class, "fallbackIndex"));
		controller.pause();
		assertNull(LifecycleHelper.getContentLayout());
		controller.resume();
		// Setup gives create and resume, and then the explicit pause and resume follow.
		assertEquals("create resume pause resume ", recorder.calls);
	}

	@Test
	public void leadBoltBannerShowsAndSlidesOut() {
		Activity activity = Robolectric.buildActivity(Custompage172694.class).create().get();
		for (SlideDirection direction : SlideDirection.values()) {
			LinearLayout parent = new LinearLayout(activity);
			assertTrue(new LeadBoltAdBanner().show(activity, parent, direction));
			View banner = parent.getChildAt(0);
			// At 19 seconds the banner is still in place with no animation; by 21 seconds it has
			// gone with a slide queued.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(19));
			assertTrue(shadowOf(banner).getAnimations().isEmpty());
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
			assertEquals(View.GONE, banner.getVisibility());
			Animation slide = shadowOf(banner).getAnimations().get(0);
			// A 100 by 50 view, so the slide's end translation is its height: -50 upwards and 50
			// downwards, read from the matrix's Y translation.
			slide.initialize(100, 50, 100, 100);
			slide.setStartTime(0);
			Transformation end = new Transformation();
			slide.getTransformation(1000, end);
			float[] matrix = new float[9];
			end.getMatrix().getValues(matrix);
			assertEquals(direction == SlideDirection.UP ? -50f : 50f, matrix[5], 0.01f);
		}
		activity.finish();
		LinearLayout parent = new LinearLayout(activity);
		// After finish, show still returns true, but no slide-out is started.
		assertTrue(new LeadBoltAdBanner().show(activity, parent, SlideDirection.UP));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
		assertTrue(shadowOf(parent.getChildAt(0)).getAnimations().isEmpty());
	}
}
