/*
 * Builds the About dialog: the app name as title, a message filled from R.string.pages_version
 * with the installed versionName, and one OK button that only dismisses it.
 */
package com.mivorio.dev354518.app352418;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.pm.PackageManager;

/**
 * Dialog 0 of the pages: About, with the app's name and version.
 */
final class DialogHelper {
	static Dialog create(Activity activity) {
		// Stays empty if the package lookup fails, so the message still builds.
		String version = "";
		try {
			// Flag 0 asks for no extra package details; only versionName is read.
			version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return new AlertDialog.Builder(activity)
				.setTitle(R.string.app_name)
				.setMessage(activity.getString(R.string.pages_version, version))
				.setPositiveButton(android.R.string.ok, null)
				.create();
	}

	// The About text does not change between showings, so there is nothing to update.
	static void prepare(Dialog dialog) {
	}
}
