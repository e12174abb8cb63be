/*
 * Checks single rules of App's classes directly, one test per class named in the comment above it,
 * mostly by calling static methods and reading statics in Var, App.preferences and the views.
 * Tests that need the UI call Launch.start first. The points and purchase tests set
 * App.preferences or Stub.ctx themselves, since computetotal and store.onresult read them. The
 * expected numbers are the ones the rules give for the inputs set just before each call.
 */
package ixrelia.NightVision;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import lib.helper.store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

/** The rules the screens rest on, grouped by class. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	// CamPreview

	@Test
	public void camPreviewPicksSmallestSizeNearRatioElseSmallestSize() {
		// Camera.open on the host's camera 0 supplies a Camera to build Size objects from, since
		// Size is an inner class.
		Camera c = Camera.open(0);
		List<Camera.Size> sizes = Arrays.asList(c.new Size(1920, 1080), c.new Size(640, 480),
				c.new Size(1280, 720), c.new Size(800, 600));
		// 1280x720 is 0.11 from 800/480 and smaller than 1920x1080; 4:3 is 0.33 away.
		assertEquals(1280, CamPreview.getOptimalPreviewSize(sizes, 800, 480).width);
		// A target of 2000/500 = 4 is far from every ratio here (1.78 and 1.33), so the smallest
		// size, 640x480, is chosen.
		assertEquals(640, CamPreview.getOptimalPreviewSize(sizes, 2000, 500).width);
		assertTrue(CamPreview.containsSize(sizes, c.new Size(640, 480)));
		// The rotated 480x640 is not found, so width and height are compared in order.
		assertFalse(CamPreview.containsSize(sizes, c.new Size(480, 640)));
		assertEquals(640, CamPreview.getSmallestSize(sizes).width);
	}

	// Stub.computetotal

	@Test
	public void pointsUnlockOnlyWhileLocked() {
		App.preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		// With all five reward flags set and demo 0, the total of 425 is stored as demop, and demo
		// is never written, so its default -1 comes back.
		Stub.btwt = Stub.brate = Stub.bem = Stub.byt = Stub.bfb = true;
		Stub.demo = 0;
		Stub.computetotal();
		assertEquals(425, App.preferences.getInt("demop", -1));
		assertEquals(-1, App.preferences.getInt("demo", -1));
		// With demo 2, the same flags store 100 points and set demo to 1. Stub.ctx is set before
		// this call.
		Stub.demo = 2;
		Stub.ctx = RuntimeEnvironment.getApplication();
		Stub.computetotal();
		assertEquals(100, App.preferences.getInt("demop", -1));
		assertEquals(1, App.preferences.getInt("demo", -1));
	}

	// UIElementManager.Clicker

	@Test
	public void shutterPlaysSnapSoundOtherButtonsClickEachOnItsSwitch() {
		Launch.start();
		ShadowSoundPool pool = shadowOf(UIElementManager.soundPool);
		// With bcams off, the shutter plays no snap sound while another button still clicks.
		Var.bcams = false;
		UIElementManager.snapPic.performClick();
		UIElementManager.effectchange.performClick();
		assertFalse(pool.wasResourcePlayed(R.raw.snap));
		assertTrue(pool.wasResourcePlayed(R.raw.click));
		pool.clearPlayed();
		// With bcams on but buis off and a recording running, neither sound plays.
		Var.bcams = true;
		Var.buis = false;
		Var.Recording = true;
		UIElementManager.snapPic.performClick();
		UIElementManager.effectchange.performClick();
		assertFalse(pool.wasResourcePlayed(R.raw.snap));
		assertFalse(pool.wasResourcePlayed(R.raw.click));
	}

	// UIButtonHandler

	@Test
	public void softwareZoomFollowsTableAndSavingRefusesSnap() {
		Launch.start();
		Var.imagefromcamera = false;
		// Zoom 50 puts 2.5 in mat4i and its negative in mat4iS, 100 gives 4, and 0 gives 1.
		UIButtonHandler.setzoom(50);
		assertEquals(2.5f, Var.mat4i[0], 1e-6);
		assertEquals(-2.5f, Var.mat4iS[0], 1e-6);
		UIButtonHandler.setzoom(100);
		assertEquals(4f, Var.mat4i[5], 1e-6);
		UIButtonHandler.setzoom(0);
		assertEquals(1f, Var.mat4i[0], 1e-6);
		// While saving is set, snap only shows the preimagem toast and leaves screenshot false.
		Var.saving = true;
		UIButtonHandler.snap();
		assertEquals(Var.preimagem, Launch.toast());
		assertFalse(Var.screenshot);
	}

	// Var.runonuithreadholder

	@Test
	public void splashProgressShowsHolderOfTheImageSource() {
		// demo is written before create so that App reads it as it starts.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("demo", 0).commit();
		Launch.create();
		Launch.surface();
		// Nine frames leave the splash showing at progress 90, ten per frame, and the tenth frame
		// brings the camera holder.
		Launch.frames(9);
		assertEquals(View.VISIBLE, UIElementManager.splashholder.getVisibility());
		assertEquals(90, UIElementManager.pb.getProgress());
		Launch.frames(1);
		// Paid: ten frames and no interstitial.
		assertEquals(View.VISIBLE, UIElementManager.uiholder.getVisibility());
		assertEquals(0, (int) ReflectionHelpers.getStaticField(Var.class, "add"));
		Var.imagefromcamera = false;
		// Called directly with 10, it shows the holder of the current source, here the gallery
		// since imagefromcamera is false, while 5 shows the splash again.
		Var.runonuithreadholder(10);
		assertEquals(View.VISIBLE, UIElementManager.galholder.getVisibility());
		assertEquals(View.GONE, UIElementManager.uiholder.getVisibility());
		Var.runonuithreadholder(5);
		assertEquals(View.VISIBLE, UIElementManager.splashholder.getVisibility());
		assertEquals(View.GONE, UIElementManager.galholder.getVisibility());
	}

	// SaveHandler

	@Test
	public void mediaNamesCountToFortyNineThenZeroAndPathIsStored() {
		Launch.start();
		String name = "";
		// Fifty calls are made, and only the last name is checked, along with the preferences it
		// leaves behind.
		for (int i = 1; i <= 50; i++)
			name = SaveHandler.getOutputMediaFile(0f).getName();
		assertTrue(name.matches("nightsim\\d{8}_\\d{7}_0\\.mp4"));
		assertEquals(1, App.preferences.getInt("storedInt", 0));
		assertTrue(App.preferences.getString("lastfilepath", "").endsWith(name));
	}

	@Test
	public void failedSaveLetsNextSnapThrough() throws Exception {
		Launch.start();
		// A plain file called Dcim is made in external storage before saving. The save is expected
		// to fail yet clear saving, so the next snap still sets screenshot.
		new File(Environment.getExternalStorageDirectory(), "Dcim").createNewFile();
		Var.lastScreenshot = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		SaveHandler.savetostorage();
		assertFalse(Var.saving);
		UIButtonHandler.snap();
		assertTrue(Var.screenshot);
	}

	// store.onresult

	@Test
	public void purchaseResultPaidRefusedOrCancelled() {
		App app = Launch.start();
		Stub.ctx = app;
		// purchaseState "1" with RESULT_OK is refused, and the same data with RESULT_CANCELED
		// counts as a cancel. Neither writes a demo other than its default 2.
		Intent refused = new Intent().putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"premium_upgrade\",\"purchaseState\":\"1\"}");
		store.onresult(store.id, Activity.RESULT_OK, refused);
		assertEquals("Unable to perform purchase ,you can try again", Launch.toast());
		store.onresult(store.id, Activity.RESULT_CANCELED, refused);
		assertEquals("Purchase canceled ,try restore if already purchased", Launch.toast());
		assertEquals(2, App.preferences.getInt("demo", 2));
		// State "0" for premium_upgrade counts as paid and sets demo to 0.
		Intent paid = new Intent().putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"premium_upgrade\",\"purchaseState\":\"0\"}");
		store.onresult(store.id, Activity.RESULT_OK, paid);
		assertEquals("Enjoy pro version,Thanks for purchase", Launch.toast());
		assertEquals(0, App.preferences.getInt("demo", 2));
	}
}
