/*
 * Stand-in for the EstarImage native image library (not the vendor's code), done with
 * android.graphics. Return codes as the callers check them: 1 = done, 0 = failed (and no output
 * file is left behind, so callers fall back to the original picture).
 */
package com.estarimage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class EstarImage {

    public EstarImage() {
    }

    /**
     * Scales the picture at src to exactly width x height and writes it to dst as a JPEG of the
     * given quality (clamped to 0..100). The last argument (callers pass 0) is accepted and not used.
     * Returns 1 on success, 0 on failure.
     */
    public int CompressPictureByResolution2(String src, String dst, int width, int height, int quality, int flag) {
        if (src == null || dst == null || width <= 0 || height <= 0 || !new File(src).isFile()) {
            return 0;
        }
        Bitmap decoded = null;
        Bitmap scaled = null;
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(src, bounds);
            if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
                return 0;
            }
            // Decode at the largest power-of-two reduction that still covers the target size.
            int sample = 1;
            while (bounds.outWidth / (sample * 2) >= width && bounds.outHeight / (sample * 2) >= height) {
                sample *= 2;
            }
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inSampleSize = sample;
            decoded = BitmapFactory.decodeFile(src, opts);
            if (decoded == null) {
                return 0;
            }
            scaled = Bitmap.createScaledBitmap(decoded, width, height, true);
            return writeJpeg(scaled, dst, quality) ? 1 : 0;
        } catch (RuntimeException | OutOfMemoryError e) {
            new File(dst).delete();
            return 0;
        } finally {
            recycle(scaled, decoded);
            recycle(decoded, null);
        }
    }

    /**
     * Turns the JPEG at src clockwise by degrees (any multiple of 90, negative allowed) and writes
     * it to dst as a JPEG (quality 95, no EXIF orientation). The two work-file paths are accepted
     * and not used; no work files are created. Returns 1 on success, 0 on failure.
     */
    public int RotateJpegFile(String src, String dst, int degrees, String tempFile1, String tempFile2) {
        if (src == null || dst == null || !new File(src).isFile()) {
            return 0;
        }
        Bitmap decoded = null;
        Bitmap rotated = null;
        try {
            decoded = BitmapFactory.decodeFile(src);
            if (decoded == null) {
                return 0;
            }
            int turn = ((degrees % 360) + 360) % 360;
            if (turn == 0) {
                rotated = decoded;
            } else {
                Matrix m = new Matrix();
                m.postRotate(turn);
                rotated = Bitmap.createBitmap(decoded, 0, 0, decoded.getWidth(), decoded.getHeight(), m, true);
            }
            return writeJpeg(rotated, dst, 95) ? 1 : 0;
        } catch (RuntimeException | OutOfMemoryError e) {
            new File(dst).delete();
            return 0;
        } finally {
            recycle(rotated, decoded);
            recycle(decoded, null);
        }
    }

    private static boolean writeJpeg(Bitmap bitmap, String dst, int quality) {
        File out = new File(dst);
        File parent = out.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        int q = Math.max(0, Math.min(100, quality));
        OutputStream os = null;
        boolean ok = false;
        try {
            os = new FileOutputStream(out);
            ok = bitmap.compress(Bitmap.CompressFormat.JPEG, q, os);
            os.flush();
        } catch (IOException e) {
            ok = false;
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    ok = false;
                }
            }
        }
        if (!ok) {
            out.delete();
        }
        return ok;
    }

    /** Recycles b unless it is the same object as keep (recycled separately). */
    private static void recycle(Bitmap b, Bitmap keep) {
        if (b != null && b != keep && !b.isRecycled()) {
            b.recycle();
        }
    }
}
