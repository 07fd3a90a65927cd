/*
 * Decides for each link followed in the WebView whether another app takes it, and calls
 * Custompage172689 at each load's start and finish so it can show or hide progress.
 */
package com.mivorio.dev354518.app352418;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows Custompage172689's progress while a page loads. tel: links go to the dialer, mailto:, geo: and
 * market:// links to their apps (as RssWebViewClient sends them); other links load in the WebView.
 */
final class Custompage172689ViewClient extends WebViewClient {
	private final Custompage172689 page;

	Custompage172689ViewClient(Custompage172689 page) {
		this.page = page;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		String action;
		// Prefixes are matched case-sensitively; e.g. "tel:123" gets ACTION_DIAL, "geo:0,0" gets
		// ACTION_VIEW, and an https link returns false so the WebView loads it itself.
		if (url.startsWith("tel:"))
			action = Intent.ACTION_DIAL;
		else if (url.startsWith("mailto:") || url.startsWith("geo:") || url.startsWith("market://"))
			action = Intent.ACTION_VIEW;
		else
			return false;
		// If no app takes the intent, the URL is loaded in the WebView instead; true is returned
		// either way, telling WebView the navigation was handled.
		try {
			page.startActivity(new Intent(action, Uri.parse(url)));
		} catch (Exception e) {
			view.loadUrl(url);
		}
		return true;
	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		// Runs on every page start, so progress shows again for each new load in the same WebView.
		page.showProgress();
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		page.hideProgress();
	}
}
