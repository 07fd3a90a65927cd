package com.mivorio.dev354518.app352418;

import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;

/**
 * Chrome client whose geolocation answer depends on the page's geolocationEnabled flag. Database
 * quota requests are granted twice the estimated size.
 */
final class CustomWebChromeClient extends WebChromeClient
{
	@Override
	public final void onGeolocationPermissionsShowPrompt(String origin,
			GeolocationPermissions.Callback callback)
	{
		// When geolocation is off this method never invokes the callback, so the prompt gets no
		// answer from here.
		if (page.geolocationEnabled) {
			callback.invoke(
				origin,  // Assumed origin to be the same as what will be asked for.
				true,    // Allow geolocation
				false);  // Don't persist permission
		}
	}

	@Override
	public final void onExceededDatabaseQuota(String url, String name, long quota, long estimatedSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater)
	{
		// The offered quota and totals are ignored. For example, a 5 MB estimate grants 10 MB.
		quotaUpdater.updateQuota(estimatedSize * 2);
	}

	private final Custompage172694 page;

	CustomWebChromeClient(Custompage172694 _page)
	{
		page = _page;
	}
}
