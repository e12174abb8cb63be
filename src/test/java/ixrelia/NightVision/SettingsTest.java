/*
 * Opens the settings screen (Stub) from App and checks what it stores and what App reads back.
 * settings clicks App's set button, takes the started intent and builds Stub from it. It keeps
 * that intent in open so a test can hand App its result with receiveResult, as a return from
 * settings would. Stub writes App.preferences as its controls change, and App copies them into Var
 * on the result with code 153. The purchase test drives Launch.billing, the billing service bound
 * in Launch, through the pro button's dialog.
 */
package ixrelia.NightVision;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** The settings screen, the points that unlock the pro effects, and buying pro. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	/**
	 * The intent of the latest settings start, shared between settings and the tests that send App
	 * its result.
	 */
	static IntentForResult open;

	static Stub settings(App app) {
		UIElementManager.set.performClick();
		open = shadowOf(app).getNextStartedActivityForResult();
		// 1253 is the request code App starts settings with.
		assertEquals(1253, open.requestCode);
		return Robolectric.buildActivity(Stub.class, open.intent).setup().get();
	}

	@Test
	public void settingsAreStoredAndReloadedOnReturn() {
		App app = Launch.start();
		Stub s = settings(app);
		Spinner sizes = s.findViewById(R.id.framepreview);
		assertEquals("Auto", sizes.getItemAtPosition(0));
		assertEquals("320 X 240", sizes.getItemAtPosition(1));
		// v1 is locked without points: a click shows Var.Unlock and leaves it unchecked.
		s.v1.performClick();
		assertEquals(Var.Unlock, Launch.toast());
		assertFalse(s.v1.isChecked());
		s.v4.performClick();
		s.recaudio.performClick();
		s.zoom1.performClick();
		s.rechb.performClick();
		s.quit.performClick();
		s.uial.performClick();
		s.cams.performClick();
		s.uis.performClick();
		sizes.setSelection(1);
		shadowOf(Looper.getMainLooper()).idle();
		// The clicks above are already in preferences, with VideoQuality 3 and the spinner's
		// position 1, before App is told.
		assertEquals(3, App.preferences.getInt("VideoQuality", -1));
		assertEquals(1, App.preferences.getInt("prframesize", -1));

		// Result code 153 makes App load the settings into Var, where the switches clicked above
		// show up as the flags checked below.
		shadowOf(app).receiveResult(open.intent, 153, null);
		assertEquals(3, Var.VideoQuality);
		assertFalse(Var.RecordAudio);
		assertFalse(Var.rockerzoom);
		assertTrue(Var.camerarec);
		assertTrue(Var.directquit);
		assertFalse(Var.uitoast || Var.bcams || Var.buis);
		// The size chosen there is the camera's on the next start of the preview.
		Launch.controller.pause().resume();
		Launch.surface();
		// Index 1, "320 X 240", becomes a preview width of 320.
		assertEquals(320, Var.mCamera.getParameters().getPreviewSize().width);
	}

	@Test
	public void lastPreviewSizeIsShownAgainWhenReopened() {
		App app = Launch.start();
		// psize's size serves as the last spinner index, because Auto sits at index 0 ahead of the
		// sizes.
		int last = Var.psize.size();
		Spinner sizes = settings(app).findViewById(R.id.framepreview);
		sizes.setSelection(last);
		shadowOf(Looper.getMainLooper()).idle();
		// Reopening builds a new Stub, which must restore the stored position.
		sizes = settings(app).findViewById(R.id.framepreview);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(last, sizes.getSelectedItemPosition());
		assertEquals(last, App.preferences.getInt("prframesize", -1));
	}

	@Test
	public void rewardsAddPointsAndUnlockProEffects() {
		App app = Launch.start();
		Stub s = settings(app);
		// Each reward button starts an activity for result, and the test then calls
		// onActivityResult itself with that reward's code.
		s.twt.performClick();
		IntentForResult twitter = shadowOf(s).getNextStartedActivityForResult();
		assertEquals(Stub.twtc, twitter.requestCode);
		assertEquals(Var.twtclient, twitter.intent.getDataString());
		// Even a cancelled result gives 50 points and the p1 toast.
		s.onActivityResult(Stub.twtc, Activity.RESULT_CANCELED, null);
		assertEquals(Var.p1, Launch.toast());
		assertEquals(50, App.preferences.getInt("demop", -1));
		s.em.performClick();
		assertEquals(Intent.ACTION_SEND, shadowOf(s).getNextStartedActivityForResult().intent.getAction());
		s.onActivityResult(Stub.emc, Activity.RESULT_OK, null);
		// Result code 1 for the rate reward isn't counted: the nound toast shows and brate stays
		// false.
		s.onActivityResult(Stub.rtc, 1, null);
		assertEquals(Var.nound, Launch.toast());
		assertFalse(App.preferences.getBoolean("brate", false));
		s.fb.performClick();
		// This reward reaches the unlock, so demo becomes 1 and demop reads 25.
		s.onActivityResult(Stub.fbc, Activity.RESULT_OK, null);
		assertEquals(Var.unlocked, Launch.toast());
		assertEquals(1, App.preferences.getInt("demo", -1));
		assertEquals(25, App.preferences.getInt("demop", -1));

		s.shr.performClick();
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(s).getNextStartedActivity().getAction());
		assertEquals(Var.promotost, Launch.toast());
		s.findViewById(R.id.pripo).performClick();
		assertEquals(s.ppt, shadowOf(s).getNextStartedActivityForResult().intent.getDataString());

		// The glamholder overlay opens with ok and closes with glam1 or Back, and Back while it is
		// open doesn't finish Stub.
		View overlay = s.findViewById(R.id.glamholder);
		s.findViewById(R.id.ok).performClick();
		assertEquals(View.VISIBLE, overlay.getVisibility());
		s.findViewById(R.id.glam1).performClick();
		assertEquals(View.GONE, overlay.getVisibility());
		s.findViewById(R.id.ok).performClick();
		KeysTest.key(s, KeyEvent.KEYCODE_BACK);
		assertEquals(View.GONE, overlay.getVisibility());
		assertFalse(s.isFinishing());
		// With no mail app, the email button leaves the screen open.
		shadowOf(app.getApplication()).checkActivities(true);
		s.em.performClick();
		assertFalse(s.isFinishing());
	}

	@Test
	public void proIsBoughtOrRestoredOnlyFromBillingService() {
		App app = Launch.start();
		Stub s = settings(app);
		// The negative button restores. The billing service owns no purchase yet, so the sorry
		// toast shows.
		s.pro.performClick();
		HelpersTest.pressOnLatestDialog(DialogInterface.BUTTON_NEGATIVE);
		assertEquals("Sorry unable to restore,Try again", Launch.toast());
		s.pro.performClick();
		// The positive button buys: the buy intent is sent as an intent-sender request with
		// store.id, and the cancelled result leaves demo at its default 2.
		HelpersTest.pressOnLatestDialog(DialogInterface.BUTTON_POSITIVE);
		assertEquals(lib.helper.store.id, shadowOf(s).getLastIntentSenderRequest().requestCode);
		s.onActivityResult(lib.helper.store.id, Activity.RESULT_CANCELED, new Intent().putExtra("RESPONSE_CODE", 1));
		assertEquals("Purchase canceled ,try restore if already purchased", Launch.toast());
		assertEquals(2, App.preferences.getInt("demo", 2));

		// Once premium_upgrade is owned, restore succeeds, and after the result returns to App the
		// ad view is gone.
		Launch.billing.addPurchase("premium_upgrade");
		s.pro.performClick();
		HelpersTest.pressOnLatestDialog(DialogInterface.BUTTON_NEGATIVE);
		assertEquals("Enjoy pro version,App purchase restored", Launch.toast());
		shadowOf(app).receiveResult(open.intent, 153, null);
		assertEquals(View.GONE, App.Adview.getVisibility());

		// After App unbinds the billing service, buying gives the connection error toast.
		app.unbindinapp();
		s.pro.performClick();
		HelpersTest.pressOnLatestDialog(DialogInterface.BUTTON_POSITIVE);
		assertEquals("Unable to connect to google play,Sorry", Launch.toast());
	}
}
