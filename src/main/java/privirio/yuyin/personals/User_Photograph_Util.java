package privirio.yuyin.personals;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Turns the taken photo into the bytes that the head photo upload sends.
 */
public class User_Photograph_Util {
	public static byte[] Bitmap2Bytes(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality 100 is ignored and the bytes hold the full image.
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}
}
