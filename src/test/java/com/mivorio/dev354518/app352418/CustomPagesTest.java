/*
 * Checks the three web-page sections reached from the dashboard's first three rows. Each test
 * builds the dashboard, clicks a row, takes the intent that click started and builds the targeted
 * activity from it, then inspects the page's WebView through its Robolectric shadow. Menu actions
 * are driven by filling a RoboMenu through onCreatePanelMenu and passing items found in it to
 * onMenuItemSelected. For that reason menu() must be called on the same page before click(). The
 * tests cover asset URLs, up navigation, refresh progress, back through history, links and
 * downloads handed to other apps, and the about dialog.
 */
package com.mivorio.dev354518.app352418;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class CustomPagesTest {

	/**
	 * Every page is expected under an asset folder named after its activity's simple class name.
	 */
	private static final String ASSETS = "file:///android_asset/";

	/**
	 * Rows 0 to 2 are the web pages. The list is taken as the first child of the content frame
	 * rather than looked up by id. The result is the intent the dashboard tried to start, or null
	 * if the click started nothing.
	 */
	private static Intent fromDashboard(int row) {
		DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
		ListView list = (ListView) ((ViewGroup) dashboard.findViewById(android.R.id.content)).getChildAt(0);
		list.performItemClick(null, row, row);
		return shadowOf(dashboard).getNextStartedActivity();
	}

	/**
	 * Builds whatever class the intent targets, so no test hardcodes which activity a row maps to.
	 */
	private static Activity open(Intent intent) throws Exception {
		Class<? extends Activity> page = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(page, intent).setup().get();
	}

	private static ShadowWebView web(Activity page) {
		return shadowOf((WebView) page.findViewById(R.id.webView1));
	}

	/**
	 * A fresh RoboMenu filled by the page's own options-menu inflation. Items found in it are the
	 * ones the page later updates, such as the refresh item's action view.
	 */
	private static Menu menu(Activity page) {
		Menu menu = new RoboMenu(page);
		page.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
		return menu;
	}

	private static void click(Activity page, Menu menu, int id) {
		page.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(id));
	}

	@Test
	public void eachPageOpensFromTheDashboardWithItsOwnPage() throws Exception {
		// For each row, the loaded URL must be the asset prefix plus the simple class name plus
		// "/index.html". The index must link to page2.html and to a tel: number. page2.html must
		// exist, because open() throws otherwise. Up must be enabled, and the action bar's
		// background must have the pages_actionbar_color colour.
		for (int row = 0; row < 3; row++) {
			Activity page = open(fromDashboard(row));
			String name = page.getClass().getSimpleName();
			assertEquals(ASSETS + name + "/index.html", web(page).getLastLoadedUrl());
			String html = new Scanner(page.getAssets().open(name + "/index.html")).useDelimiter("\\z").next();
			assertTrue(html.contains("href=\"page2.html\"") && html.contains("href=\"tel:"));
			page.getAssets().open(name + "/page2.html").close();
			assertTrue((page.getActionBar().getDisplayOptions() & android.app.ActionBar.DISPLAY_HOME_AS_UP) != 0);
			// The action bar container is found by the framework's own id name, and its background
			// colour is read from the private mBackground field by reflection.
			View bar = page.getWindow().getDecorView().findViewById(page.getResources().getIdentifier("action_bar_container", "id", "android"));
			assertEquals(page.getResources().getColor(R.color.pages_actionbar_color),
					((ColorDrawable) ReflectionHelpers.getField(bar, "mBackground")).getColor());
		}
	}

	@Test
	public void navigationPageExtraLoadsTheSubPage() throws Exception {
		// The extra's value is appended to the page's folder: row 1 with "/page2.html" must load
		// Custompage172690/page2.html instead of index.html.
		Intent intent = fromDashboard(1).putExtra("com.mivorio.dev354518.app352418.NAVIGATION_PAGE", "/page2.html");
		assertEquals(ASSETS + "Custompage172690/page2.html", web(open(intent)).getLastLoadedUrl());
	}
	@Test
	public void refreshReloadsAndProgressFollowsTheLoad() throws Exception {
		Activity page = open(fromDashboard(0));
		ShadowWebView web = web(page);
		Menu menu = menu(page);
		// Refresh must call reload exactly once. The page's WebViewClient is then driven by hand:
		// onPageStarted must give the refresh item an action view, and onPageFinished must clear
		// it again.
		click(page, menu, R.id.refresh);
		assertEquals(1, web.getReloadInvocations());
		MenuItem refresh = menu.findItem(R.id.refresh);
		web.getWebViewClient().onPageStarted(null, ASSETS, null);
		assertNotNull(refresh.getActionView());
		web.getWebViewClient().onPageFinished(null, ASSETS);
		assertNull(refresh.getActionView());
	}

	@Test
	public void backStepsThroughHistoryThenLeaves() throws Exception {
		Activity page = open(fromDashboard(2));
		WebView webView = (WebView) page.findViewById(R.id.webView1);
		// Two history entries are pushed. The first back must return from page2 to index without
		// finishing, and only the second back, with no history left, finishes the activity.
		shadowOf(webView).pushEntryToHistory(ASSETS + "Custompage172694/index.html");
		shadowOf(webView).pushEntryToHistory(ASSETS + "Custompage172694/page2.html");
		pressBack(page);
		assertEquals(ASSETS + "Custompage172694/index.html", webView.getOriginalUrl());
		assertFalse(page.isFinishing());
		pressBack(page);
		assertTrue(page.isFinishing());
	}

	/**
	 * A full press, ACTION_DOWN then ACTION_UP of KEYCODE_BACK, dispatched through the activity so
	 * the page's own key handling runs.
	 */
	private static void pressBack(Activity page) {
		page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void linksGoToTheirApps() throws Exception {
		Activity page = open(fromDashboard(0));
		ShadowWebView web = web(page);
		// Each pair is a link and the intent action it must start: tel opens ACTION_DIAL and the
		// other schemes use ACTION_VIEW. The intent data must be the link unchanged.
		String[][] links = {{"tel:+15550100", Intent.ACTION_DIAL}, {"mailto:a@b.c", Intent.ACTION_VIEW},
				{"geo:1,2", Intent.ACTION_VIEW}, {"market://details?id=x", Intent.ACTION_VIEW}};
		for (String[] link : links) {
			assertTrue(web.getWebViewClient().shouldOverrideUrlLoading((WebView) page.findViewById(R.id.webView1), link[0]));
			Intent started = shadowOf(page).getNextStartedActivity();
			assertEquals(link[1], started.getAction());
			assertEquals(link[0], started.getDataString());
		}
		// An asset page is not overridden, so the WebView loads it itself and no activity is
		// started.
		assertFalse(web.getWebViewClient().shouldOverrideUrlLoading(null, ASSETS + "Custompage172689/page2.html"));
		assertNull(shadowOf(page).getNextStartedActivity());
		// checkActivities(true) makes startActivity fail when no activity resolves the intent. The
		// test then expects the client to load the tel link in the WebView instead.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		web.getWebViewClient().shouldOverrideUrlLoading((WebView) page.findViewById(R.id.webView1), "tel:1");
		assertEquals("tel:1", web.getLastLoadedUrl());
	}

	@Test
	public void downloadIsHandedToTheSystem() throws Exception {
		Activity page = open(fromDashboard(1));
		// The listener must turn the download URL into an ACTION_VIEW intent with that URL as its
		// data; the mime type, length and empty arguments are not checked.
		web(page).getDownloadListener().onDownloadStart("http://example.com/a.pdf", "", "", "application/pdf", 1);
		Intent started = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals("http://example.com/a.pdf", started.getDataString());
	}

	@Test
	public void upReturnsToTheDashboardAndAboutShowsTheDialog() throws Exception {
		Activity page = open(fromDashboard(0));
		// android.R.id.home is the up arrow. The page must start the dashboard with
		// FLAG_ACTIVITY_CLEAR_TOP, not merely finish.
		page.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(android.R.id.home));
		Intent up = shadowOf(page).getNextStartedActivity();
		assertEquals(DashboardActivity.class.getName(), up.getComponent().getClassName());
		assertTrue((up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		click(page, menu(page), R.id.about);
		// The about item must show an AlertDialog with a fixed title and the "Version 1.0"
		// message.
		AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(about.isShowing());
		assertEquals("Mivorio", shadowOf(about).getTitle().toString());
		assertEquals("Version 1.0", shadowOf(about).getMessage().toString());
	}
}
