/*
 * Receives WebView download requests for Custompage172694 and starts an activity for the URL from
 * that page; the file is not fetched here.
 */
package com.mivorio.dev354518.app352418;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * Hands a download started in Custompage172694 to the system: ACTION_VIEW on its URL.
 */
final class Custompage172694DownloadListener implements DownloadListener {
	private final Custompage172694 page;

	Custompage172694DownloadListener(Custompage172694 page) {
		this.page = page;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
		// Only the URL is read; user agent, disposition, MIME type and length are dropped, and
		// startActivity throws when no app handles the URL.
		page.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
