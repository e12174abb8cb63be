package ixrelia.NightVision;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowBitmapFactory;

/** The effect over an image picked from a file, snapped at the image's size. */
@RunWith(RobolectricTestRunner.class)
public class GalleryImageTest {

	/** The media store: it answers a picked image's Uri with the file path in the DATA column. */
	public static class Media extends ContentProvider {
		static String path;

		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
			c.addRow(new Object[] {path});
			return c;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	static File image(File dir, String name, int w, int h) throws Exception {
		File f = new File(dir, name);
		try (FileOutputStream out = new FileOutputStream(f)) {
			Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return f;
	}

	/** Browse, and the picker answers with the media Uri of the file; gives the picker's request. */
	static IntentForResult pick(App app, File f) throws Exception {
		Robolectric.setupContentProvider(Media.class, "media");
		Media.path = f.getPath();
		UIElementManager.broim.performClick();
		Launch.waitFor(() -> shadowOf(app).peekNextStartedActivityForResult() != null);
		IntentForResult pick = shadowOf(app).getNextStartedActivityForResult();
		shadowOf(app).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		Launch.waitFor(() -> Var.FileListloaded);
		return pick;
	}

	@Test
	public void pickedImageIsDrawnSnappedAtItsSizeAndFolderBrowsed() throws Exception {
		App app = Launch.start();
		File dir = new File(Environment.getExternalStorageDirectory(), "Pictures");
		dir.mkdirs();
		File portrait = image(dir, "a.jpg", 40, 60);
		image(dir, "b.jpg", 60, 40);
		image(dir, "c.png", 60, 40);
		new File(dir, "notes.txt").createNewFile();

		IntentForResult pick = pick(app, portrait);
		assertEquals(View.VISIBLE, UIElementManager.galholder.getVisibility());
		assertEquals(1561, pick.requestCode);
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		assertEquals(3, Var.files.size());
		Launch.frames(1);
		assertFalse(TextureManager.toloadbitmap);

		UIElementManager.snapPic1.performClick();
		Launch.frames(1);
		Launch.waitFor(() -> Var.Message[2].equals(Launch.toast()));
		// The portrait image was turned to landscape, and the snap has its size.
		Bitmap saved = BitmapFactory.decodeFile(Var.lastfilepath);
		assertEquals(60, saved.getWidth());
		assertEquals(40, saved.getHeight());

		int i = Var.files.indexOf(portrait.getPath());
		UIElementManager.next.performClick();
		assertEquals(Var.files.get((i + 1) % 3), TextureManager.Lastimagepath);
		UIElementManager.prev.performClick();
		UIElementManager.prev.performClick();
		assertEquals(Var.files.get((i + 2) % 3), TextureManager.Lastimagepath);
	}

	@Test
	public void nextBeforeTheFolderIsListedListsItAndKeepsTheLastDecodedImage() throws Exception {
		App app = Launch.start();
		File dir = new File(Environment.getExternalStorageDirectory(), "Pictures");
		dir.mkdirs();
		File decodable = image(dir, "a.jpg", 60, 40);
		try (FileOutputStream out = new FileOutputStream(new File(dir, "b.jpg"))) {
			out.write("no picture".getBytes());
		}
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		pick(app, decodable);
		// The tap comes before the picked image's folder is listed, and no snap was saved yet.
		Var.FileListloaded = false;
		UIElementManager.next.performClick();
		Launch.waitFor(() -> Var.FileListloaded);
		assertEquals(2, Var.files.size());
		// b.jpg does not decode, so a.jpg, not yet uploaded, stays the image to draw.
		UIElementManager.next.performClick();
		Launch.frames(1);
		assertFalse(TextureManager.toloadbitmap);
		assertEquals(60, TextureManager.iwidth);
	}
}
