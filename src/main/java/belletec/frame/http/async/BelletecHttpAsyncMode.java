package belletec.frame.http.async;

/**
 * The request method an asynchronous BelletecHttp call uses.
 */
public enum BelletecHttpAsyncMode {
	GET, POST
}
