package com.mivorio.dev354518.app352418;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class CustomPagesTest {

	private static final String ASSETS = "file:///android_asset/";

	private static Intent fromDashboard(int row) {
		DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
		ListView list = (ListView) ((ViewGroup) dashboard.findViewById(android.R.id.content)).getChildAt(0);
		list.performItemClick(null, row, row);
		return shadowOf(dashboard).getNextStartedActivity();
	}

	private static Activity open(Intent intent) throws Exception {
		Class<? extends Activity> page = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(page, intent).setup().get();
	}

	private static ShadowWebView web(Activity page) {
		return shadowOf((WebView) page.findViewById(R.id.webView1));
	}

	private static void click(Activity page, int id) {
		android.view.MenuItem item = shadowOf(page).getOptionsMenu().findItem(id);
		page.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
	}

	@Test
	public void eachPageOpensFromTheDashboardWithItsOwnPage() throws Exception {
		for (int row = 0; row < 3; row++) {
			Activity page = open(fromDashboard(row));
			String name = page.getClass().getSimpleName();
			assertEquals(ASSETS + name + "/index.html", web(page).getLastLoadedUrl());
			String html = new Scanner(page.getAssets().open(name + "/index.html")).useDelimiter("\\z").next();
			assertTrue(html.contains("href=\"page2.html\"") && html.contains("href=\"tel:"));
			page.getAssets().open(name + "/page2.html").close();
			assertTrue((page.getActionBar().getDisplayOptions() & android.app.ActionBar.DISPLAY_HOME_AS_UP) != 0);
		}
	}

	@Test
	public void navigationPageExtraLoadsTheSubPage() throws Exception {
		Intent intent = fromDashboard(1).putExtra("com.mivorio.dev354518.app352418.NAVIGATION_PAGE", "/page2.html");
		assertEquals(ASSETS + "Custompage172690/page2.html", web(open(intent)).getLastLoadedUrl());
	}
}
