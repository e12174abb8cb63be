package ixrelia.NightVision;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;

import com.android.vending.billing.BillingServiceStandIn;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts App the way Android does, here with Robolectric as the host: two cameras, mounted
 * storage, the billing stand-in bound as the Play Store's service, and the GL thread's part played
 * by calling the renderer's callbacks while the main looper runs. The tests start App through it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
	/**
	 * The controller of the App last created. Other tests pause, resume or read App through it.
	 */
	static ActivityController<App> controller;
	static BillingServiceStandIn billing;

	/** The host's part up to a created, resumed App; the app's statics start as in a new process. */
	static ActivityController<App> create() {
		// These are set by reflection, so a field renamed or removed in Var fails here at run
		// time, not at compile time.
		for (String f : new String[] {"Recording", "recpause", "realrecordingend", "lastrecord", "screenshot",
				"saving", "flashmode", "FileListloaded", "adload", "zoomdisabled"})
			ReflectionHelpers.setStaticField(Var.class, f, false);
		Var.imagefromcamera = true;
		Var.cool = Var.currentCameraId = 0;
		Var.maxframe = 10;
		ReflectionHelpers.setStaticField(Var.class, "add", 0);
		Var.deltatime = Var.deltatime1 = 0;
		Var.lastfilepath = null;
		Var.files = null;
		Var.Ar = null;
		Var.mCamera = null;
		TextureManager.Lastimagepath = null;
		TextureManager.toloadbitmap = false;
		lib.helper.store.mService = null;
		ReflectionHelpers.setStaticField(lib.helper.store.class, "e", null);
		SaveHandler.counter = 0;

		// Camera 0 faces back and camera 1 faces front. currentCameraId 0 above is the back one.
		Camera.CameraInfo back = new Camera.CameraInfo();
		back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		ShadowCamera.addCameraInfo(0, back);
		Camera.CameraInfo front = new Camera.CameraInfo();
		front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
		ShadowCamera.addCameraInfo(1, front);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.setSystemFeature(PackageManager.FEATURE_CAMERA_AUTOFOCUS, true);
		billing = new BillingServiceStandIn(RuntimeEnvironment.getApplication());
		// This intent must match the app's bind intent in action and package, or the binding never
		// reaches BillingServiceStandIn.
		Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
				bind, new ComponentName("com.android.vending", "BillingService"), billing);
		// Everything above must be in place first, as setup runs App's onCreate through onResume.
		controller = Robolectric.buildActivity(App.class).setup();
		return controller;
	}

	/** App started, its GL surface made, and frames drawn until the splash gives way. */
	static App start() {
		create();
		surface();
		// At most 200 frames, so a splash that never hides ends the loop instead of hanging.
		// Callers then find it still visible.
		for (int i = 0; i < 200 && UIElementManager.splashholder.getVisibility() == View.VISIBLE; i++)
			frames(1);
		return controller.get();
	}

	/** The GL thread's onSurfaceCreated and onSurfaceChanged with the screen's size. */
	static void surface() {
		DisplayMetrics dm = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
		// GL10 and EGLConfig are null here, so a renderer callback that reads its arguments fails
		// under these tests.
		App.mView.mRenderer.onSurfaceCreated(null, null);
		App.mView.mRenderer.onSurfaceChanged(null, dm.widthPixels, dm.heightPixels);
	}

	/** n frames of the GL thread, with the main looper run after each. */
	static void frames(int n) {
		for (int i = 0; i < n; i++) {
			App.mView.mRenderer.onDrawFrame(null);
			// Work the renderer posts to the main thread runs only here, so each frame's UI
			// changes land before the next frame.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Runs the main looper until done holds, for work the app hands to its own threads. */
	static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
		// At most 500 rounds of 10 ms, about 5 s. It returns either way, so callers must assert
		// the condition themselves.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	static String toast() {
		return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void launch() throws Exception {
		// Asserts nothing beyond a start that does not throw. The printout and the PNG are for a
		// look by eye.
		App app = start();
		System.out.println("splash " + visible(UIElementManager.splashholder) + ", camera holder "
				+ visible(UIElementManager.uiholder) + ", gallery holder " + visible(UIElementManager.galholder)
				+ ", progress " + UIElementManager.pb.getProgress() + ", frames " + Var.framc);
		View root = app.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		File png = new File("target/launch.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("window saved to " + png.getAbsolutePath());
	}

	private static String visible(View v) {
		return v.getVisibility() == View.VISIBLE ? "visible" : "hidden";
	}
}
