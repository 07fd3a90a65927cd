/*
 * Shows a page in a WebView inside an action-bar activity, loading an asset named by an intent
 * extra, else restoring saved WebView state, else loading a URL from a string resource. onCreate
 * sets the action bar colour and up navigation, configures the WebView's clients, JavaScript,
 * storage, plugin and zoom settings, then loads content and passes the content layout to
 * LifecycleHelper. The refresh item captured in onCreateOptionsMenu serves as the progress
 * spinner, and showProgress and hideProgress do nothing until it exists. Remaining callbacks
 * forward to LifecycleHelper and AnalyticsHelper, pause or resume the WebView by reflection and
 * stop or start cookie syncing.
 */
package com.mivorio.dev354518.app352418;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Custompage172690 extends SherlockActivity {

	/**
	 * Assigned in onCreate; onKeyDown and onSaveInstanceState dereference it unchecked, so they
	 * depend on onCreate having run.
	 */
	WebView webView;
	/**
	 * Stays null until the options menu is built, hence the null checks in the progress methods.
	 */
	private MenuItem refreshItem;
	/**
	 * -1 marks an unset colour; onCreate fills it in and onStart reapplies it on every start.
	 */
	int actionBarColor = -1;
	private int savedColor = -1;
	boolean enabled = true;
	boolean showProgressOnCreate = false;
	boolean geolocationEnabled = false;
	/**
	 * Controls built-in zoom, zoom support, overview mode and wide viewport together.
	 */
	private boolean zoomEnabled = true;
	/**
	 * Static: all instances of this activity share one helper.
	 */
	private static UpNavigationHelper upNavigationHelper = new UpNavigationHelper();
	
	// Calls a no-argument WebView method by reflection, ignoring it where the method is unavailable.
	private void invokeWebViewMethod(String methodName)
	{
	    // With no WebView yet there is nothing to call, so the method returns.
	    if (webView != null)
	    {
	        Class<?>[] emptyClasses = { };
	        Object[] empty = { };

	        try
	        {
	            // Looks up the public no-argument overload. If it is missing, inaccessible or
	            // throws, the exception is swallowed and nothing happens.
	            Method method = WebView.class.getMethod(methodName, emptyClasses);
	            method.invoke(webView, empty);
	        }
	        catch (NoSuchMethodException ignored) { }
	        catch (IllegalAccessException ignored) { }
	        catch (InvocationTargetException ignored) { }
	    }
	}
	
	/**
	 * Puts the indeterminate progress layout in the refresh item; hideProgress clears the action
	 * view with null.
	 */
	protected final void showProgress() {
		if (refreshItem != null)
			refreshItem.setActionView(R.layout.actionbar_indeterminate_progress);
	}
	
	protected final void hideProgress() {
		if (refreshItem != null)
			refreshItem.setActionView(null);
	}

	@Override
	public void onBackPressed() {
		// Notified before super, since default back handling finishes the activity.
		LifecycleHelper.onBackPressed(this);
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custompage172690);
		AnalyticsHelper.init(this);
		
		
		
  		// Only looked up while still -1, keeping any colour assigned before onCreate.
  		if (actionBarColor == -1)
    		actionBarColor = NavigationUtils.getActionBarColor(this);
    	ActionBar actionBar = getSupportActionBar();
    	if (actionBar != null) {
    		NavigationUtils.setupActionBar(actionBar, false, upNavigationHelper.shouldUseHomeAsUp(this,
    			"list"));
    		NavigationUtils.applyActionBarColor(actionBar, actionBarColor);
    	}
    	
    	
        // Creates the sync manager that onResume and onPause later fetch with getInstance.
        CookieSyncManager.createInstance(this);   
        webView = (WebView)findViewById(R.id.webView1);
        
        webView.setWebChromeClient(new Custompage172690ChromeClient(this));
        if (geolocationEnabled)
        	webView.getSettings().setGeolocationEnabled(true);
        webView.setWebViewClient(new Custompage172690ViewClient(this)); 
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLightTouchEnabled(true);
        
        webView.getSettings().setDatabaseEnabled(true);
        // For a package named a.b this is /data/data/a.b/databases/.
        webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
        webView.getSettings().setDomStorageEnabled(true);
        
        // Greater than 7 means API level 8 or higher.
        if (android.os.Build.VERSION.SDK_INT > 7)
        	webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        
        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        webView.getSettings().setSupportZoom(zoomEnabled);
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);
        
        webView.setDownloadListener(new Custompage172690DownloadListener(this));

		String url = "";
		Intent intent = getIntent();
		if (intent != null)
			url = intent.getStringExtra("com.mivorio.dev354518.app352418.NAVIGATION_PAGE");
        if (url != null && !url.equals("")) {
        	url = "file:///android_asset/" + "Custompage172690" + url;
        	webView.loadUrl(url);
        }
        else if (savedInstanceState != null)
        	webView.restoreState(savedInstanceState);
        else
        	webView.loadUrl(getString(R.string.Custompage172690_webview_content));
        
        LinearLayout parent = (LinearLayout)findViewById(R.id.contentLayout);
  		LifecycleHelper.attachLayout(this, parent, ContentMode.NONE, false);
  		
  		BannerHelper.load(this);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Id 0 is the only dialog built here; others fall to super.
		switch (id) {
		case 0:
			return DialogHelper.create(this);
		}
		return super.onCreateDialog(id);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getSupportMenuInflater();
		inflater.inflate(R.menu.webview_options_menu, menu);
		NavigationUtils.addMenuItems(inflater, menu);
  		// Fetched after inflation so that showProgress can find the item.
  		refreshItem = menu.findItem(R.id.refresh);
  		if (showProgressOnCreate)
  			showProgress();
  			
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		LifecycleHelper.onDestroy(this);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes back while the WebView can go back; otherwise default handling runs.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// A refresh selection counts as handled even when there is no WebView to reload.
		boolean handled = true;
		switch (item.getItemId()) {
		case R.id.refresh:
			if (webView != null)
				webView.reload();
			break;
		default:
			// Super is consulted only when NavigationUtils does not take the item.
			if (!NavigationUtils.handleMenuItem(this, item)) {
				handled = super.onOptionsItemSelected(item);
			}
			break;
		}

		return handled;
	}

	@Override
	protected void onPause() {
		// Helper work runs before super; the WebView pause and cookie sync stop run after.
		LifecycleHelper.releaseAll();
		LifecycleHelper.onPause(this);
		super.onPause();
		
		invokeWebViewMethod("onPause");
		CookieSyncManager.getInstance().stopSync();
	}
	
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);

		switch (id) {
		case 0:
			// Called every time dialog 0 is shown, refreshing a reused dialog.
			DialogHelper.prepare(dialog);
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Mirrors onPause in reverse: super, then the WebView and cookie sync, then the helper.
		invokeWebViewMethod("onResume");
		CookieSyncManager.getInstance().startSync();
		LifecycleHelper.onResume(this);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// This bundle is what onCreate passes to restoreState.
		webView.saveState(outState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		LifecycleHelper.onStart(this);
		NavigationUtils.restoreActionBarColor(getSupportActionBar(), actionBarColor);
		AnalyticsHelper.trackScreen(this, "Custom Page");
	}

	@Override
	protected void onStop() {
		super.onStop();
		LifecycleHelper.onStop();
		AnalyticsHelper.stop(this);
	}	
}
