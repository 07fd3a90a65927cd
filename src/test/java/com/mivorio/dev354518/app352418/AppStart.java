/*
 * Launches whichever activity the package's launch intent names, under Robolectric at a fixed
 * phone configuration with native graphics. It lets the main looper run for about a second, then
 * renders the decor view into a PNG and prints every visible, non-empty text. A FeedServer is
 * started before the single test and stopped after it, so network loads made during launch get an
 * answer.
 */
package com.mivorio.dev354518.app352418;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import feedserver.FeedServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start on its host here: launches the manifest's MAIN/LAUNCHER activity at a phone's
 * size, saves target/screenshot.png and prints the texts on screen. Run by the README's start
 * command, not by the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-port-xhdpi")
public class AppStart {

	private FeedServer feedServer;

	/** The stub feed server (the RSS feed's host) runs while the app does. */
	@Before
	public void startFeedServer() {
		feedServer = FeedServer.start();
	}

	@After
	public void stopFeedServer() {
		feedServer.stop();
	}

	@Test
	public void start() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// Resolving the class from the launch intent means the activity the manifest marks as
		// launcher is the one built; asSubclass throws at once if that class is not an Activity.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().visible().get();
		// Twenty rounds of a 50 ms real sleep followed by a main-looper drain give background work
		// about one second of wall time to post its results before the screen is captured.
		for (int i = 0; i < 20; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		View root = activity.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size, which the @Config qualifiers fix;
		// visible() above attaches the window, so width and height are non-zero here.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File out = new File("target/screenshot.png");
		try (FileOutputStream stream = new FileOutputStream(out)) {
			// PNG is lossless, so the quality argument of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		}
		System.out.println("Started " + launcher.getName() + ", screenshot " + out.getAbsolutePath());
		printTexts(root);
	}

	/**
	 * Depth-first walk in child-index order. A TextView is printed only if it and all its
	 * ancestors are shown and its text is non-empty. A view that is both a TextView and a
	 * ViewGroup would be printed and also descended into.
	 */
	private static void printTexts(View view) {
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
