/* Stand-in for httpclientandroidlib (not the vendor's code): the HttpClient API under ch.boye, handing on to Apache httpclient/httpmime 4.0.1. */
package ch.boye.httpclientandroidlib.client.methods;

public class HttpGet extends org.apache.http.client.methods.HttpGet {
    public HttpGet() {
    }

    public HttpGet(String uri) {
        super(uri);
    }

    /** Frees the connection this request used (aborts it if its response was not read to the end). */
    public void releaseConnection() {
        abort();
    }
}
