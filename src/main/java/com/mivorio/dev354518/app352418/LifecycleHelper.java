/*
 * Keeps one content layout in a static field shared by all pages, so the latest attachLayout
 * replaces it and releaseAll clears it for every page.
 */
package com.mivorio.dev354518.app352418;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * Forwards the pages' lifecycle to FallbackAdManager and keeps the page's content layout, where
 * BannerHelper shows the banner, until releaseAll or onDestroy. Nothing reads attachLayout's mode
 * and flag (the pages pass NONE and false).
 */
final class LifecycleHelper {
	private static ViewGroup contentLayout;

	static void attachLayout(Activity activity, ViewGroup layout, ContentMode mode, boolean flag) {
		contentLayout = layout;
		// Every attach forwards create, so a layout attached again sends create again.
		FallbackAdManager.onCreate(activity);
	}

	static ViewGroup getContentLayout() {
		return contentLayout;
	}

	// FallbackAdManager takes only create, resume and pause; start, stop and back have nothing to forward.
	static void onStart(Activity activity) {
	}

	static void onResume(Activity activity) {
		FallbackAdManager.onResume(activity);
	}

	static void onPause(Activity activity) {
		FallbackAdManager.onPause(activity);
	}

	static void onStop() {
	}

	static void onBackPressed(Activity activity) {
	}

	static void releaseAll() {
		contentLayout = null;
	}

	static void onDestroy(Activity activity) {
		// Clears the shared layout even if a later page has since attached its own.
		releaseAll();
	}
}
