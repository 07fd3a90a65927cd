/*
 * Gives the pages their shared action-bar behaviour: a colour read from resources and set as a
 * plain ColorDrawable, logo and up-arrow display, the About menu, and item handling that sends Up
 * to the dashboard.
 */
package com.mivorio.dev354518.app352418;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

/**
 * The pages' action bar: its colour, the up arrow back to the dashboard and the About item.
 */
final class NavigationUtils {
	static int getActionBarColor(Activity activity) {
		return activity.getResources().getColor(R.color.pages_actionbar_color);
	}

	static void setupActionBar(ActionBar actionBar, boolean useLogo, boolean homeAsUp) {
		actionBar.setDisplayUseLogoEnabled(useLogo);
		actionBar.setHomeButtonEnabled(homeAsUp);
		actionBar.setDisplayHomeAsUpEnabled(homeAsUp);
	}

	static void applyActionBarColor(ActionBar actionBar, int color) {
		actionBar.setBackgroundDrawable(new ColorDrawable(color));
	}

	static void restoreActionBarColor(ActionBar actionBar, int color) {
		// Null when the page has no action bar, and then nothing happens.
		if (actionBar != null)
			applyActionBarColor(actionBar, color);
	}

	static void addMenuItems(MenuInflater inflater, Menu menu) {
		inflater.inflate(R.menu.pages_about_menu, menu);
	}

	/**
	 * Up returns to the dashboard; About shows dialog 0. Returns false for any other item.
	 */
	static boolean handleMenuItem(Activity activity, MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			activity.startActivity(getUpTarget(activity));
			return true;
		case R.id.about:
			// Asks the activity's onCreateDialog for id 0 the first time and shows that same
			// dialog on later calls.
			activity.showDialog(0);
			return true;
		}
		return false;
	}

	static Intent getUpTarget(Activity activity) {
		// CLEAR_TOP finishes the activities above an existing dashboard instead of stacking a
		// second dashboard on top.
		return new Intent(activity, DashboardActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	}
}
