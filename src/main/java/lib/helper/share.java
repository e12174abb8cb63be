/*
 * Shares a promotional text and saves bitmaps as JPEG photos. savetosd first checks that external
 * storage is writable. It then writes to a DCIM/pocketlens folder and asks the media scanner to
 * index the file. If that write throws an IOException, it instead inserts the image through the
 * MediaStore content provider. Each outcome is reported to the user with a toast on App.ctx.
 */
package lib.helper;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import ixrelia.NightVision.App;
import ixrelia.NightVision.Var;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class share {
	/**
	 * Sends plain text through a chooser, using the title and text from Var. The site argument is
	 * only shown in a toast and is not placed in the intent.
	 */
	public static void share_post(Context ctx,String site) {

		Intent i = new Intent(Intent.ACTION_SEND);
		i.setType("text/plain");
		i.putExtra(Intent.EXTRA_TITLE,Var.promotitle);
		i.putExtra(Intent.EXTRA_TEXT, Var.promomessage);
		ctx.startActivity(Intent.createChooser(i, Var.promom1));
		Toast.makeText(ctx,site,Toast.LENGTH_SHORT).show();
}

	 static void scanner(String filename) {
		App.ctx.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + filename)));
}

	public static void savetosd(Bitmap mBitmap,Context context) {
		
	String state = Environment.getExternalStorageState();
	boolean save=false;
	String fnamed;
	  // MEDIA_MOUNTED means readable and writable. A read-only card reports
	  // MEDIA_MOUNTED_READ_ONLY instead and is handled in the else branch below.
	  if (Environment.MEDIA_MOUNTED.equals(state) && !Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
	       // We can read and write the media
	       save=true;
	  }
	  if(save==true)
	  {
	        if(save)
	        {
	                // The name is "plens_Image" plus the current milliseconds, e.g. 1234 gives
	                // "plens_Image1234", and ".jpg" is added when writing.
	                fnamed="plens_Image"+String.valueOf(System.currentTimeMillis());
	                // These values are only used by the MediaStore fallback in the catch block.
	                final ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.TITLE, fnamed);
            values.put(MediaStore.Images.ImageColumns.DATE_ADDED,System.currentTimeMillis());
            values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
	         values.put(MediaStore.Images.Media.DISPLAY_NAME, fnamed);
	            // first try the card folder, fall back to the media store
	            File path =   Environment.getExternalStorageDirectory();
	            // The result of mkdirs is not checked. If the folder cannot be made,
	            // FileOutputStream throws FileNotFoundException, an IOException, which triggers
	            // the fallback.
	            final File file = new File(path,"/DCIM/pocketlens/");
	                    try
	                    {
		                        file.mkdirs();
		                        OutputStream fos = new FileOutputStream(file+"/"+fnamed+".jpg");
	                           // Quality 90 on the 0–100 JPEG scale.
	                           mBitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
	                            fos.close();
	                            scanner(file+"/"+fnamed+".jpg");
	                            Toast.makeText(App.ctx,"Snap saved to "+file.toString(),Toast.LENGTH_LONG).show();
	                     } 
	                    catch(IOException ignore)
	                        {
	                            // Fallback path: inserts a MediaStore row and writes the JPEG
	                            // through the content resolver. Any exception here, including a
	                            // null URI from insert, ends in the error toast.
	                            final Uri images = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values );
	                            OutputStream os = null;
	                            try
	                            {
	                                os = context.getContentResolver().openOutputStream( images );
	                                mBitmap.compress( Bitmap.CompressFormat.JPEG, 90, os);
	                                os.flush();
	                                os.close();
	                                
	                                Toast.makeText(App.ctx,"Snap saved to camera folder",Toast.LENGTH_LONG).show();
	                             }
	                            catch( Exception ignore2)
	                            {
	                                
	                                Toast.makeText(App.ctx,"Snap not saved due to some error try again sorry :(",Toast.LENGTH_LONG).show();
	                             }
	            }
	        }
	  }
	    else
	           { 
	    	  // Distinguishes a read-only card from every other non-mounted state for the toast
	    	  // text.
	    	  if ( Environment.MEDIA_MOUNTED_READ_ONLY.equals( state ) ) {
	    		  
	    		    Toast.makeText(App.ctx,"Card in read only mode cant save snap",Toast.LENGTH_LONG).show();
	    		}
		    else
		    {
		    	Toast.makeText(App.ctx,"Card unavaiable  cant save snap",Toast.LENGTH_LONG).show();
		     }
    }
	}
}
