/*
 * Holds app-wide state as static fields: preferences, camera and GL objects, recording flags, ad
 * gating and user-facing message strings. It also provides helpers that change views from any
 * thread by posting to App.ctx cast to Activity. LoadSettingdata copies stored preferences into
 * the fields and hides upgrade and ad views according to demo. The helpers need App.ctx to be the
 * running Activity and the UIElementManager views to exist before they run. Interstitial ads are
 * gated by demo, adload and the private add flag, which is only ever set to 1 here.
 */
package ixrelia.NightVision;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.View;

import java.nio.FloatBuffer;
import java.util.List;

import lib.helper.Toast;

import texvidrecorder.AudioRecorder;

public class Var {
	
	
	public final static int StubCode = 1253;
	public final static int RESULT_LOAD_IMG = 1561;

	// app mode, 0 means paid (ads hidden)
	public static int demo = 0;

	// set to 1 once an interstitial ad has been shown
	private static int add = 0;

	public static int zoom = 0;

	public static int cool = 0;

	/**
	 * Equals the number of entries in Effect (seven).
	 */
	public static int maxeffects = 7;

	public static int currentCameraId = 0;
	public static float offest = 0.0f;

	public static boolean mUpdateST = false;

	public static int framc;

	public static Bitmap lastScreenshot;

	public static String lastfilepath;

	

	public static long deltatime, deltatime1;

	public static boolean imagefromcamera = true;

	public static long nanotime;

	/**
	 * Sixteen floats each, the size of a 4x4 matrix.
	 */
	public static float[] mat4 = new float[16];
	public static float[] mat4i = new float[16];
	public static float[] mat4iS = new float[16];

	public static boolean RecordingPause = true;

	/**
	 * Boxed, so it stays null until something assigns it.
	 */
	public static Float zoomlevel;

	public static boolean PauseonFocusLost = false;
	public static boolean simpleffect = true;

	public final static String TAG = null;

	/**
	 * These initial values last only until LoadSettingdata runs. Its stored-preference fallbacks
	 * differ for camerarec (false), directquit (false) and VideoQuality (2).
	 */
	public static boolean rockerzoom = true;

	public static boolean camerarec = true;

	public static boolean uitoast = true;

	public static boolean ertoast = true;

	public static boolean RecordAudio = true;

	public static boolean directquit = true;

	public static boolean UseFrameBuffer = false;

	public static int VideoQuality = 1;

	public static boolean Recording = false;

	public static String noImagePicked;

	protected static final String[] Message = {
			"Wait 2-5 sec for previous recording to finish and then try again",
			"Camera can not be accessed ,check other app for camera use,Close them or restart device ",
			"Image saved Use Gallary button to view it ",
			"Video saving completed ,It can now be played in any media player capable of playing .mp4",
			"Opening browse option in a while ,saving of video in progress",
			"Wait for last recording to finish" };

	/**
	 * Indexed by runonuithreadEffecttoast, so valid indices are 0 to 6; any other index throws
	 * ArrayIndexOutOfBoundsException.
	 */
	static String[] Effect = { "Full colour range",
			"Inverse Full color Range", "Classic Thermal Camera Range",
			"Inverse Classic Thermal Range", "Neo Thermal Range",
			"Inverse Neo Thermal Range", "Thermal to Black n White" };

	public static String sharem = "Share media with ..";
	public static String ratemsg = "Do you Love our App Please provide us feedback or share it ";
	public static String quit1 = "Do you want to quit ";
	public static String quitm = "This  can be disabled from setting";
	public static String apppathname = "/Dcim/ILNightVisionCam/";

	public static String intentfailedmessage = "No Gallary App Found Install one from Google Play Store";
	public static String rest = "Recording Stoped ";
	public static String res = "Recording started ";
	public static String nomedia = "No media to share , record a video or snap/edit an image to share";
	public static String autofocus = "Trying to focus ...";
	public static String flashonm = "Flash on";
	public static String flashoffm = "Flash off";
	public static String preimagem = "Saving Previous Image wait";
	public static String fileloadm = "Wait Loading File dir";
	protected static String mediachangemessagefc = "Changing media source to camera";
	protected static String mediachangemessagefc1 = "Changing media source to selected folder,Select a image ";

	public static String Unlock = "Unlock pro effects  for free from setting ";
	protected static String appfullpath = "ixrelia.CartoonCameraAL";

	public static String warninghighquality = "On slow devices this may not work well and can result in  audio glitches or/and some frame skips in resulting video";
	/**
	 * Replaced by the package name in LoadSettingdata.
	 */
	public static String apppath = "Load At runtime";

	public static String unlocked = "Full feature unlocked";

	public static String cancel = "Sorry you canceled the action no points offered";
	public static String nound = "Sorry this app cant get respounce for last action try to use default client for last action";

	public static String p1 = "50 points awarded for following us on twitter";
	public static String p2 = "Thanks for rating this app";
	public static String p3 = "200 points awarded for subscribing to email list(we will never spam you)";
	public static String p4 = "50 points  awarded for subscribing to youtube";
	public static String p5 = "100 points for liking our facebook page";
	public static String  filewriteerror ="Error saving file ,this can happen due to a full storage";
	public static int showratealert;
	public static int session;
	
	
	public static String Fullm = "Buy";
	public static String Fullfm = "Buy or restore your previous purchase";

	public static int curprogram = 0;
	public static boolean screenshot = false;
	public static boolean addflag = false;
	public static int cursWidth = 0;
	public static int cursHeight = 0;
	public static boolean lastfile = false;
	public static boolean lastrecord = false;
	public static boolean saving = false;
	public static boolean musicfromfile = false;
	public static long Timepausestart;
	public static long Timepausestop;
	public static long Timepausestart1;

	public static boolean irotate = false;
	// social media url
	public static String yt = "https://www.youtube.com/channel/EXAMPLE_CHANNEL_ID?sub_confirmation=1";
	public static String twt = "https://twitter.com/intent/follow?screen_name=ExampleStudioApps";
	public static String twtclient = "twitter://intent/follow?screen_name=ExampleStudioApps";
	public static String PAGEid="ExampleStudioPage";
	public static String pageid = "0000000000000000";
	// promo message
	public static String promomessag = "Check this new Night Vision camera app , It can record video with this effect and perfect for simulating a nightvision  download it from https://play.google.com/store/apps/details?id=";
	/**
	 * Empty until LoadSettingdata appends the package name to promomessag.
	 */
	public static String promomessage = "";
	public static String promom1 = "Share this app and earn share karma (-\\-)";
	public static String promotitle = "Example Studio's Cartoon Camera";
	public static String promotost = "Your karma will be soon awarded in form of a new app or game :For now 25 points awarded)";
	/**
	 * Unlike mat4 and its siblings, these start as null and must be allocated before use.
	 */
	public static float[] mat4fbiS;
	public static float[] mat4ifb;
	public static boolean buis;
	
	public static boolean zoomdisabled=false;

	protected static boolean adload;

	public boolean invert;

	public static int prframesize;
	
	public static boolean bcams;
	
	public static String filenm="nightsim";
	
	/**
	 * Divisor for the splash progress in runonuithreadholder, which resets it to 60 or 10 on each
	 * call.
	 */
	public static int maxframe =10;
	
	public static boolean FileListloaded=false;

	public static boolean flashmode=false;

	public static MainView mView;
	public static SurfaceTexture mSTexture;
	public static FloatBuffer pVertex, pVertex1;
	public static FloatBuffer pTexCoord;
	
	public static Camera mCamera;	
	public static List<Camera.Size> psize;
	
	public static String somethingwentWrong;
	public static AudioRecorder Ar;
	public static boolean recpause=false;
	/**
	 * Volatile, so a write on one thread is visible to reads on other threads without locking.
	 */
	public static volatile boolean realrecordingend;
	public static boolean flashresetonfocus=false;
	public static List<String> files;
	public static boolean softwarezoom=false;
	
	/**
	 * Needs App.ctx and App.preferences set first. Each field takes its stored value, or the given
	 * fallback when the key is missing. demo, for example, falls back to 2.
	 */
	public static void LoadSettingdata(){
		apppath=App.ctx.getPackageName();
		promomessage = promomessag+apppath;
		rockerzoom=App.preferences.getBoolean("rockerzoom", true);
		camerarec=App.preferences.getBoolean("camerarec", false);
		uitoast=App.preferences.getBoolean("uitoast", true);
		ertoast=App.preferences.getBoolean("ertoast", true);
		RecordAudio=App.preferences.getBoolean("RecordAudio", true);
		directquit=App.preferences.getBoolean("directquit", false);
		UseFrameBuffer =App.preferences.getBoolean("UseFrameBuffer", false);
		VideoQuality=App.preferences.getInt("VideoQuality", 2);
		showratealert=App.preferences.getInt("showratealert", 2);
		demo=App.preferences.getInt("demo",2);
		session=App.preferences.getInt("session",2);
		bcams=App.preferences.getBoolean("bcams",true);
		buis=App.preferences.getBoolean("buis",true);
		prframesize=App.preferences.getInt("prframesize", 3);
		flashresetonfocus=App.preferences.getBoolean("flashreset", true);
		
		// Example: demo 0 or 1 hides both upgrade views when they exist, while demo 2 (also the
		// fallback) leaves them alone. Null views are skipped, so this may run before the UI is
		// built.
		if(UIElementManager.freeapp!=null&&UIElementManager.freeapp1!=null&& demo!=2){
			if(UIElementManager.freeapp.getVisibility()==View.VISIBLE){
				UIElementManager.freeapp.setVisibility(View.GONE);
			}
			if(UIElementManager.freeapp1.getVisibility()==View.VISIBLE){
				UIElementManager.freeapp1.setVisibility(View.GONE);
			}
		}
		// The banner is hidden only for demo 0, the paid mode.
		if(demo==0){
			if(App.Adview!=null&&App.Adview.getVisibility()==View.VISIBLE){
				App.Adview.setVisibility(View.GONE);
				
			}
		}
	}


	/**
	 * Reads a resource string, so App.ctx must already be set; the second message is fixed text.
	 */
	public static void LoadStrings() {
		noImagePicked =App.ctx.getResources().getString(R.string.noimgepicked);
		somethingwentWrong="Something went wrong";
	}
	


	/**
	 * i indexes Message and must be 0..5, otherwise the runnable throws on the UI thread. Index 1
	 * shows long and every other index short. Index 3 also resets the record button image.
	 */
	public static void runonuithread(final int i) {

		((Activity) App.ctx).runOnUiThread(new Runnable() {
			public void run() {

				if (i == 1) {
					Toast.makeText(
							  App.ctx,
							  Message[i], Toast.LENGTH_LONG)
							.show();
				} else {

					Toast.makeText(
							  App.ctx,
							  Message[i], Toast.LENGTH_SHORT)
							.show();
				}
				// camerarec1 is the same image runonrecord uses when Recording is false.
				if (i == 3) {
				UIElementManager.record.setImageResource(R.drawable.camerarec1);
					

				}

			}
		});
	}
/**
 * Queues a short toast, then finishes the activity and starts it again with the Intent that
 * launched it. runOnUiThread runs the toast at once when already on the UI thread, otherwise it
 * posts it.
 */
public static void runonuithread(final String string) {

		((Activity) App.ctx).runOnUiThread(new Runnable() {
			public void run() {

				Toast.makeText(
						  App.ctx,
						  string, Toast.LENGTH_SHORT)
						.show();
			}
		});
		 ((Activity) App.ctx).finish(); 
		// The Intent is read from the activity before startActivity reuses it.
		Intent intent = ((Activity) App.ctx).getIntent();

		 ((Activity) App.ctx).finish(); 

		 App.ctx.startActivity(intent);

}
	/**
	 * ind is a step count. Progress is ind*100/maxframe, truncated to int and computed with the
	 * maxframe left by the previous call. maxframe then becomes 60 while no ad has been shown in a
	 * non-paid mode, otherwise 10. Example: ind 55 with maxframe 60 gives 91.67, which becomes 91.
	 */
	public static void runonuithreadholder(final int ind) {
		int progressa = (int) ((((ind)* 100.0f) / maxframe));
		if((add==0) && (demo!=0)){
			progressa = (int) ((((ind)* 100.0f) / maxframe));
			maxframe=60;
		}else{
			maxframe=10;

		}
		final int progress=progressa;
		((Activity) App.ctx).runOnUiThread(new Runnable() {
			public void run() {
				UIElementManager.pb.setProgress((progress));
				// Progress 91 to 98 tries the interstitial. adshow sets add to 1, so it can show
				// only once.
				if ((progress > 90 )&&(progress <99)) {
					adshow();
				}
				// Progress 100 or more ends the splash. The camera UI or the gallery UI is then
				// shown, depending on imagefromcamera.
				if (progress > 99) {
					if (UIElementManager.uiholder.getVisibility() != View.VISIBLE)
						UIElementManager.uiholder.setVisibility(View.VISIBLE);
					if (UIElementManager.splashholder.getVisibility() == View.VISIBLE)
						UIElementManager.splashholder.setVisibility(View.GONE);

					if (imagefromcamera) {
						UIElementManager.uiholder.setVisibility(View.VISIBLE);
						UIElementManager.galholder.setVisibility(View.GONE);

					} else {
						UIElementManager.uiholder.setVisibility(View.GONE);
						UIElementManager.galholder.setVisibility(View.VISIBLE);
					}

				} else {
					// Below 100, both content holders are hidden and the splash stays up. Views
					// are only touched when their state differs.
					if(UIElementManager.uiholder.getVisibility()==View.VISIBLE){
					UIElementManager.uiholder.setVisibility(View.GONE);}
					if(	UIElementManager.galholder.getVisibility()==View.VISIBLE){
					UIElementManager.galholder.setVisibility(View.GONE);}


					if (UIElementManager.splashholder.getVisibility() != View.VISIBLE) {
						UIElementManager.splashholder.setVisibility(View.VISIBLE);
					}
				}

			}
		});
	}

	/**
	 * Mode 0 shows the camera UI and may show the interstitial. Mode 1 shows the gallery UI. Any
	 * other mode changes no views but still runs the flash block below.
	 */
	public static void runonuithreadmodeswitch(final int mode) {

		((Activity) App.ctx).runOnUiThread(new Runnable() {
			public void run() {

				if(mode==0){
					UIElementManager.uiholder.setVisibility(View.VISIBLE);
					UIElementManager.galholder.setVisibility(View.GONE);
					interadd();
					if(uitoast){	Toast.makeText(
							  App.ctx,
							mediachangemessagefc, Toast.LENGTH_SHORT)
							.show();}
					
				}
				else if(mode==1){
					UIElementManager.uiholder.setVisibility(View.GONE);
					UIElementManager.galholder.setVisibility(View.VISIBLE);
					if(uitoast){	Toast.makeText(
							  App.ctx,
							mediachangemessagefc1, Toast.LENGTH_SHORT)
							.show();}
				}
				
			}
		});
		//disable flash
		if(flashmode){
			flashmode=false;
			boolean temp=uitoast;
			uitoast=false;
			UIButtonHandler.flash();
			uitoast=temp;			
		}
		
	}
	
	/**
	 * The parameter hides the field of the same name and only picks the icon. A null flash view
	 * makes the call a no-op.
	 */
	public static void runonuithreadflash(final boolean flashmode) {

		((Activity) App.ctx).runOnUiThread(new Runnable() {
			public void run() {

				if(UIElementManager.flash!=null){
					if (flashmode) {
						UIElementManager.flash
								.setImageResource(R.drawable.flashon);
					} else {
						UIElementManager.flash
								.setImageResource(R.drawable.flashoff);
					}
				}
				
			}
		});
	}
	
	/**
	 * Same gate as adshow plus adload. Because add becomes 1, the interstitial shows at most once
	 * through either method.
	 */
	public static void interadd() {
		if ((App.interstitialAd.isAdLoaded()) && (demo != 0)&&(add!=1)&&(adload)) {
			App.interstitialAd.show();
			add=1;
		}
	}

	/**
	 * The parameter picks the first image, then later checks override it and the last matching one
	 * wins. Example: Recording true with recpause true gives camerarec; Recording false always
	 * gives camerarec1.
	 */
	public static void  runonrecord(final boolean flashmode) {

		((Activity) App.ctx).runOnUiThread(new Runnable() {
			public void run() {

				if (flashmode) {
					
					UIElementManager.record
					.setImageResource(R.drawable.camerarec1);
				} else {
					UIElementManager.record
							.setImageResource(R.drawable.camerarec);
				}
				if(Var.recpause){
					UIElementManager.record.setImageResource(R.drawable.camerarec);
				}
				if(!Var.Recording){
					UIElementManager.record.setImageResource(R.drawable.camerarec1);
				}
				
			}
		});
	}
	/**
	 * Calls Toast directly on the calling thread instead of posting it. The text is a space
	 * followed by Effect[cool].
	 */
	public static void runonuithreadEffecttoast(final int cool) {
		Toast.makeText(
				  App.ctx,
				 " "+ Effect[cool], Toast.LENGTH_SHORT).show();
		
	}

	/**
	 * Shows the interstitial only if it is loaded, the mode is not paid and none was shown yet.
	 */
	public static void adshow() {
		if ((App.interstitialAd.isAdLoaded()) && (demo != 0)&&(add!=1)) {
			App.interstitialAd.show();
			add=1;
		}
	}
	/**
	 * Closes the activity held in App.ctx.
	 */
	public static void finish(){
		((Activity) App.ctx).finish();
	}

	
}
