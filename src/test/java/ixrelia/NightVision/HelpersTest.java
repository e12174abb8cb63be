/*
 * Drives two helpers through Robolectric: the rate dialog of alertmgr and share.savetosd. Each
 * test starts App with Launch.start, which resets the app's statics, so the tests don't depend on
 * each other's order. pressOnLatestDialog is the step shared with SettingsTest: it clicks a button
 * of the newest dialog, then drains the main looper so that the click's follow-ups, such as a
 * second dialog or a toast, exist before anything is asserted.
 */
package ixrelia.NightVision;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Looper;

import java.io.File;

import lib.helper.alertmgr;
import lib.helper.share;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** The dialogs of alertmgr and share.savetosd. */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

	/**
	 * Returns the dialog that was clicked, not any dialog the click opens, so a caller after the
	 * next dialog calls it again.
	 */
	static AlertDialog pressOnLatestDialog(int which) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		d.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return d;
	}

	@Test
	public void rateDialogRatesOrAsksToQuit() {
		App app = Launch.start();
		alertmgr.showr();
		assertEquals("Rate/Share", shadowOf(pressOnLatestDialog(DialogInterface.BUTTON_POSITIVE)).getTitle());
		// The positive button opens the store page as App's next started activity.
		assertEquals("market://details?id=ixrelia.ThermalCamera", shadowOf(app).getNextStartedActivity().getDataString());
		alertmgr.showr();
		// The negative button of the rate dialog opens the quit question, and that dialog's own
		// negative button finishes App.
		pressOnLatestDialog(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(Var.quit1, shadowOf(pressOnLatestDialog(DialogInterface.BUTTON_NEGATIVE)).getTitle());
		assertTrue(app.isFinishing());
	}

	@Test
	public void savetosdWritesJpegOnlyOnMountedCard() {
		App app = Launch.start();
		share.savetosd(Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888), app);
		// listFiles returns null if the folder was never made, so a save that made no folder fails
		// here with an exception rather than with the assertion.
		File[] saved = new File(Environment.getExternalStorageDirectory(), "DCIM/pocketlens").listFiles();
		assertEquals(1, saved.length);
		assertTrue(saved[0].getName().matches("plens_Image\\d+\\.jpg"));
		assertEquals(30, BitmapFactory.decodeFile(saved[0].getPath()).getWidth());
		assertTrue(Launch.toast().toString().startsWith("Snap saved to "));
		// Index 0 expects the scan request to be the first broadcast sent since start.
		Intent scan = shadowOf(app.getApplication()).getBroadcastIntents().get(0);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
		assertEquals("file://" + saved[0].getPath(), scan.getDataString());
		// With the card unmounted, the same call only shows the error toast.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		share.savetosd(Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888), app);
		assertEquals("Card unavaiable  cant save snap", Launch.toast());
	}
}
