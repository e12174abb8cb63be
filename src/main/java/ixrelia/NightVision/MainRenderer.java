package ixrelia.NightVision;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.util.DisplayMetrics;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import texvidrecorder.AudioRecorder;

/**
 * Opens the camera into Var.mSTexture and draws every frame through OffScreen; it also runs the
 * splash progress, reads snapshots back and feeds the video recorder.
 */
public class MainRenderer implements GLSurfaceView.Renderer
{
	static final int[] videoScale = {100, 75, 50, 35};
	static final int[] videoBitRate = {8000000, 4000000, 2000000, 1000000};
	private int progress;
	private float zoom = 1f;
	private int[] frameBuffer;

	public MainRenderer()
	{
		Var.framc = 0;
	}

	@Override
	public void onSurfaceCreated(GL10 unused, EGLConfig config)
	{
		TextureManager.initTex();
		ShaderManager.init();
		Var.pVertex = quad(-1, -1, 1, -1, -1, 1, 1, 1);
		// Camera frames and uploaded bitmaps both start at the top row, so t runs downwards.
		Var.pTexCoord = quad(0, 1, 1, 1, 0, 0, 1, 0);
		zoom(zoom);
		frameBuffer = null;
		Var.mSTexture = new SurfaceTexture(TextureManager.Texture[5]);
		Var.mSTexture.setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {
			public void onFrameAvailable(SurfaceTexture st) {
				Var.mUpdateST = true;
			}
		});
		releaseCamera();
		try {
			Var.mCamera = Camera.open(Var.currentCameraId);
			Camera.Parameters par = Var.mCamera.getParameters();
			Var.psize = par.getSupportedPreviewSizes();
			// Setting 0 is Auto; p picks Var.psize entry p-1, and a size the camera lacks is Auto.
			Camera.Size size;
			if (Var.prframesize > 0 && Var.prframesize <= Var.psize.size()) {
				size = Var.psize.get(Var.prframesize - 1);
			} else {
				DisplayMetrics dm = App.ctx.getResources().getDisplayMetrics();
				size = CamPreview.getOptimalPreviewSize(Var.psize, dm.widthPixels, dm.heightPixels);
			}
			par.setPreviewSize(size.width, size.height);
			Var.mCamera.setParameters(par);
			Var.mCamera.setPreviewTexture(Var.mSTexture);
			Var.mCamera.startPreview();
		} catch (Exception e) {
			Var.runonuithread(1);
		}
	}

	@Override
	public void onSurfaceChanged(GL10 unused, int width, int height)
	{
		GLES20.glViewport(0, 0, width, height);
		Var.cursWidth = width;
		Var.cursHeight = height;
		frameBuffer = null;
	}

	@Override
	public void onDrawFrame(GL10 unused)
	{
		GLES20.glClearColor(0, 0, 0, 1);
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
		if (Var.mUpdateST) {
			Var.mUpdateST = false;
			Var.mSTexture.updateTexImage();
		}
		// The same progress runonuithreadholder computes, from maxframe before the call.
		if (progress <= 99) {
			Var.framc++;
			progress = (int) (Var.framc * 100.0f / Var.maxframe);
			Var.runonuithreadholder(Var.framc);
		}
		if (TextureManager.toloadbitmap)
			TextureManager.loadbitmapImg();
		draw();
		if (Var.screenshot)
			screenshot();
		record();
	}

	private void draw()
	{
		if (!Var.UseFrameBuffer) {
			OffScreen.drawoffscreen(TextureManager.Texture[5]);
			return;
		}
		if (frameBuffer == null)
			frameBuffer = frameBuffer(Var.cursWidth, Var.cursHeight);
		// The effect goes into the frame buffer's texture, which OffScreen then copies to the screen.
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer[0]);
		Var.UseFrameBuffer = false;
		OffScreen.drawoffscreen(TextureManager.Texture[5]);
		Var.UseFrameBuffer = true;
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
		OffScreen.drawoffscreen(frameBuffer[1]);
	}

	private void screenshot()
	{
		int w = Var.cursWidth, h = Var.cursHeight;
		ByteBuffer pixels = ByteBuffer.allocateDirect(w * h * 4).order(ByteOrder.nativeOrder());
		GLES20.glReadPixels(0, 0, w, h, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
		Bitmap read = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		read.copyPixelsFromBuffer(pixels);
		// GL reads rows bottom-up: flip them upright.
		android.graphics.Matrix flip = new android.graphics.Matrix();
		flip.preScale(1, -1);
		Var.lastScreenshot = Bitmap.createBitmap(read, 0, 0, w, h, flip, false);
		Var.screenshot = false;
		new Thread(new Runnable() {
			public void run() {
				SaveHandler.savetostorage();
			}
		}).start();
	}

	private void record()
	{
		if (Var.Recording && Var.Ar == null) {
			int q = Var.VideoQuality;
			Var.Ar = new AudioRecorder(SaveHandler.getOutputMediaFile(0f),
					Var.cursWidth * videoScale[q] / 100, Var.cursHeight * videoScale[q] / 100,
					videoBitRate[q], Var.RecordAudio);
		}
		if (Var.Ar == null)
			return;
		if (!Var.Recording) {
			Var.Ar.stop();
			Var.Ar = null;
		} else if (!Var.recpause) {
			// The frame is drawn once more into the encoder's surface.
			Var.Ar.makeCurrent();
			draw();
			Var.Ar.swap(Var.mSTexture.getTimestamp() - Var.deltatime);
		}
	}

	/** Software zoom: scales the quad OffScreen draws, mirrored for the front camera. */
	public void zoom(float z)
	{
		zoom = z;
		Matrix.setIdentityM(Var.mat4i, 0);
		Matrix.scaleM(Var.mat4i, 0, z, z, 1);
		Matrix.setIdentityM(Var.mat4iS, 0);
		Matrix.scaleM(Var.mat4iS, 0, -z, z, 1);
	}

	/** Ends a recording and frees the camera; the next onSurfaceCreated opens it again. */
	public void close()
	{
		if (Var.Ar != null) {
			Var.Recording = false;
			Var.Ar.stop();
			Var.Ar = null;
		}
		releaseCamera();
	}

	private static void releaseCamera()
	{
		if (Var.mCamera != null) {
			Var.mCamera.stopPreview();
			Var.mCamera.release();
			Var.mCamera = null;
		}
	}

	private static FloatBuffer quad(float... v)
	{
		FloatBuffer b = ByteBuffer.allocateDirect(v.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		b.put(v).position(0);
		return b;
	}

	/** A frame buffer [0] with a screen sized colour texture [1]. */
	private static int[] frameBuffer(int w, int h)
	{
		int[] fb = new int[2];
		GLES20.glGenFramebuffers(1, fb, 0);
		GLES20.glGenTextures(1, fb, 1);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, fb[1]);
		GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, w, h, 0, GLES20.GL_RGBA,
				GLES20.GL_UNSIGNED_BYTE, null);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fb[0]);
		GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
				GLES20.GL_TEXTURE_2D, fb[1], 0);
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
		return fb;
	}
}
