package belletec.frame.http;

/**
 * Progress of a request body being written or a response body being read. total is -1 when the
 * length is not known; done is true once, on the last call.
 */
public interface BelletecProgress {
	void onProgress(long current, long total, boolean done);
}
