/*
 * Owns a six-entry array of GL texture names shared through static fields. Slot 5 is set up as an
 * external OES texture for the camera, slot 1 gets the ramp drawable, slot 2 the background and
 * slot 4 the last gallery image. initTex needs a current GL context: it generates the names, fills
 * the fixed slots and decodes the last image path again. Gallery images pass through createImgTex,
 * which rotates them, stages them in TempBitmap and sets toloadbitmap. A later loadbitmapImg call
 * uploads them.
 */
package ixrelia.NightVision;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Matrix;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import javax.microedition.khronos.opengles.GL10;

public class TextureManager
{
	public static int[] Texture;
	public static int iheight;
	public static int iwidth;
	/**
	 * Height over width of the staged image; for example, 1920×1080 after rotation gives 0.5625.
	 */
	public static float ar;
	public static boolean toloadbitmap;
	public static float arimageW;
	public static String Lastimagepath;
	public static Bitmap TempBitmap;

	public static void initTex()
	{

		Texture = new int[6];
		Var.lastrecord = false;

		GLES20.glGenTextures(6, Texture, 0);

		// Camera
		GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, Texture[5]);
		GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
		GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
		GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
		GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_NEAREST);

		// lookup table and background
		loadTexture(R.drawable.ramp, 1);
		loadTexture(R.drawable.bg, 2);
		reloadimage();
	}




	public static void deleteTex()
	{
		if (Texture != null)
			for (int i=0;i< Texture.length;i++)
			{
				// Names are deleted one at a time, and the array is kept, so its entries still
				// hold the deleted names.
				if (Texture[i] != 0 && Texture[i] > 0)
					GLES20.glDeleteTextures(1, Texture, i);
			}

	}
	/**
	 * Uploads with nearest filtering, then recycles the bitmap, so callers must not use it
	 * afterwards.
	 */
	private static void loadTexture(Bitmap bitmap, int slot)
	{
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, Texture[slot]);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);
		GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
		bitmap.recycle();
	}

	private static void loadTexture(int id, int slot)
	{
		Options opts = new Options();
		// inScaled false keeps the resource at its stored pixel size instead of scaling it for
		// screen density.
		opts.inScaled = false;
		Bitmap bitmap = BitmapFactory.decodeResource(App.ctx.getResources(), id, opts);
		loadTexture(bitmap, slot);
		bitmap.recycle();

	}

	public static void reloadimage()
	{
		if(Lastimagepath!=null)
		createImgTex(BitmapFactory.decodeFile(Lastimagepath));
	}

	public static void LoadGalImage(String imgPath)
	{				
		Lastimagepath=imgPath;
		createImgTex(BitmapFactory.decodeFile(Lastimagepath));	
	}

	/**
	 * Decoding and rotation happen here; the GL upload is deferred to loadbitmapImg() through
	 * toloadbitmap, so it runs on the GL thread. Both hold the class lock, so TempBitmap is not
	 * replaced during an upload, and a bitmap that failed to decode does not replace it.
	 */
	public static synchronized void createImgTex(Bitmap temp_bitmap)
	{	

		Matrix m=new Matrix();

		if (temp_bitmap != null)
		{
			TempBitmap = temp_bitmap;

			// Portrait images are rotated 270 degrees about their centre, so 600×800 becomes
			// 800×600, and Var.irotate records the rotation.
			if (temp_bitmap.getHeight() > temp_bitmap.getWidth())
			{
				m.setRotate(270, temp_bitmap.getWidth()/ 2, temp_bitmap.getHeight() / 2);
				Var.irotate = true;

			}
			else
				Var.irotate = false;

			try
			{

				// If the passed bitmap was already recycled, the last path is decoded again.
				if (TempBitmap.isRecycled() && Lastimagepath!=null)
				{
					temp_bitmap = BitmapFactory.decodeFile(Lastimagepath);
				}

				TempBitmap = Bitmap.createBitmap(temp_bitmap, 0, 0, temp_bitmap.getWidth(), temp_bitmap.getHeight(), m, false);

				iheight = TempBitmap.getHeight();
				iwidth = TempBitmap.getWidth();
				toloadbitmap = true;
				ar = (float)iheight / iwidth;
			}

			catch (Exception e)
			{

			}
		}

	}

	public static synchronized void loadbitmapImg()
	{
		loadTexture(TempBitmap, 4);
		// toloadbitmap is cleared only when slot 4 holds a nonzero name.
		if (Texture[4] !=0 )
			toloadbitmap = false;
		
		TempBitmap.recycle();
		
	}
}
