/* Stand-in for httpclientandroidlib (not the vendor's code): the HttpClient API under ch.boye, handing on to Apache httpclient/httpmime 4.0.1. */
package ch.boye.httpclientandroidlib.client;

public class ClientProtocolException extends org.apache.http.client.ClientProtocolException {
    public ClientProtocolException() {
    }

    public ClientProtocolException(String message) {
        super(message);
    }

    public ClientProtocolException(Throwable cause) {
        super(cause);
    }

    public ClientProtocolException(String message, Throwable cause) {
        super(message, cause);
    }
}
