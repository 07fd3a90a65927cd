/*
 * Shows one entry from its arguments. newInstance stores the title, link, content, date and page
 * prefix in a Bundle, and onCreateView fills the texts, hooks a RssWebViewClient to the WebView
 * and loads the prefix plus the content as HTML. showProgress and hideProgress toggle the spinner
 * and do nothing before the view exists.
 */
package com.mivorio.dev354518.app352418;

import android.content.ActivityNotFoundException;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * One entry: its title, date and content, and a button that opens its link.
 */
public class RSSContentFragment extends Fragment {
    boolean loading = false;
    private ProgressBar progress;
    private WebView webView;

    public static RSSContentFragment newInstance(String title, String link, String content, String date, String contentOptions) {
        RSSContentFragment fragment = new RSSContentFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("link", link);
        args.putString("content", content);
        args.putString("date", date);
        args.putString("contentOptions", contentOptions);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rss_content_fragment, container, false);
        Bundle args = getArguments();
        final String link = args.getString("link");
        ((TextView) view.findViewById(R.id.rss_content_title)).setText(args.getString("title"));
        ((TextView) view.findViewById(R.id.rss_content_date)).setText(args.getString("date"));
        progress = (ProgressBar) view.findViewById(R.id.rss_content_progress);
        webView = (WebView) view.findViewById(R.id.rss_content_web);
        webView.setWebViewClient(new RssWebViewClient(this));
        View linkButton = view.findViewById(R.id.rss_content_link);
        // The button is hidden for a null or empty link, but its listener is still set.
        if (link == null || link.equals("")) {
            linkButton.setVisibility(View.GONE);
        }
        linkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When no app can open the link, it loads in this page's WebView instead.
                try {
                    ExternalLinkOpener.openLink(getActivity(), link);
                } catch (ActivityNotFoundException e) {
                    webView.loadUrl(link);
                }
            }
        });
        String content = args.getString("content");
        // The asset base URL lets relative references in the HTML resolve to the app's assets, and
        // a null content becomes empty so only the prefix shows.
        webView.loadDataWithBaseURL("file:///android_asset/", args.getString("contentOptions") + (content != null ? content : ""), "text/html", "utf-8", null);
        return view;
    }

    void showProgress() {
        // progress is set only in onCreateView, so a call before then is ignored.
        if (progress != null) {
            progress.setVisibility(View.VISIBLE);
        }
    }

    void hideProgress() {
        if (progress != null) {
            progress.setVisibility(View.GONE);
        }
    }
}
