/*
 * Parses the URL and starts a VIEW intent from the given context in one step, with no check or
 * catch of its own.
 */
package com.mivorio.dev354518.app352418;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens a link outside the app. ActivityNotFoundException reaches the caller when nothing handles
 * the URL.
 */
final class ExternalLinkOpener {
	static void openLink(Context context, String url) {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
