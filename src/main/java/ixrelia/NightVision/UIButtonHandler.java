/*
 * Static handlers for the app's buttons and sliders: cycling effects, zoom, torch, switching
 * cameras, snapshots, starting, pausing and stopping recording, sharing or opening the last saved
 * file, and stepping through the images in a gallery folder. The handlers share state only through
 * static fields of Var, such as the camera handle and the flags imagefromcamera, Recording,
 * recpause, realrecordingend and FileListloaded, and they update views held by UIElementManager.
 * The folder scan runs on a background thread and sets FileListloaded when it finishes, and next
 * and prev do nothing until then.
 */
package ixrelia.NightVision;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.hardware.Camera;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import lib.helper.Toast;

public class UIButtonHandler {
	/**
	 * Zoom factors in percent, 28 entries, picked by slider position in setzoom and divided by
	 * 100, so they run from 1.0 to 4.0.
	 */
	static int[] zoomval = {100,120,130,140,150,160,180,190,200,210,220,230,240,250,260,270,280,290,310,320,330,340,350,360,370,380,390,400};
	/**
	 * Suffixes are matched case-sensitively with endsWith, so a name ending in "JPG" or "GIF" is
	 * not listed.
	 */
	static String filetype [] = {"Bmp","bmp","Png","png","Jpg","jpg","gif"};


	public UIButtonHandler() {}

	/**
	 * Advances the effect index and wraps it at maxeffects. The freeapp views are shown only for
	 * effects 3 and 4 when demo is 2, and are hidden for every other effect.
	 */
	public  static void cool(){
		Var.cool++;
		Var.cool %= Var.maxeffects;
		Var.runonuithreadEffecttoast(Var.cool);
		if((Var.cool ==3 || Var.cool == 4) ){
			if(Var.demo ==2){
				if(UIElementManager.freeapp.getVisibility() != View.VISIBLE){
					UIElementManager.freeapp.setVisibility(View.VISIBLE);
				}
				if(UIElementManager.freeapp1.getVisibility() != View.VISIBLE){
					UIElementManager.freeapp1.setVisibility(View.VISIBLE);
				}
			}
		} else
		{
			if(UIElementManager.freeapp.getVisibility() == View.VISIBLE){
				UIElementManager.freeapp.setVisibility(View.GONE);
			}
			if(UIElementManager.freeapp1.getVisibility() == View.VISIBLE){
				UIElementManager.freeapp1.setVisibility(View.GONE);
			}
		}
	}

	static void share() {
		if (Var.lastfilepath != null) {

			ArrayList<Uri> imgUris = new ArrayList <Uri>();
			imgUris.add( Uri.parse("file://"+Var.lastfilepath));
			

			Intent send = new Intent();
			    send.setAction(Intent.ACTION_SEND_MULTIPLE);
			    send.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imgUris);        
			    send.setType("image/*");
			    App.ctx.startActivity(Intent.createChooser(send,Var.sharem));


		} else {
			Toast.makeText(App.ctx, Var.nomedia, Toast.LENGTH_SHORT).show();
		}
	}



	/**
	 * zoomlevel is stored even when zoom is disabled. With softwarezoom on and the camera as
	 * source, both the renderer zoom and the hardware zoom are applied.
	 */
	static void setzoom(int progress){  
		float p = progress/100f;
		Var.zoomlevel = p ;
		if(!Var.zoomdisabled){
			// For progress 0 to 100 the index runs from 0 to 27. For example, 50 gives 0.5*28-1 =
			// 13, which is 250 and so a zoom of 2.5, while 0 gives -1, clamped to index 0 and a
			// zoom of 1.0.
			float zoo = zoomval[(int) Math.max(0, Math.min((zoomval.length*p-1), zoomval.length))]/100f;
			if(Var.softwarezoom){
				App.mView.mRenderer.zoom(zoo);
			}
			if(!Var.imagefromcamera){
				App.mView.mRenderer.zoom(zoo);
			}else{
				Camera.Parameters par = Var.mCamera.getParameters();
				if(par.isZoomSupported()){
					try{
						// Hardware zoom scales the same fraction to the camera's range, so p=0.5
						// with a maximum of 60 sets step 30. A failing setParameters is ignored.
						par.setZoom((int) (p*par.getMaxZoom())); 
						Var.mCamera.setParameters(par);
					}catch(Exception e){}
				}
			}
		}
	}

	public static void setoffset(int progress){
		// Slider progress becomes a fraction, so 25 gives 0.25.
		Var.offest = (progress/100f);
	}


	/**
	 * Toggles between camera mode and gallery mode. When leaving camera mode the mode flag and the
	 * UI switch change at once, while the picker opens later on the worker thread.
	 */
	public static void browse() {
		if (Var.imagefromcamera) {
			final Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			new Thread(new Runnable(){
				public void run(){
					if(Var.Recording){                    	
						Var.Recording = false;
						Var.runonuithread(4);
						// Busy-waits without sleeping until the recorder reports its end, so the
						// picker never opens over an unfinished recording.
						while(!Var.realrecordingend){}
					}
					((Activity) App.ctx).startActivityForResult(galleryIntent, Var.RESULT_LOAD_IMG);
				}
			}).start();

			Var.imagefromcamera = false;
			Var.runonuithreadmodeswitch(1);
		} else {
			Var.imagefromcamera = true;
			Var.runonuithreadmodeswitch(0);
		}
	}

	/**
	 * A picked path loads the image and rescans its folder, and a null path goes back to camera
	 * mode.
	 */
	public static void resetimagesource(String imgDecodableString) {
		if (imgDecodableString != null){
			TextureManager.LoadGalImage(imgDecodableString);
			Var.FileListloaded = false;
			FileListLoader(imgDecodableString);
		}else{
			Var.imagefromcamera = true;
			Var.runonuithreadmodeswitch(0);
		}
	}

	private static void FileListLoader(final String path)
	{
		new Thread(new Runnable() {
			public void run() {
				FileDirLoader(path);
			}
		}).start();
	}
	
	protected static void FileDirLoader(String path){
		Var.FileListloaded = false;
		// Each scan starts a new list, so files of an earlier folder or scan are not kept.
		Var.files = null;
		// The path must contain a '/'. The folder is everything before the last slash, so
		// "/sdcard/DCIM/a.jpg" gives "/sdcard/DCIM".
		String realpath = path.substring(0, path.lastIndexOf(  "/") );
		File directory = new File(realpath);
		//get all the files from a directory
		File[] fList = directory.listFiles();
		if (fList != null) {
			for (int i=0; i< fList.length; i++){
				if(fList[i].isFile() &&  fList[i].canRead() ){
					for(int k = 0; k < filetype.length; k++){
						if(fList[i].toString().endsWith(filetype[k])){
							if(Var.files == null){
								Var.files = new ArrayList<String>();
							}
							Var.files.add(fList[i].toString());
							// Stops at the first matching suffix so each file is added once.
							break;
						}
					}
				}
			}
		}
		// Set even when nothing matched, in which case files stays null and checkDirLoad returns
		// -1.
		Var.FileListloaded = true;
	}
	
	/**
	 * Sets auto flash when the device has one and starts autofocus without a callback. Any
	 * exception is swallowed.
	 */
	public static void focus() {
		try {
			Camera.Parameters parms = Var.mCamera.getParameters();
			if(App.ctx.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
				parms.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
			}
			Var.mCamera.setParameters(parms);
			if(Var.uitoast){
				Toast.makeText(App.ctx, Var.autofocus,
						Toast.LENGTH_SHORT).show();
			}
			Var.mCamera.autoFocus(null);
			// If the torch was on, the button and flashmode are reset, and with flashresetonfocus
			// the torch is turned back on.
			if(parms.getFlashMode() != "torch" && Var.flashmode){
				UIElementManager.flash.setImageResource(R.drawable.flashoff);
				Var.flashmode = false;
				if(Var.flashresetonfocus){
					parms.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
					Var.mCamera.setParameters(parms);
					Var.flashmode=true;
					UIElementManager.flash.setImageResource(R.drawable.flashon);
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Toggles between torch and off based on flashmode, then applies the new mode and syncs the
	 * button through runonuithreadflash.
	 */
	public static void flash() {
		try {
			Camera.Parameters parms = Var.mCamera.getParameters();
			if (!Var.flashmode) {
				parms.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
				Var.flashmode = true;
				if(Var.uitoast){
					Toast.makeText(App.ctx, Var.flashonm,
							Toast.LENGTH_SHORT).show();
				}
			} else {
				parms.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
				Var.flashmode = false;
				if(Var.uitoast){
					Toast.makeText(App.ctx, Var.flashoffm,
							Toast.LENGTH_SHORT).show();
				}
			}
			Var.mCamera.setParameters(parms);
			Var.runonuithreadflash(Var.flashmode);
		} catch (Exception e) {            	
		}
	}
	/**
	 * The current camera is released before the other is opened. Ids toggle between 0 and 1, and
	 * any id other than 0 becomes 0.
	 */
	public static void swap() {
		if (Var.mCamera != null) {
			Var.mCamera.stopPreview();
			Var.mCamera.release();
			Var.mCamera = null;
			Var.flashmode=false;
			Var.runonuithreadflash(Var.flashmode);
		}
		if (Var.currentCameraId == 0) {
			Var.currentCameraId = 1;
		}
		else {
			Var.currentCameraId = 0;
		}
		try {
			Var.mCamera = Camera.open(Var.currentCameraId);
			Var.mCamera.setPreviewTexture(Var.mSTexture);
			Var.mCamera.startPreview();
			// The flash button is shown only on camera 0 and only when the device has a flash.
			if(Var.currentCameraId == 0){
				if(!App.ctx.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
					UIElementManager.flash.setVisibility(View.GONE);
				} else{
					UIElementManager.flash.setVisibility(View.VISIBLE);
				}
				UIElementManager.swapCamera.setImageResource(R.drawable.swap);
			}else{
				UIElementManager.flash.setVisibility(View.GONE);
				UIElementManager.swapCamera.setImageResource(R.drawable.swap1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * While recording, a press pauses or resumes instead. Otherwise it sets the screenshot flag,
	 * unless a save is still running.
	 */
	public static void snap() {
		if(!recording_pause()){
			if (Var.saving) {
				if(Var.uitoast){
					Toast.makeText(App.ctx, Var.preimagem,
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Var.screenshot = true;
			}
		}
	}


	/**
	 * A nonzero storedInt means a file was saved earlier. The first press after a restart only
	 * restores lastfilepath from preferences, and a later press opens it.
	 */
	public static void gal() {
		int storedPreference = App.preferences.getInt("storedInt", 0);
		if (storedPreference != 0) {
			if (Var.lastfilepath == null){
				Var.lastfilepath = App.preferences.getString("lastfilepath", "");
				Var.lastfile = true;
			}
			else{
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				if (Var.lastfilepath.contains(".mp4"))
				{
					// A video that is still being finalized is not opened. The handler asks the UI
					// for action 5 and returns.
					if(!Var.realrecordingend && Var.lastrecord){
						Var.runonuithread(5);
						return;
					}
					intent.setDataAndType(Uri.parse("file://"+Var.lastfilepath), "video/mp4");
				}else
				{
					intent.setDataAndType(Uri.parse("file://"+Var.lastfilepath), "image/*");
				}
				
				if(checkintenthandler(intent)){
					App.ctx.startActivity(intent);
				}else {if(Var.ertoast ){Toast.makeText(App.ctx,Var.intentfailedmessage,Toast.LENGTH_SHORT).show();}}

			}
		}
	}

	/**
	 * True when at least one activity can handle the intent, which keeps startActivity from being
	 * called with no viewer.
	 */
	private static boolean checkintenthandler(Intent intent) {
		PackageManager packageManager = App.ctx.getPackageManager();
		List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, 0);
		return activities.size() > 0;
	}

	public static void record() {
		// Refuses to start a new recording while the previous one has not ended.
		if (!Var.Recording&& Var.lastrecord &&!  Var.realrecordingend){
			Var.runonuithread(5);
			return;
		}
		Var.lastrecord  = true;
		// Stopping while paused resumes first, so the last paused span is added to the deltas.
		if(Var.Recording && Var.recpause){
			recording_pause();
		}
		Var.Recording =!Var.Recording;
		if (Var.Recording) {
			Toast.makeText(App.ctx, Var.res,
					Toast.LENGTH_SHORT).show();
			UIElementManager.snapPic.setImageResource(R.drawable.pause);
		} else {
			Toast.makeText(App.ctx, Var.rest,
					Toast.LENGTH_SHORT).show();
			UIElementManager.snapPic.setImageResource(R.drawable.camera);
		}
	}

	/**
	 * Returns true only while recording, which tells snap that the press was used.
	 */
	public static boolean recording_pause() {
		if(Var.Recording){

			if(!Var.recpause ){

				Var.Timepausestart = Var.mSTexture.getTimestamp();
				Var.Timepausestart1 = System.nanoTime();
			}
			if(Var.recpause ){
				Var.Timepausestop = Var.mSTexture.getTimestamp();
				// The paused span is added on both clocks. A pause from texture time 1e9 to 3e9
				// adds 2e9 ns to deltatime, and deltatime1 gets the matching nanoTime span.
				Var.deltatime1 +=(System.nanoTime()-Var.Timepausestart1);
				Var.deltatime +=(Var.Timepausestop-Var.Timepausestart);
				Log.d("delta", ""+Var.deltatime1);
			}
			Var.recpause=!Var.recpause;
			if(Var.recpause){
				Toast.makeText(App.ctx, "REC paused",
						Toast.LENGTH_SHORT).show();
				UIElementManager.snapPic.setImageResource(R.drawable.play);
			}else{
				Toast.makeText(App.ctx, "REC  resumed",
						Toast.LENGTH_SHORT).show();
				UIElementManager.snapPic.setImageResource(R.drawable.pause);
			}
			return true;
		}
		return false;
	}

	public static void next() {
		int index =checkDirLoad(1);
		if(index != -1){
			TextureManager.LoadGalImage(Var.files.get(index));
		}
	}

	public static void prev() {
		int index =checkDirLoad(-1);
		if(index != -1){
			TextureManager.LoadGalImage(Var.files.get(index));
		}
	}

	/**
	 * st == 1 steps forward and any other value steps back, wrapping at both ends. It returns -1
	 * when the list is not ready or the current image is not in it.
	 */
	private static int checkDirLoad(int st)
	{
		int index = -1;
		if(!Var.FileListloaded){
			if (TextureManager.Lastimagepath != null){
				// This reloads the image's folder and returns -1 so the user has to tap again
				// once loading ends.
				FileListLoader(TextureManager.Lastimagepath);
				Toast.makeText(App.ctx, Var.fileloadm, Toast.LENGTH_SHORT).show();
			}
			return -1;
		}
		if(TextureManager.Lastimagepath == null){
			return -1;
		}
		if (Var.files ==null){
			return -1;
		}
		index =  Var.files.indexOf(TextureManager.Lastimagepath);
		if(index <0) {
			return -1;
		}
		int size = Var.files.size();
		if(size < 1){
			return -1;
		}
		if(st == 1){
			// With 5 files, index 4 moves forward to 0.
			index = (index + 1) % size; 
		}else{
			if(--index <0){
				// Index 0 moves back to -1 and then to -1+5 = 4.
				index += size;
			}
		}
		return index;
	}

	/**
	 * Opens the Stub screen for a result with StubCode, and App.ctx must be an Activity.
	 */
	public static void setting() {
		Intent i = new Intent(App.ctx, Stub.class);
        ((Activity) App.ctx).startActivityForResult(i,Var.StubCode);
	}
}
