/*
 * Sends every byte the superclass writes through a counting filter wrapped around the target
 * stream. The listener gets the running total after each write, on the thread that calls writeTo,
 * and the count starts at zero on each writeTo call.
 */
package cn.com.fenrimex.estar.utils.httpentity;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;

/**
 * A multipart body that tells its listener how many bytes have been written so far.
 */
public class CustomMultipartEntity extends MultipartEntity {
	private final ProgressListener listener;

	public interface ProgressListener {
		void transferred(long num);
	}

	public CustomMultipartEntity(ProgressListener listener) {
		super(HttpMultipartMode.BROWSER_COMPATIBLE);
		this.listener = listener;
	}

	@Override
	public void writeTo(OutputStream out) throws IOException {
		super.writeTo(new FilterOutputStream(out) {
			private long transferred = 0;

			// Writes the block in one call instead of FilterOutputStream's default loop of
			// single-byte writes, so the listener gets one report per block.
			@Override
			public void write(byte[] b, int off, int len) throws IOException {
				out.write(b, off, len);
				transferred += len;
				listener.transferred(transferred);
			}

			@Override
			public void write(int b) throws IOException {
				out.write(b);
				transferred++;
				listener.transferred(transferred);
			}
		});
	}
}
