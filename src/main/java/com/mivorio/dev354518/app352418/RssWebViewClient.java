/*
 * Routes link clicks inside a content fragment's WebView and reports page loading back to that
 * fragment. tel links open the dialer, and mailto, geo and market links go to an external viewer.
 * Other links followed from a hit link or image leave through ExternalLinkOpener unless they are
 * asset URLs. Whenever an intent fails, the URL loads in the WebView instead.
 */
package com.mivorio.dev354518.app352418;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class RssWebViewClient extends WebViewClient {
    final RSSContentFragment fragment;

    RssWebViewClient(RSSContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("tel:")) {
            try {
                this.fragment.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
            } catch (Exception e) {
                view.loadUrl(url);
            }
        } else if (url.startsWith("mailto:") || url.startsWith("geo:") || url.startsWith("market://")) {
            try {
                this.fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception e2) {
                view.loadUrl(url);
            }
        } else {
            WebView.HitTestResult result = view.getHitTestResult();
            // No link or image was hit, so the URL stays in this WebView.
            if (result == null || result.getType() == WebView.HitTestResult.UNKNOWN_TYPE) {
                view.loadUrl(url);
            } else {
                try {
                    if (URLUtil.isAssetUrl(url)) {
                        view.loadUrl(url);
                    } else {
                        try {
                            ExternalLinkOpener.openLink(view.getContext(), url);
                        } catch (ActivityNotFoundException e3) {
                            view.loadUrl(url);
                        }
                    }
                } catch (Exception e4) {
                    view.loadUrl(url);
                }
            }
        }
        // Returning true means the WebView never loads a URL on its own; every page shown was
        // loaded by one of the explicit loadUrl calls above.
        return true;
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        // This flag and the progress indicator stay set until onPageFinished clears them.
        this.fragment.loading = true;
        this.fragment.showProgress();
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        this.fragment.loading = false;
        this.fragment.hideProgress();
    }
}
