/*
 * Puts a banner that slides up into LifecycleHelper's content layout; when show returns false, a
 * new FallbackAdManager searches the next networks into that same layout.
 */
package com.mivorio.dev354518.app352418;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * Shows the banner this build has in the layout LifecycleHelper keeps. No ad network is enabled
 * (FallbackAdManager's switches), so it is EmptyAdBanner; when it shows nothing, the fallback
 * search looks for another network.
 */
final class BannerHelper {
	static void load(Activity activity) {
		ViewGroup layout = LifecycleHelper.getContentLayout();
		if (!new EmptyAdBanner().show(activity, layout, SlideDirection.UP)) {
			FallbackAdManager manager = new FallbackAdManager();
			// Reset first, so the search starts at the beginning of the fallback order.
			manager.resetFallbackIndex();
			manager.requestNextFallback(layout);
		}
	}
}
