/*
 * Sends key events to a started App and checks their effects on the statics in Var and on the
 * views in UIElementManager. key sends a down and then an up with repeat count 0, as a short press
 * would. The camera test builds its own events to add a repeat and the long-press flag. Var flags
 * such as directquit, rockerzoom and camerarec are set inside a test to switch a key to its other
 * behaviour, and Launch.start resets them for the next test.
 */
package ixrelia.NightVision;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The rules of App's keys: Back, the volume keys and the camera key. */
@RunWith(RobolectricTestRunner.class)
public class KeysTest {

	/**
	 * Both halves are dispatched because a handler may act on either of them. SettingsTest reuses
	 * this to press Back on Stub.
	 */
	static void key(Activity activity, int code) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
	}

	@Test
	public void backAsksToQuitOrQuitsDirectly() {
		App app = Launch.start();
		key(app, KeyEvent.KEYCODE_BACK);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(ask.isShowing());
		assertEquals(Var.quit1, shadowOf(ask).getTitle());
		assertFalse(app.isFinishing());
		// With directquit set, Back finishes App without a dialog.
		Var.directquit = true;
		key(app, KeyEvent.KEYCODE_BACK);
		assertTrue(app.isFinishing());
	}

	@Test
	public void cancelledPickAndBackReturnToCamera() throws Exception {
		App app = Launch.start();
		UIElementManager.broim.performClick();
		// The picker is started by work the app hands to its own threads, so the test polls until
		// the request appears.
		Launch.waitFor(() -> shadowOf(app).peekNextStartedActivityForResult() != null);
		// Cancelling the pick brings back the camera holder with the noimgepicked toast, and
		// imagefromcamera stays true.
		shadowOf(app).receiveResult(shadowOf(app).getNextStartedActivityForResult().intent,
				Activity.RESULT_CANCELED, null);
		Launch.waitFor(() -> UIElementManager.uiholder.getVisibility() == View.VISIBLE);
		assertTrue(ShadowToast.showedToast(app.getString(R.string.noimgepicked)));
		assertTrue(Var.imagefromcamera);
		assertEquals(View.GONE, UIElementManager.galholder.getVisibility());

		UIElementManager.broim.performClick();
		Launch.waitFor(() -> shadowOf(app).peekNextStartedActivityForResult() != null);
		assertEquals(View.VISIBLE, UIElementManager.galholder.getVisibility());
		// Back while the gallery holder shows returns to the camera rather than asking to quit, so
		// afterwards no dialog exists at all.
		key(app, KeyEvent.KEYCODE_BACK);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(Var.imagefromcamera);
		assertEquals(View.VISIBLE, UIElementManager.uiholder.getVisibility());
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void volumeKeysMoveZoomOrGreenLevelByTen() {
		App app = Launch.start();
		// With the default settings, volume up steps the zoom bar sb1 from 0 to 10 and leaves the
		// second seekbar's label hidden.
		key(app, KeyEvent.KEYCODE_VOLUME_UP);
		assertEquals(10, UIElementManager.sb1.getProgress());
		assertEquals(View.GONE, UIElementManager.text_seekbar2.getVisibility());
		// With rockerzoom off, the volume keys move the green level instead: volume down leaves sb
		// and sb2 at 40, offest follows as 0.4, and zoom stays at 10.
		Var.rockerzoom = false;
		key(app, KeyEvent.KEYCODE_VOLUME_DOWN);
		assertEquals(40, UIElementManager.sb.getProgress());
		assertEquals(40, UIElementManager.sb2.getProgress());
		assertEquals(0.4f, Var.offest, 1e-6);
		assertEquals(10, UIElementManager.sb1.getProgress());
	}

	@Test
	public void cameraKeySnapsRecordsOrFocusesThenSnapsOnLongPress() {
		App app = Launch.start();
		// A short press with camerarec off takes a snapshot by setting the screenshot flag.
		key(app, KeyEvent.KEYCODE_CAMERA);
		assertTrue(Var.screenshot);
		Var.screenshot = false;
		Var.camerarec = true;
		// A down, a repeated down with the long-press flag, then an up: even with camerarec on,
		// the long press snaps and starts no recording.
		app.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_CAMERA, 0));
		app.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_CAMERA, 1, 0, 0, 0,
				KeyEvent.FLAG_LONG_PRESS));
		app.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_CAMERA, 0));
		assertTrue(Var.screenshot);
		assertFalse(Var.Recording);
		// A short press with camerarec on starts recording and shows the Var.res toast.
		key(app, KeyEvent.KEYCODE_CAMERA);
		assertTrue(Var.Recording);
		assertEquals(Var.res, Launch.toast());
	}
}
