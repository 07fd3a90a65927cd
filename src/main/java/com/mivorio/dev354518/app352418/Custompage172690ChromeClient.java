/*
 * Answers two WebView requests for one Custompage172690, reading the page's flag when each
 * geolocation request arrives, so changing it later takes effect at once.
 */
package com.mivorio.dev354518.app352418;

import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;

/**
 * Custompage172690's chrome client, as CustomWebChromeClient is Custompage172694's: geolocation follows
 * the page's geolocationEnabled flag; database quota requests are granted twice the estimated size.
 */
final class Custompage172690ChromeClient extends WebChromeClient
{
	@Override
	public final void onGeolocationPermissionsShowPrompt(String origin,
			GeolocationPermissions.Callback callback)
	{
		// With the flag off the callback is never invoked.
		if (page.geolocationEnabled) {
			// true allows the origin; false keeps the grant from being remembered, so the page
			// asks again next time.
			callback.invoke(origin, true, false);
		}
	}

	@Override
	public final void onExceededDatabaseQuota(String url, String name, long quota, long estimatedSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater)
	{
		// E.g. an estimated size of 3 MB gets a 6 MB quota; the current quota and totalQuota are
		// ignored.
		quotaUpdater.updateQuota(estimatedSize * 2);
	}

	private final Custompage172690 page;

	Custompage172690ChromeClient(Custompage172690 _page)
	{
		page = _page;
	}
}
