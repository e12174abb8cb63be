package ixrelia.NightVision;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.view.View;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

/** The camera screen, from App's start through its buttons and bars. */
@RunWith(RobolectricTestRunner.class)
public class CameraScreenTest {

	/** Snaps with the shutter button and waits for the saving thread's message. */
	static File snap() throws InterruptedException {
		UIElementManager.snapPic.performClick();
		Launch.frames(1);
		Launch.waitFor(() -> Var.Message[2].equals(Launch.toast()));
		assertEquals(Var.Message[2], Launch.toast());
		return new File(Var.lastfilepath);
	}

	@Test
	public void startEndsSplashOnCameraScreenAfterOneInterstitial() {
		Launch.start();
		assertEquals(View.GONE, UIElementManager.splashholder.getVisibility());
		assertEquals(View.VISIBLE, UIElementManager.uiholder.getVisibility());
		assertEquals(View.GONE, UIElementManager.galholder.getVisibility());
		assertEquals(100, UIElementManager.pb.getProgress());
		assertEquals(1, (int) ReflectionHelpers.getStaticField(Var.class, "add"));
		assertEquals(1, App.Adview.getChildCount());
		assertNotNull(lib.helper.store.mService);
	}

	@Test
	public void previewOpensCameraIntoSurfaceTexture() {
		Launch.start();
		assertEquals(2, Var.psize.size());
		// Auto: neither size is near the 800x480 screen's ratio, so the smallest one is taken.
		assertEquals(320, Var.mCamera.getParameters().getPreviewSize().width);
		assertNotNull(Var.mSTexture);
		assertEquals(1f, Var.mat4i[0], 0f);
		assertEquals(-1f, Var.mat4iS[0], 0f);
	}

	@Test
	public void effectButtonCyclesEffectsAndLocksSnapOnProEffects() {
		Launch.start();
		UIElementManager.effectchange.performClick();
		assertEquals(" Inverse Full color Range", Launch.toast());
		UIElementManager.effectchange.performClick();
		UIElementManager.effectchange.performClick();
		assertEquals(View.VISIBLE, UIElementManager.freeapp.getVisibility());
		UIElementManager.snapPic.performClick();
		assertEquals(Var.Unlock, Launch.toast());
		assertFalse(Var.screenshot);
		for (int i = 0; i < 4; i++)
			UIElementManager.effectchange1.performClick();
		assertEquals(0, Var.cool);
		assertEquals(View.GONE, UIElementManager.freeapp1.getVisibility());
	}

	@Test
	public void greenBarSetsThresholdAndLabel() {
		Launch.start();
		UIElementManager.sb.setProgress(70);
		assertEquals(0.7f, Var.offest, 1e-6);
		assertEquals("Green 70", UIElementManager.text_seekbar1.getText().toString());
	}

	@Test
	public void zoomBarZoomsCamera() {
		Launch.start();
		Camera.Parameters p = Var.mCamera.getParameters();
		p.set("zoom-supported", "true");
		p.set("max-zoom", "40");
		Var.mCamera.setParameters(p);
		UIElementManager.sb1.setProgress(50);
		assertEquals(20, Var.mCamera.getParameters().getZoom());
		assertEquals("Zoom 50%", UIElementManager.text_seekbar2.getText().toString());
	}

	@Test
	public void snapSavesScreenAsJpeg() throws Exception {
		Launch.start();
		File f = snap();
		assertTrue(f.getName().matches("nightsim\\d{8}_\\d{7}_1\\.jpg"));
		assertTrue(f.getParent().endsWith("Dcim/ILNightVisionCam"));
		Bitmap b = BitmapFactory.decodeFile(f.getPath());
		assertEquals(800, b.getWidth());
		assertEquals(480, b.getHeight());
		ShadowSoundPool pool = shadowOf(UIElementManager.soundPool);
		assertTrue(pool.wasResourcePlayed(R.raw.snap));
	}

	@Test
	public void swapFlashAndFocusActOnCamera() {
		Launch.start();
		UIElementManager.swapCamera.performClick();
		assertEquals(1, Var.currentCameraId);
		assertEquals(View.GONE, UIElementManager.flash.getVisibility());
		UIElementManager.swapCamera.performClick();
		assertEquals(0, Var.currentCameraId);
		assertEquals(View.VISIBLE, UIElementManager.flash.getVisibility());
		UIElementManager.flash.performClick();
		assertEquals("torch", Var.mCamera.getParameters().getFlashMode());
		assertEquals(Var.flashonm, Launch.toast());
		UIElementManager.focus.performClick();
		assertEquals(Var.autofocus, Launch.toast());
		UIElementManager.flash.performClick();
		assertEquals("off", Var.mCamera.getParameters().getFlashMode());
	}

	@Test
	public void galleryButtonOpensLastMedia() throws Exception {
		App app = Launch.start();
		UIElementManager.gallery.performClick();
		assertEquals(null, shadowOf(app).getNextStartedActivity());
		File f = snap();
		UIElementManager.gallery.performClick();
		assertEquals(Var.intentfailedmessage, Launch.toast());

		Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse("file://" + f), "image/*");
		ResolveInfo viewer = new ResolveInfo();
		viewer.activityInfo = new ActivityInfo();
		viewer.activityInfo.packageName = "viewer";
		viewer.activityInfo.name = "viewer.View";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(view, viewer);
		UIElementManager.gallery.performClick();
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals("image/*", started.getType());
		assertEquals(f.getPath(), started.getData().getPath());

		// After a restart the first press only brings the path back from the preferences.
		Var.lastfilepath = null;
		UIElementManager.gallery1.performClick();
		assertEquals(f.getPath(), Var.lastfilepath);
		assertEquals(null, shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void shareButtonSendsLastMedia() throws Exception {
		App app = Launch.start();
		UIElementManager.share.performClick();
		assertEquals(Var.nomedia, Launch.toast());
		File f = snap();
		UIElementManager.share1.performClick();
		Intent chooser = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
		ArrayList<Uri> uris = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
		assertEquals(Uri.parse("file://" + f), uris.get(0));
	}
}
