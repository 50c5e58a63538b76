package com.selvalia.android_dress_fashionstyle.scene;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.android.dress.library.multi.Globals;
import com.android.porting.common.newsblast.util.UDID;
import com.selvalia.android_dress_fashionstyle.R;

public class MoreGames extends Activity {
	private static final String TAG = "MoreGamesActivity";
	/**
	 * Stays null until the first showDialog(PROGRESS_ID) makes onCreateDialog create it, which is
	 * why the dismiss paths check for null.
	 */
	private Dialog mProgressDialog;

	private WebView mWebView;
	public static final String STR_DOMAIN = "studioService";
	private static final int PROGRESS_ID = 0x01;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features have to be requested before setContentView adds content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_game);
		ImageView topBg = (ImageView) findViewById(R.id.MoreGame_imageView_top_bg);
		topBg.setImageResource(Globals.getMorePageBackground());
		ImageView logo = (ImageView) findViewById(R.id.MoreGame_imageView_logo);
		logo.setImageResource(Globals.getMorePageTitle());
		
		mWebView = (WebView) findViewById(R.id.more_game_view);
		mWebView.setBackgroundResource(Globals.getMorePageBackground());

		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setPluginsEnabled(true);
		webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUseWideViewPort(true);
		mWebView.loadUrl(moreGames());
		mWebView.setWebViewClient(new MoreGamesWebViewClient());
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Dismisses only a dialog that exists and is showing.
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			dismissDialog(PROGRESS_ID);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed: it goes back one page when there is history, and otherwise
		// finishes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mWebView.canGoBack())
				mWebView.goBack();
			else
				finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case PROGRESS_ID:
			// Android keeps this instance and reuses it for later showDialog calls with the same
			// id.
			mProgressDialog = new ProgressDialog(this);
			return mProgressDialog;
		}
		return super.onCreateDialog(id);
	}
	
	
	/**
	 * Builds domain/more/<last package
	 * segment>/<language>/<UDID>/?model=..&sysVer=..&bundleVer=..&bundleID=..&platform=..; for
	 * this package the segment is "android_dress_fashionstyle".
	 */
	private String moreGames() {
		PackageManager pack = this.getApplicationContext().getPackageManager();
		PackageInfo packInfo = null;
		try {
			packInfo = pack.getPackageInfo(this.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		// Returns null when the app's own package info can't be read.
		if (packInfo == null)
			return null;

		// on failure the part of the url built so far is still returned
		StringBuffer buffer = new StringBuffer();
		try {
			ApplicationInfo appInfo = this.getPackageManager().
					getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
			// The base domain comes from the manifest meta-data entry under STR_DOMAIN.
			String domain = appInfo.metaData.getString(STR_DOMAIN);
			// Only spaces are replaced, with underscores; no other value is URL-encoded.
			String model = Build.MODEL.replace(" ", "_");
			String bundleID = this.getPackageName();
			// With no dot, lastIndexOf gives -1, so substring(0) keeps the whole name.
			String appBundleId = bundleID.substring( bundleID.lastIndexOf(".")  + 1);
			buffer.append(domain)
					.append("/more/")
					.append(appBundleId)
					.append("/")
					.append(getResources().getConfiguration().locale.getLanguage())
					.append("/")
					.append(UDID.getUDID(this))
					.append("/" + "?model=")
					.append(model)
					.append("&sysVer=")
					.append(Build.VERSION.RELEASE)
					.append("&bundleVer=")
					.append(this.getPackageManager().getPackageInfo(bundleID, PackageManager.GET_CONFIGURATIONS).versionName)
					.append("&bundleID=")
					.append(bundleID)
					.append("&platform=")
					.append(Globals.platformCode);
		} catch (PackageManager.NameNotFoundException e) {
			if (Globals.isDebug) {
				e.printStackTrace();
			}
		}
		if (Globals.isDebug) {
			Log.i("", "More Games uri:" + buffer.toString());
		}
		return buffer.toString();
	}
	

	private class MoreGamesWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (url != null) {
				// Returning true means this client handled the URL, either in an external activity
				// or by loading it here; a null URL returns false.
				if (url.startsWith("market://")) {
					view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				} else {
					view.loadUrl(url);
				}
				return true;
			}
			return false;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				dismissDialog(PROGRESS_ID);
			}

		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// No dialog is shown once the activity is finishing.
			if (!isFinishing()) {
				showDialog(PROGRESS_ID);
			}
		}
	}
}
