/*
 * Checks that resourceManager.createDynamicTextureFromSource turns a photo file into a PNG in
 * imagesToShare at a set size, and that an EXIF rotation turns the output. photo writes a blank
 * 300x200 JPEG to the cache directory and tags its orientation when asked. savedSize checks the
 * output's folder, extension and PNG signature, then reads its size without decoding the pixels.
 */
package com.us.tube.tycoon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** P1: resourceManager.createDynamicTextureFromSource on an image file of the device. */
@RunWith(RobolectricTestRunner.class)
public class ImageTest {

	/** A 300x200 JPEG photo, with this EXIF orientation when not 0. */
	private static String photo(int orientation) throws Exception {
		// The same path is written on every call, so each test overwrites the earlier file.
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
		Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// With 0 the file has no orientation tag at all.
		if (orientation != 0) {
			ExifInterface exif = new ExifInterface(file.getAbsolutePath());
			exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
			exif.saveAttributes();
		}
		return file.getAbsolutePath();
	}

	/** Width and height of the PNG at this path, which must lie in imagesToShare. */
	private static int[] savedSize(String path) throws Exception {
		File png = new File(path);
		assertEquals(new File(Environment.getExternalStorageDirectory(), "imagesToShare"), png.getParentFile());
		assertTrue(path, path.endsWith(".png") && png.isFile());
		// the PNG signature
		byte[] head = Files.readAllBytes(png.toPath());
		// In the PNG file signature, bytes 1 to 3 are the ASCII letters of "PNG", so this checks
		// the format rather than just the name.
		assertEquals("PNG", new String(head, 1, 3, "US-ASCII"));
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		// With this flag set, decodeFile fills in only outWidth and outHeight and returns no
		// bitmap.
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, bounds);
		return new int[] { bounds.outWidth, bounds.outHeight };
	}

	@Test
	public void aPhotoIsScaledAndSavedAsPng() throws Exception {
		Play play = Play.start();
		int[] size = savedSize(play.res().createDynamicTextureFromSource(photo(0)));
		assertEquals(520, size[0]);
		assertEquals(350, size[1]);
	}

	@Test
	public void aPhotoTurnedByExifIsTurned() throws Exception {
		Play play = Play.start();
		int[] size = savedSize(play.res().createDynamicTextureFromSource(photo(ExifInterface.ORIENTATION_ROTATE_90)));
		// The output is taller than it is wide here, where the untagged photo gives 520x350, so
		// the tag is applied before scaling.
		assertEquals(400, size[0]);
		assertEquals(520, size[1]);
	}
}
