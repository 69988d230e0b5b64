/*
 * Turns text into a square QR code bitmap with ZXing. QRCodeWriter produces a BitMatrix, which is
 * copied module by module into an ARGB_8888 pixel array.
 */
package net.quanotec.app.happilitt.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.HashMap;
import java.util.Map;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/**
 * Draws QR codes.
 */
public class QRCodeUtil {

	/* 二维码边长(像素) */
	private static final int QRCODE_SIZE = 400;

	/**
	 * A black on white QR code of the text, or null when it can't be made (e.g. null or empty
	 * text).
	 */
	public static Bitmap createQRCode(String content) {
		if (content == null) {
			return null;
		}
		try {
			Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
			hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
			hints.put(EncodeHintType.MARGIN, 1);
			// UTF-8 lets non-ASCII text be encoded, and a margin of 1 keeps the quiet zone to one
			// module. Width and height are read back from the matrix instead of assuming
			// QRCODE_SIZE.
			BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, QRCODE_SIZE, QRCODE_SIZE, hints);
			int width = matrix.getWidth();
			int height = matrix.getHeight();
			int[] pixels = new int[width * height];
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					// Row-major indexing: pixel (x, y) sits at y * width + x, so (2, 1) in a
					// 400-wide matrix lands at index 402.
					pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
				}
			}
			return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
		} catch (WriterException | IllegalArgumentException e) {
			e.printStackTrace();
			return null;
		}
	}
}
