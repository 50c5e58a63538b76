/*
 * Full-screen activity that shows a remote "more games" page in a WebView. onCreate sets the
 * background and logo images from Globals and configures the WebView with caching off. It then
 * loads a URL that moreGames builds from manifest meta-data, package details, locale, device UDID
 * and OS version. The inner client shows the PROGRESS_ID dialog and the title progress bar when a
 * page starts, and hides them when it finishes; onPause also dismisses the dialog. Back walks the
 * WebView history before closing the activity.
 */
package com.android.dress.library.multi;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebSettings.ZoomDensity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.android.porting.common.newsblast.util.UDID;

public class MoreGames extends Activity {

	private static final String TAG = "MoreGamesActivity";
	
	/**
	 * Passed to showDialog and dismissDialog; onCreateDialog maps this id to the ProgressDialog
	 * kept in mProgressDialog.
	 */
	private static final int PROGRESS_ID = 1;
	
	private WebView mWebView;
	/**
	 * Null until onCreateDialog first runs, which is why every dismiss path checks it first.
	 */
	private Dialog mProgressDialog;
	
	/**
	 * Manifest meta-data key whose string value starts the more-games URL.
	 */
	public static final String STR_DOMAIN = "studioService";
	
    private ProgressBar title_progress;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, so this comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_more_game);
		
		ImageView bg = (ImageView) findViewById(R.id.MoreGame_imageView_top_bg);
		bg.setImageResource(Globals.getMorePageBackground());
		ImageView title = (ImageView)findViewById(R.id.MoreGame_imageView_logo);
		title.setImageResource(Globals.getMorePageTitle());
		
		mWebView = (WebView) findViewById(R.id.more_game_view);
		mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		mWebView.setBackgroundResource(Globals.getMorePageBackground());
		title_progress = (ProgressBar) findViewById(R.id.title_progress);
		
		WebSettings settings = mWebView.getSettings();
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setPluginsEnabled(true);
		settings.setDefaultZoom(ZoomDensity.MEDIUM);
		
		//缓存模式如下：
		//LOAD_CACHE_ONLY: 不使用网络，只读取本地缓存数据
		//LOAD_DEFAULT: （默认）根据cache-control决定是否从网络上取数据。
		//LOAD_NO_CACHE: 不使用缓存，只从网络获取数据.
		//LOAD_CACHE_ELSE_NETWORK，只要本地有，无论是否过期，或者no-cache，都使用缓存中的数据。
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Together with the next line, the page lays out at its own wide viewport width and is
        // then zoomed out to fit the screen.
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);  //关键点
		mWebView.loadUrl(moreGames());
		// Link clicks and page start and finish events go through MoreGamesWebViewClient.
		mWebView.setWebViewClient(new MoreGamesWebViewClient());		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		// dismissDialog throws IllegalArgumentException for an id never shown, so it is called
		// only while the dialog is up.
		if(mProgressDialog != null && mProgressDialog.isShowing()){
			dismissDialog(PROGRESS_ID);
		}
	}

	@Override  
	 public boolean onKeyDown(int keyCode, KeyEvent event)   {  
	     if ((keyCode == KeyEvent.KEYCODE_BACK)){  
	       if(mWebView.canGoBack()){
	         mWebView.goBack();
	       } else {
	    	   finish();
	       }
	       // Returning true consumes Back, so the default handling does not also close the
	       // activity after goBack.
	       return true;  
	     }else {  
	         return super.onKeyDown(keyCode, event);
	     }  
	 }  
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		
		switch(id){
		case PROGRESS_ID:
			// Each creation replaces the field, keeping it pointed at the dialog that
			// showDialog(PROGRESS_ID) displays.
			mProgressDialog = new ProgressDialog(this);
			dialog = mProgressDialog;
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		
		return dialog;
	}
	
	/**
	 * Returns null if the app's own PackageInfo is missing. If a later lookup throws
	 * NameNotFoundException, it returns whatever the buffer holds at that point. Shape:
	 * domain/more/<last package
	 * segment>/<language>/<UDID>/?model=..&sysVer=..&bundleVer=..&bundleID=..&platform=..
	 */
	private String moreGames(){
		
		PackageInfo info = null;
		PackageManager pm = getApplicationContext().getPackageManager();
		try {              
			info = pm.getPackageInfo(getPackageName(), 0);          
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}

		StringBuffer buffer = new StringBuffer();
		
		if(info == null){
			return null;
		}
		
		try {
			
			ApplicationInfo ai = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);

			String domain = ai.metaData.getString(STR_DOMAIN);
			
			// Spaces become underscores for the query string, e.g. "Galaxy Nexus" becomes
			// "Galaxy_Nexus".
			String _model = Build.MODEL.replace(" ", "_");
			
			String _bundleID = getPackageName();
			// Keeps the text after the last dot, e.g. "com.example.puzzle" gives "puzzle". With no
			// dot, lastIndexOf is -1 and the whole name is kept.
			String appBundleId = _bundleID.substring(_bundleID.lastIndexOf(".") + 1);
			
			buffer.append(domain);
			buffer.append("/more/").append(appBundleId).append("/");
			// Two-letter language code of the current locale, such as "en".
			buffer.append(getResources().getConfiguration().locale.getLanguage()).append("/");
			
			String Udid = UDID.getUDID(this);
			
			buffer.append(Udid).append("/?model=");
			buffer.append(_model).append("&sysVer=").append(Build.VERSION.RELEASE);
			buffer.append("&bundleVer=");
			
			PackageManager packageManager = getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(_bundleID, PackageManager.GET_CONFIGURATIONS);
        	String versionName = packageInfo.versionName;
			buffer.append(versionName).append("&bundleID=");
			
			buffer.append(_bundleID).append("&platform=").append(Globals.platformCode);
		} catch (NameNotFoundException e) {
			if(Globals.isDebug) e.printStackTrace();
		}
		if (Globals.isDebug) Log.i("","More Games uri:" + buffer.toString());
		return buffer.toString();
	}
	
	private class MoreGamesWebViewClient extends WebViewClient {

		@Override 
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// True tells the WebView this client handled the URL; for a null URL it returns false
			// and lets the WebView proceed itself.
			if(url!=null ){
				if (url.startsWith("market://")) {
					view.getContext().startActivity(
							new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				} else {
					view.loadUrl(url);					
				}
				return true;
			} else {
				return false;
			}
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			if(mProgressDialog != null && mProgressDialog.isShowing()){
				dismissDialog(PROGRESS_ID);
			}
			
			// Hidden on every finish, whether or not the dialog was shown.
			title_progress.setVisibility(View.GONE);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// No dialog is shown once the activity is closing.
			if(!isFinishing()){
				showDialog(PROGRESS_ID);
				title_progress.setVisibility(View.VISIBLE);
			}
		}
	}
}
