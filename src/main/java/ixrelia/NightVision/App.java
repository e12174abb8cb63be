/*
 * Runs the app's single full-screen activity. onCreate stores the context and default preferences
 * in static fields, hides the system bars, inflates the layout, loads settings through Var, starts
 * Google Analytics, shows a banner and an interstitial ad, and binds the Play billing service,
 * whose binder lands in store.mService. Key handlers remap hardware keys: volume keys step
 * progress on UIElementManager's sb1, or on sb and sb2, depending on Var flags; the camera key
 * snaps or records; back browses or quits. onActivityResult routes purchase results to store,
 * gallery picks to UIButtonHandler, and request codes 10 to 14 to persisted Stub flags.
 */
package ixrelia.NightVision;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.LinearLayout;

import com.android.vending.billing.IInAppBillingService;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import lib.helper.Toast;
import lib.helper.alertmgr;
import lib.helper.store;

@SuppressLint("InlinedApi")
public class App extends Activity
{
	/**
	 * Created by themeinit during onCreate, then forwarded the onResume and onPause calls; being
	 * static, any class can reach it without an App reference.
	 */
	public static	MainView 	mView	;
	/**
	 * Placement id handed to the AdView constructor in initadview.
	 */
	private String				banid		=	"YOUR_BANNER_PLACEMENT_ID"	;
	public static LinearLayout	Adview	;
	/**
	 * Stays null until initadview runs, which is why onDestroy checks it before destroy.
	 */
	public static AdView	mAdView = null;
	public static InterstitialAd	interstitialAd	;
	private String				intid		=	"YOUR_INTERSTITIAL_PLACEMENT_ID"	;
	/**
	 * Assigned first in onCreate; the preferences lookup and the interstitial error toast both
	 * read it.
	 */
	public static Context ctx;
	public static SharedPreferences preferences;
	
	public static GoogleAnalytics analytics ;
	public static Tracker tracker ;

	private static final String TrackerName = null ;
	/**
	 * Property id passed to newTracker in initadview.
	 */
	private String	TrackID	=	"UA-XXXXXXXX-X" ;
	
	@Override
	protected void onDestroy() {
		// Unbinds billing and destroys both ads; any exception here is swallowed, and
		// super.onDestroy still runs in finally as Android requires.
		try
		{
			unbindinapp();
			if (mAdView != null) 
				mAdView.destroy();
			if (interstitialAd != null) 
				interstitialAd.destroy();
		}catch(Exception e){}finally{		super.onDestroy();}
	}
    public void bindinapp(){
        Intent serviceIntent =
                new Intent("com.android.vending.billing.InAppBillingService.BIND");
        // setPackage makes the intent explicit; Android 5.0 and later reject implicit intents in
        // bindService.
        serviceIntent.setPackage("com.android.vending");
        bindService(serviceIntent, servcon, Context.BIND_AUTO_CREATE);
    }
    public void unbindinapp(){
    	// Unbinds only after onServiceConnected has set store.mService; mService is cleared by
    	// hand because onServiceDisconnected is not called on an explicit unbind.
    	if(store.mService != null){
    		try
    		{ 
    			unbindService(servcon);
    			store.mService = null;
    		}catch (Exception e){ }
    	}
    }
	
	/**
	 * Needs interstitialAd to be assigned first, as initadview does just before calling it; it
	 * attaches the listener and then starts the first load.
	 */
	public static void initInterstitial(){
		  interstitialAd.setAdListener(new InterstitialAdListener() {           
	            @Override
	            public void onInterstitialDisplayed(Ad ad) {
	            }
	            @Override
	            public void onInterstitialDismissed(Ad ad) {}
	            @Override
	            public void onError(Ad ad, AdError adError) {
	                Toast.makeText(ctx, "Error: " + adError.getErrorMessage(), Toast.LENGTH_LONG).show();
	            }
	            @Override
	            public void onAdLoaded(Ad ad) {
	            	// Set only from this callback, so it stays unchanged until an ad has actually
	            	// loaded.
	            	Var.adload = true ;
	            }
	            @Override
	            public void onAdClicked(Ad ad) {}

				@Override
				public void onLoggingImpression(Ad ad) {
				}
	        });
	        requestNewInterstitial();
	    }
	    public static void requestNewInterstitial()
	    {
	    	interstitialAd.loadAd();
	    }
	
	/**
	 * Must run before setContentView, because requestWindowFeature throws once content is set; the
	 * flags hide the navigation and status bars and keep the screen on while this window is shown.
	 */
	public void themeinit(){
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		int newUiOptions = getWindow().getDecorView().getSystemUiVisibility();
		newUiOptions |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
		newUiOptions |= View.SYSTEM_UI_FLAG_FULLSCREEN;
		getWindow().getDecorView().setSystemUiVisibility(newUiOptions);
		getWindow().setFlags(LayoutParams.FLAG_KEEP_SCREEN_ON,
				     LayoutParams.FLAG_KEEP_SCREEN_ON) ;		
		mView = new MainView(this);
	}
	
	/**
	 * Needs the inflated layout for findViewById(R.id.adView), so onCreate calls it after
	 * setContentView.
	 */
	public void initadview(){
		analytics = GoogleAnalytics.getInstance(this);
		analytics.setLocalDispatchPeriod(1800);
		tracker = analytics.newTracker(TrackID);
		tracker.enableExceptionReporting(true);
		tracker.enableAdvertisingIdCollection(true);
		tracker.enableAutoActivityTracking(true);
		tracker.enableAdvertisingIdCollection(true);		
		
		Adview = (LinearLayout) findViewById(R.id.adView);	
		mAdView = new AdView(this, banid, AdSize.BANNER_HEIGHT_50); 
		Adview.addView(mAdView);
		mAdView.loadAd();
		
		interstitialAd = new InterstitialAd(this, intid);
		initInterstitial();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		// Set before anything else, because the next lines read App.ctx for the preferences.
		ctx	=	this ;
		super.onCreate(savedInstanceState);
		preferences = PreferenceManager.getDefaultSharedPreferences(App.ctx);
		themeinit();
		setContentView(R.layout.activity_main);
		Var.LoadSettingdata();
		initadview();	
		UIElementManager.uiinit();
		// Created before bindinapp, since bindService takes this connection; the callbacks only
		// write store.mService.
		servcon = new ServiceConnection() {
			@Override
			public void onServiceDisconnected(ComponentName name) {
				store.mService = null;
			}
			@Override
			public void onServiceConnected(ComponentName name, 
					IBinder service) {
				store.mService = IInAppBillingService.Stub.asInterface(service);
			}
		};
		bindinapp();
	}
	/**
	 * Shared by bindinapp and unbindinapp so that unbindService gets the same connection that was
	 * bound.
	 */
	static ServiceConnection	servcon ;
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) 
	{
	    // Back is consumed when Var.imagefromcamera is false; otherwise it shows the quit prompt
	    // or finishes, and then falls through to the checks below instead of returning.
	    if (keyCode == KeyEvent.KEYCODE_BACK) 
	    {
	        if (!Var.imagefromcamera) 
	        {	    
	        	UIButtonHandler.browse();
	            return true ;
	        }
	        else
	        {
	        	if(!Var.directquit){
	        		alertmgr.showq() ;
	        	}else{
	        		Var.finish();
	        	}
	        }
	    }
	    // Key up passes plus or minus 2, which only hides the labels; the step itself was made on
	    // key down with plus or minus 1.
	    if(Var.rockerzoom && Var.imagefromcamera){
		    if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) 
		    {
		       return handlezoom(-2);
		    } 
		    else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) 
		    {
		        return handlezoom(2);
		    }
	    }else{
		    if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) 
		    {
		       return handleeffect(-2);
		    } 
		    else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) 
		    {
		        return handleeffect(2);
		    }	    	
	    }
	    // A short camera-key press records in video mode and snaps a still otherwise.
	    // The release after a long press, which onKeyLongPress handled, is not a short press.
	    if ((event.getFlags() & KeyEvent.FLAG_CANCELED_LONG_PRESS) != 0) return true;
	    // Only the camera key is handled from here on; every other key ends in super.onKeyUp.
	    if(Var.camerarec){
		    if (keyCode == KeyEvent.KEYCODE_CAMERA) 
		    {
		       return handlecamera(+1);
		    }	    	
	    }else{
		    if (keyCode == KeyEvent.KEYCODE_CAMERA) 
		    {
		       return handlecamera(-1);
		    }	    	
	    }
	    return(super.onKeyUp(keyCode, event));
	}
	
	@Override
	public boolean onKeyLongPress(int keyCode, KeyEvent event) {
		boolean retrn ;
	    // Reached only for the camera key, because onKeyDown calls startTracking for that key
	    // alone; in record mode it clicks focus and then snapPic, in that order.
	    if(Var.camerarec){
	    	if (keyCode == KeyEvent.KEYCODE_CAMERA) 
		    {
	    		UIElementManager.Clicker(UIElementManager.focus) ;
	    		UIElementManager.Clicker(UIElementManager.snapPic) ;
		    	retrn = true ;
		    }else{
		    	retrn = super.onKeyLongPress(keyCode, event) ;
		    }	    	
	    }else{
	    	retrn = super.onKeyLongPress(keyCode, event) ;
	    }
	    return retrn ;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{	    
	    // Key down passes plus or minus 1, which shows the labels and moves the progress by one
	    // delta.
	    if(Var.rockerzoom && Var.imagefromcamera){
		    if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) 
		    {
		       return handlezoom(-1);
		    } 
		    else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) 
		    {
		        return handlezoom(1);
		    }
	    }else{
		    if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) 
		    {
		       return handleeffect(-1);
		    } 
		    else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) 
		    {
		        return handleeffect(1);
		    }	    	
	    }
	        
	    // The camera key is always consumed, so the system camera app does not open; other keys
	    // fall through to super.onKeyUp, not super.onKeyDown.
	    // Tracking the camera key lets a long press reach onKeyLongPress.
	    if (keyCode == KeyEvent.KEYCODE_CAMERA) event.startTracking();
	    return(keyCode == KeyEvent.KEYCODE_CAMERA || super.onKeyUp(keyCode, event)) ;
	}
	/**
	 * Progress step per volume press; for example, with a progress of 40, one press of volume up
	 * sets 50.
	 */
	private int	delta = 10 ;
	/**
	 * A positive argument clicks record, otherwise snapPic; the key is always reported as handled.
	 */
	private boolean handlecamera(int i){
		if(i>0)
			UIElementManager.Clicker(UIElementManager.record) ;
		else
			UIElementManager.Clicker(UIElementManager.snapPic) ;
		return true ;
	}
	// +-1 (key down) shows the seekbar label, +-2 (key up) hides it
	private boolean handlezoom(int i){
		// Stays true unless sb1 is null, so a missing sb1 reports the key as unhandled even after
		// the label visibility changed.
		boolean b = true ;
		if( UIElementManager.text_seekbar2 != null)
		{
			if(i==2 || i==-2)
			{
				if(UIElementManager.text_seekbar2.getVisibility() == View.VISIBLE){
					UIElementManager.text_seekbar2.setVisibility(View.GONE) ;
				}
			}
			if(i==-1 || i==1)
			{
				if(UIElementManager.text_seekbar2.getVisibility() != View.VISIBLE){
					UIElementManager.text_seekbar2.setVisibility(View.VISIBLE) ;
				}
			}
		}
		if( UIElementManager.sb1 != null )
		{
			// Only key down moves the bar, so one press is one step.
			if(i==1){
				UIElementManager.sb1.setProgress(UIElementManager.sb1.getProgress() + delta) ;
				UIElementManager.sb1.onSizeChanged(
						UIElementManager.sb1.getWidth(), 
						UIElementManager.sb1.getHeight(), 
						0, 0) ;
			}else if(i==-1){
				UIElementManager.sb1.setProgress(UIElementManager.sb1.getProgress() - delta) ;
				UIElementManager.sb1.onSizeChanged(
						UIElementManager.sb1.getWidth(), 
						UIElementManager.sb1.getHeight(), 
						0, 0) ;
			}			
		}else b = false ;
		return b ;
	}
	
	/**
	 * Returns false when sb or sb2 is null; the labels are toggled on their own null check,
	 * independent of that result.
	 */
	private boolean handleeffect(int i){
		boolean b = true;
		if(	 UIElementManager.text_seekbar1 != null && 
			 UIElementManager.text_seekbar11 != null)
		{
			if(i==2 || i==-2)
			{
				if(UIElementManager.text_seekbar1.getVisibility() == View.VISIBLE){
					UIElementManager.text_seekbar1.setVisibility(View.GONE) ;
				}
				if(UIElementManager.text_seekbar11.getVisibility() == View.VISIBLE){
					UIElementManager.text_seekbar11.setVisibility(View.GONE) ;
				}
			}
			if(i==-1 || i==1)
			{
				if(UIElementManager.text_seekbar1.getVisibility() != View.VISIBLE){
					UIElementManager.text_seekbar1.setVisibility(View.VISIBLE) ;
				}
				if(UIElementManager.text_seekbar11.getVisibility() != View.VISIBLE){
					UIElementManager.text_seekbar11.setVisibility(View.VISIBLE) ;
				}
			}
		}
		if(	 UIElementManager.sb != null && 
			 UIElementManager.sb2 != null )
		{
			// sb and sb2 always move together by the same delta in the same direction.
			if(i==1)
				UIElementManager.sb.setProgress(UIElementManager.sb.getProgress() + delta) ;
			else if(i==-1)
				UIElementManager.sb.setProgress(UIElementManager.sb.getProgress() - delta) ;
			if(i==1)
				UIElementManager.sb2.setProgress(UIElementManager.sb2.getProgress() + delta) ;
			else if(i==-1)
				UIElementManager.sb2.setProgress(UIElementManager.sb2.getProgress() - delta) ;
		}else b = false ;
		return b ;
	}
	@Override
	protected void onResume() 
	{
		super.onResume();
		mView.onResume();
	}

	@Override
	protected void onPause() 
	{ 
		// finally makes super.onPause run even if mView.onPause or close throws; the exception
		// still propagates.
		try
		{
			mView.onPause();
			mView.mRenderer.close();
		}finally{	super.onPause();}
	}	
	
    //////PURCHASE
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// The order of checks matters: store.id wins over the others, and resultCode 153 catches
		// any request code not matched before it.
		if(requestCode == store.id)
		{
			store.onresult(requestCode, resultCode, data);
		}
		else 
		if(requestCode == Var.RESULT_LOAD_IMG)
		{
			  // image picked from the gallery
			  try 
			  {
				    // A result other than RESULT_OK or a null intent shows the noImagePicked toast
				    // and resets to null.
				    if (requestCode == Var.RESULT_LOAD_IMG && resultCode == RESULT_OK && null != data) 
				    {
				    	Uri selectedImage = data.getData();
				    	String[]	filePathColumn = { MediaStore.Images.Media.DATA
				    						};
				    	// The DATA column holds the file path; the query may return null or an
				    	// empty cursor, which the catch turns into a reset.
				    	Cursor	cursor = getContentResolver().query(
				                                  selectedImage, filePathColumn, null, null, null);
				    				cursor.moveToFirst();
				    	int		columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				    	String imgDecodableString = cursor.getString(columnIndex);	   
				    	cursor.close();
				    	// The resolved file path is handed on; any failure in the query path
				    	// reaches the catch and resets the source to null instead.
				    	UIButtonHandler.resetimagesource(imgDecodableString);
				    }
				    else
				    {
				    	Toast.makeText(this, Var.noImagePicked, Toast.LENGTH_LONG).show();
				    	UIButtonHandler.resetimagesource(null);
				    }
			  } catch (Exception e) 
			  {
			      Toast.makeText(this, Var.somethingwentWrong , Toast.LENGTH_LONG).show();
			      UIButtonHandler.resetimagesource(null);
			  }
		}else if(requestCode == Var.StubCode || resultCode == 153){
			// Reloads the settings so that changes made by the returning activity take effect.
			Var.LoadSettingdata();
		}else{
		    Editor editor = preferences.edit();
		    // RESULT_OK and 0 both reach the switch; any other code shows the nound toast only
		    // when it is 1.
		    if (resultCode != RESULT_OK && resultCode != 0) {
		        if (resultCode!=0 && resultCode == 1) {
		        	Toast.makeText(ctx, Var.nound, Toast.LENGTH_LONG).show();
		        }
		    } else {
		        // Each case sets its Stub flag, commits it under the same key synchronously, and
		        // then recomputes the total; unknown codes do nothing.
		        switch (requestCode) {
		            case 10:{
		            	Stub.bem = true;
		                editor.putBoolean("bem", true);
		                editor.commit();
		                Stub.computetotal();
		                break;
		            }
		            case 11:{
		            	Stub.btwt = true;
		                editor.putBoolean("btwt", true);
		                editor.commit();
		                Stub.computetotal();
		                break;
		            }
		            case 12:{
		            	Stub.bfb =true;
		                editor.putBoolean("bfb", true);
		                editor.commit();
		                Stub.computetotal();
		                break;
		            }
		            case 13:{
		            	Stub.brate = true;
		                editor.putBoolean("brate", true);
		                editor.commit();
		                Stub.computetotal();
		                break;
		            }
		            case 14:{
		            	Stub.byt= true;
		                editor.putBoolean("byt", true);
		                editor.commit();
		                Stub.computetotal();
		                break;
		            }
		        }
		    }
		}
	}		
}
