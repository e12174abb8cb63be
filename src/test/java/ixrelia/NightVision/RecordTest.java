/*
 * Runs a recording through App's buttons: record starts and stops it, and snapPic pauses and
 * resumes it while recording. Launch.frames supplies the frames, while the audio track and the
 * finishing of the file happen on the app's own threads, so the tests poll with Launch.waitFor or
 * sleep before checking. Var.Ar, lastfilepath, deltatime1, recpause and realrecordingend carry the
 * recording's state between the button handlers and the frames.
 */
package ixrelia.NightVision;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Recording the effect frames and the microphone into an .mp4, with a pause. */
@RunWith(RobolectricTestRunner.class)
public class RecordTest {

	@Test
	public void recordPauseResumeStopGivesFinishedFile() throws Exception {
		Launch.start();
		UIElementManager.record.performClick();
		assertEquals(Var.res, Launch.toast());
		// The recorder object is checked only after frames have been drawn following the click.
		Launch.frames(3);
		assertNotNull(Var.Ar);
		String path = Var.lastfilepath;
		// The microphone's thread writes the audio track.
		Launch.waitFor(() -> new File(path).length() > 0);
		assertTrue(path.endsWith(".mp4"));
		assertFalse(Var.realrecordingend);

		UIElementManager.snapPic.performClick();
		assertEquals("REC paused", Launch.toast());
		assertFalse(Var.screenshot);
		// Sleeping 20 ms while paused makes the pause measurable: deltatime1 then holds at least
		// 20 000 000 ns.
		Thread.sleep(20);
		Launch.frames(2);
		UIElementManager.snapPic.performClick();
		assertEquals("REC  resumed", Launch.toast());
		assertTrue(Var.deltatime1 >= 20000000L);
		Launch.frames(3);

		// The first record click only asks to stop (the Var.rest toast), and the file is not
		// finished yet.
		UIElementManager.record.performClick();
		assertEquals(Var.rest, Launch.toast());
		// The next recording waits until this one is really finished.
		UIElementManager.record.performClick();
		assertEquals(Var.Message[5], Launch.toast());
		// The next frame finishes the recording: Ar is cleared, realrecordingend is set and the
		// Message[3] toast shows.
		Launch.frames(1);
		assertNull(Var.Ar);
		assertTrue(Var.realrecordingend);
		assertEquals(Var.Message[3], Launch.toast());
		long size = new File(path).length();
		// The size must be unchanged 50 ms later, showing that no thread is still writing the
		// file.
		Thread.sleep(50);
		assertTrue(size > 0 && new File(path).length() == size);
	}

	@Test
	public void stopWhilePausedCountsThePauseAndTheNextRecordingIsNotPaused() throws Exception {
		Launch.start();
		UIElementManager.record.performClick();
		Launch.frames(3);
		UIElementManager.snapPic.performClick();
		Thread.sleep(20);
		// Stopping while paused clears recpause and still adds the 20 ms pause to deltatime1.
		UIElementManager.record.performClick();
		assertEquals(Var.rest, Launch.toast());
		assertFalse(Var.recpause);
		assertTrue(Var.deltatime1 >= 20000000L);
	}

	@Test
	public void browseWhileRecordingOpensPickerOnceTheFileIsFinished() throws Exception {
		App app = Launch.start();
		UIElementManager.record.performClick();
		Launch.frames(3);
		UIElementManager.broim.performClick();
		// The worker thread waits for the recorder long enough to have its loop compiled.
		Thread.sleep(500);
		Launch.frames(1);
		assertTrue(Var.realrecordingend);
		Launch.waitFor(() -> shadowOf(app).peekNextStartedActivityForResult() != null);
		// 1561 is the request code App uses for the gallery pick.
		assertEquals(1561, shadowOf(app).getNextStartedActivityForResult().requestCode);
		assertEquals(View.VISIBLE, UIElementManager.galholder.getVisibility());
	}
}
