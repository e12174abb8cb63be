/*
 * Writes a captured Bitmap as a JPEG to a folder in external storage and records where it went.
 * savetostorage passes Var.lastScreenshot to storeImage. storeImage raises Var.saving, gets a new
 * path from getOutputMediaFile, compresses the image, asks the media scanner to index the file,
 * then lowers the flag and recycles the bitmap. getOutputMediaFile builds the name from
 * Var.filenm, a timestamp and a counter that wraps at 50. It stores the full path in
 * Var.lastfilepath and in preferences, and also gives .mp4 names through the float overload.
 */
package ixrelia.NightVision;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import lib.helper.Toast;

public class SaveHandler {

//	************************    saving images    **********************************

	private static final int MEDIA_TYPE_IMAGE=0;
	private static final int MEDIA_TYPE_VIDEO=1;

	/**
	 * getOutputMediaFile increments this before taking it modulo 50, so names end in 1 to 49 and
	 * then 0; for example 49 becomes 50, then 0.
	 */
	static int counter=0;
 private  static void storeImage(Bitmap image) {
     
	     Var.saving=true;
	     File pictureFile = getOutputMediaFile( );
	     if (pictureFile == null) {
		         Log.d(Var.TAG, "Error creating media file, check storage permissions: " );
		         Var.saving=false;
		         return;
	     } 
	     try {
	         FileOutputStream fos = new FileOutputStream(pictureFile);
	         // Images not taken from the camera are resized to TextureManager.iwidth by iheight
	         // first; the scaled copy replaces image, so the recycle at the end applies to that
	         // copy.
	         if(!Var.imagefromcamera){
	        	 image=Bitmap.createScaledBitmap(image, TextureManager.iwidth, TextureManager.iheight, false);
	         }
	         
	         image.compress(Bitmap.CompressFormat.JPEG, 90 , fos);
	         fos.close();
	         // getOutputMediaFile has just set Var.lastfilepath to the same path as pictureFile,
	         // so the scanner is pointed at the file just written.
	         App.ctx.sendBroadcast(new Intent( 
	         		    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
	         		    Uri.parse("file://" + Var.lastfilepath)));
	         Var.lastfile=true;
	         Var.runonuithread(2);
	     } catch (FileNotFoundException e) {
	         Log.d(Var.TAG, "File not found: " + e.getMessage());
	     } catch (IOException e) {
	    	 	Toast.makeText(App.ctx, Var.filewriteerror, Toast.LENGTH_SHORT).show();
	         }
	     // Reached after success and after either caught exception, so the saving flag is cleared
	     // on all three paths.
	     Var.saving=false;
	     image.recycle();
	 }
 
 /**
  * The float argument is not read; it only gives a separate signature for asking for a video name.
  */
 public static File getOutputMediaFile(float x)
 {
	 return getOutputMediaFile(MEDIA_TYPE_VIDEO);
 }
 private  static File getOutputMediaFile() {
     // To be safe, you should check that the SDCard is mounted
     // using Environment.getExternalStorageState() before doing this.

     return getOutputMediaFile(MEDIA_TYPE_IMAGE);  
 }
	@SuppressLint("SimpleDateFormat")
	private static File getOutputMediaFile(int type) {
		// To be safe, you should check that the SDCard is mounted
		// using Environment.getExternalStorageState() before doing this.
		File mediaStorageDir = new File(Environment.getExternalStorageDirectory()
				+ Var.apppathname);
		
		// Create the storage directory if it does not exist
		if (! mediaStorageDir.exists()){
			// A null return means the folder could not be made; storeImage checks for it and drops
			// the save.
			if (! mediaStorageDir.mkdirs()){
				return null;
			}
		}
		// Create a media file name
		String timeStamp = new SimpleDateFormat("ddMMyyyy_HHmmsss").format(new Date());
		 
		counter++; counter=counter%50;
		
		File mediaFile;
		String mImageName;
		
		mImageName=Var.filenm+timeStamp+"_"+counter;
		
		if (type == MEDIA_TYPE_IMAGE){
			mImageName=mImageName+".jpg";	    
		} else {
			mImageName=mImageName+".mp4";	
			}
			
			mediaFile = new File(mediaStorageDir.getPath() + File.separator + mImageName);
			Var.lastfilepath= mediaStorageDir.getPath() + File.separator + mImageName;
			
	        SharedPreferences.Editor editor= App.preferences.edit();
	        
	        int tmp=App.preferences.getInt("storedInt", 0);
	        
	        // storedInt reads as 0 when absent and is set to 1 on the first name request, so it
	        // records that at least one file name has been issued.
	        if(tmp==0){
	        	editor.putInt("storedInt", 1);
	        	editor.commit();
	        }
			
	        editor.putString("lastfilepath", Var.lastfilepath);
			editor.commit();
	        
			return mediaFile;
		
	}
	static void savetostorage()
	{
	 Var.lastfile=true;
		 // getOutputMediaFile overwrites this value with the real path before storeImage uses it.
		 Var.lastfilepath= "sd";
		 storeImage(Var.lastScreenshot);
	 }

}
