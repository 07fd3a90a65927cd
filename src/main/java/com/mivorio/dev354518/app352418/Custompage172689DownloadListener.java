/*
 * Receives WebView download requests for Custompage172689 and starts an activity for the URL from
 * that page; the file itself is not fetched here.
 */
package com.mivorio.dev354518.app352418;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * Hands a download started in Custompage172689 to the system: ACTION_VIEW on its URL.
 */
final class Custompage172689DownloadListener implements DownloadListener {
	private final Custompage172689 page;

	Custompage172689DownloadListener(Custompage172689 page) {
		this.page = page;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
		// Only the URL is used; user agent, disposition, MIME type and length are dropped, and if
		// no app takes the URL startActivity throws.
		page.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
