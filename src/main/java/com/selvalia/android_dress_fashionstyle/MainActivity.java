/*
 * Hosts the engine's GL surface and loads the native engine libraries when the class is first
 * used. It also fills shared Globals state (the empty dress data map, debug flag, more-games
 * images, resolution scale and base size) before any scene reads it. onSurfaceChanged starts
 * LoadingScene once, after the surface matches the requested orientation. A broadcast receiver
 * turns share broadcasts into an image share intent. The activity's pause, resume and destroy are
 * passed on to the Director, alongside the push messaging, analytics and billing key setup.
 */
package com.selvalia.android_dress_fashionstyle;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

import com.android.dress.library.multi.Globals;
import com.android.dress.library.multi.bean.DressItemInfoWrapper;
import com.android.dress.library.multi.utils.Utils;
import com.android.porting.common.billing.Security;
import com.android.porting.common.gcm.GCMInstance;
import com.flurry.android.FlurryAgent;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.opengl.WYGLSurfaceView;
import com.wiyun.engine.types.WYSize;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainActivity extends Activity implements Director.IDirectorLifecycleListener
{
	WYGLSurfaceView mGLView;
	private Receiver receiver; 
	GCMInstance gcm ; 
	  
	private static final String TAG = "MainActivity" ;
	static {
        // Static initializer, so these run once when the class loads and before onCreate creates
        // any engine object.
        System.loadLibrary("wiskia");
        System.loadLibrary("xml2");
        System.loadLibrary("wiengine");
        System.loadLibrary("wiengine_binding");
        System.loadLibrary("lua");
        System.loadLibrary("chipmunk");
        System.loadLibrary("wisound");
    }

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		 
		// The map must exist here, because the loading scene's background thread puts each JSON
		// model's data into it.
		Globals.dressInfo = new HashMap<String, Map<String,List<DressItemInfoWrapper>>>();
		// Read by LoadingScene when it creates its Purchase helper.
		Globals.isDebug = false ;
		Globals.setMorePageBackground(R.drawable.more_games_top_bg);
		Globals.setMorePageTitle(R.drawable.more_games_logo);
		 
		//register receiver
		IntentFilter filter = new IntentFilter(Globals.STR_BROADCAST) ;
		receiver = new Receiver();
		// Only broadcasts from senders holding the app's C2D_MESSAGE permission reach the
		// receiver; the receiver is unregistered in onDestroy.
		this.registerReceiver(receiver, filter, Manifest.permission.C2D_MESSAGE, null);
		
		gcm = new GCMInstance(this , "YOUR_GCM_SENDER_ID" , this.getClass()) ;
		gcm.registerGCM() ;
		
		mGLView = new WYGLSurfaceView(this);
		setContentView(mGLView);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		// This registration is what delivers onSurfaceChanged, where the first scene is started.
		Director.getInstance().addLifecycleListener(this);
		WYSize s = Director.getInstance().getWindowSize();
		
		DisplayMetrics dm = getResources().getDisplayMetrics();
        Director.setDefaultInDensity(dm.density);
        
        // A first estimate from the current window size; it is worked out again in
        // onSurfaceChanged once the surface has the right orientation.
        Globals.RES_SCALE = Utils.calculateScaleRate(s.width, s.height, Globals.DESIGN_WIDTH, Globals.DESIGN_HEIGHT);
        Director.getInstance().setScaleMode(1);
        //设置坐标
        Director.getInstance().setBaseSize(Globals.SCALE_WIDTH, Globals.SCALE_HEIGHT);
        
        Security.setPublickey("YOUR_BASE64_PUBLIC_KEY");
        // This analytics session is closed in onDestroy.
        FlurryAgent.onStartSession(this, FlurryKey);
	}
	
	public static final String FlurryKey = "YOUR_FLURRY_API_KEY" ; 

	public void onPause()
	{
		super.onPause();
		Director.getInstance().pause();
	}
	
	public void onResume()
	{
		super.onResume();
		Director.getInstance().resume();
	}

	@Override
	public void onDestroy()
	{
		// The director is ended and the session closed before the receiver and push messaging are
		// released, and super.onDestroy runs last.
		Director.getInstance().end();
		FlurryAgent.onEndSession(this);
		
		this.unregisterReceiver(receiver);
		gcm.onDestory() ;
		super.onDestroy();
	}
	
	/**
	 * Ensures LoadingScene is started only once, even though the surface can change several times.
	 */
	private boolean mStarted = false;
	
	@Override
	public void onSurfaceCreated()
	{	
	}

	@Override
	public void onSurfaceChanged(int width, int height)
	{	
		boolean isLandscape = getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
		// Example: with landscape requested, a 1280x720 surface starts the game, while 720x1280
		// waits for a later change. With any other requested orientation, height must be at least
		// the width.
		if(!mStarted && ((isLandscape && (width >= height)) || (!isLandscape && (height >= width))))
		{
			mStarted = true;
			 
			WYSize s = Director.getInstance().getWindowSize();
			
			Globals.RES_SCALE = Utils.calculateScaleRate(s.width, s.height, Globals.DESIGN_WIDTH, Globals.DESIGN_HEIGHT);

			Globals.COORD_OFFSET_X = 0 ;
			// The coordinate offsets are set here, just before the first scene is built.
			Globals.COORD_OFFSET_Y = 40 ;
			Director.getInstance().runWithScene(new LoadingScene("ui/loading.jpg"));
		}
	}

	@Override
	public void onSurfaceDestroyed()
	{		
	}
	
	@Override
	public void onDirectorEnded()
	{		
	}
	
	@Override
	public void onDirectorPaused()
	{		
	}
	
	@Override
	public void onDirectorResumed()
	{		
	}
	
	@Override
	public void onDirectorScreenCaptured(String filename)
	{		
	}

	public class Receiver extends BroadcastReceiver 
	{
		@Override
		public void onReceive(final Context context, final Intent intent)
		{
			// Defaults to -1 when the extra is missing, so only broadcasts that carry a type equal
			// to BROADCAST_SHARED do anything.
			int broadType = intent.getIntExtra(Globals.STR_BROADCAST_TYPE , -1) ;
			if(broadType == Globals.BROADCAST_SHARED)
			{
		        String filePath = intent.getStringExtra(Globals.STR_FILEPATH) ;
		        File copyFile = new File(filePath) ;
		        Intent share = new Intent(Intent.ACTION_SEND);
		        share.setType("image/*");
		        share.putExtra(Intent.EXTRA_SUBJECT,MainActivity.this.getString(R.string.shared_subject));
		        share.putExtra(Intent.EXTRA_TEXT, MainActivity.this.getString(R.string.shared_content));
		        // Shares the file named in the broadcast as an image, using the subject and text
		        // taken from string resources.
		        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(copyFile));
		        MainActivity.this.startActivity(share);
			}
	    }
	}

}
