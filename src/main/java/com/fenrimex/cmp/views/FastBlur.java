package com.fenrimex.cmp.views;

import android.graphics.Bitmap;

/**
 * Quick blur for the menu background: three passes of a running-sum box blur, horizontal then
 * vertical, which come close to a gaussian blur.
 */
public class FastBlur {

	/**
	 * Blurs the bitmap with the given radius in pixels. With canReuseInBitmap the pixels are
	 * written back into sent (it must then be mutable); otherwise a copy is blurred and returned.
	 * A radius below 1 returns the bitmap unchanged; null gives null.
	 */
	public static Bitmap doBlur(Bitmap sent, int radius, boolean canReuseInBitmap) {
		if (sent == null) {
			return null;
		}
		Bitmap bitmap = canReuseInBitmap && sent.isMutable() ? sent
				: sent.copy(Bitmap.Config.ARGB_8888, true);
		if (radius < 1 || bitmap == null) {
			return bitmap;
		}
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int[] pix = new int[w * h];
		bitmap.getPixels(pix, 0, w, 0, 0, w, h);
		int[] tmp = new int[w * h];
		for (int pass = 0; pass < 3; pass++) {
			boxBlur(pix, tmp, w, h, radius, true);
			boxBlur(tmp, pix, w, h, radius, false);
		}
		bitmap.setPixels(pix, 0, w, 0, 0, w, h);
		return bitmap;
	}

	/**
	 * One box pass over rows (horizontal) or columns, averaging each ARGB channel over
	 * 2 * radius + 1 pixels; edge pixels are repeated beyond the border.
	 */
	private static void boxBlur(int[] src, int[] dst, int w, int h, int radius, boolean horizontal) {
		int lines = horizontal ? h : w;
		int len = horizontal ? w : h;
		int step = horizontal ? 1 : w;
		int div = 2 * radius + 1;
		for (int line = 0; line < lines; line++) {
			int start = horizontal ? line * w : line;
			long a = 0, r = 0, g = 0, b = 0;
			for (int k = -radius; k <= radius; k++) {
				int c = src[start + clamp(k, len) * step];
				a += (c >>> 24);
				r += (c >> 16) & 0xff;
				g += (c >> 8) & 0xff;
				b += c & 0xff;
			}
			for (int i = 0; i < len; i++) {
				dst[start + i * step] = (int) (((a / div) << 24) | ((r / div) << 16) | ((g / div) << 8) | (b / div));
				int out = src[start + clamp(i - radius, len) * step];
				int in = src[start + clamp(i + radius + 1, len) * step];
				a += (in >>> 24) - (out >>> 24);
				r += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
				g += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
				b += (in & 0xff) - (out & 0xff);
			}
		}
	}

	private static int clamp(int i, int len) {
		return i < 0 ? 0 : (i >= len ? len - 1 : i);
	}
}
