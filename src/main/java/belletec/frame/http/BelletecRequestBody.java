package belletec.frame.http;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;

import java.io.IOException;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * Wraps a request body so that every chunk written to the connection is reported to a
 * BelletecProgress.
 */
public class BelletecRequestBody extends RequestBody {
	private final RequestBody body;
	private final BelletecProgress progress;

	private BelletecRequestBody(RequestBody body, BelletecProgress progress) {
		this.body = body;
		this.progress = progress;
	}

	/** A null progress gives the body back unwrapped. */
	public static RequestBody create(RequestBody body, BelletecProgress progress) {
		if (progress == null)
			return body;
		return new BelletecRequestBody(body, progress);
	}

	@Override
	public MediaType contentType() {
		return body.contentType();
	}

	@Override
	public long contentLength() throws IOException {
		return body.contentLength();
	}

	@Override
	public void writeTo(BufferedSink sink) throws IOException {
		final long total = contentLength();
		final long[] written = new long[] { 0 };
		Sink counting = new ForwardingSink(sink) {
			@Override
			public void write(Buffer source, long byteCount) throws IOException {
				super.write(source, byteCount);
				written[0] += byteCount;
				if (total < 0 || written[0] < total)
					progress.onProgress(written[0], total, false);
			}
		};
		BufferedSink buffered = Okio.buffer(counting);
		body.writeTo(buffered);
		buffered.flush();
		// Reported once at the end, also when the length was not known beforehand.
		progress.onProgress(written[0], total, true);
	}
}
