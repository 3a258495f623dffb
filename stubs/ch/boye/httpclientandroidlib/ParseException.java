/* Stand-in for httpclientandroidlib (not the vendor's code): the HttpClient API under ch.boye, handing on to Apache httpclient/httpmime 4.0.1. */
package ch.boye.httpclientandroidlib;

public class ParseException extends org.apache.http.ParseException {
    public ParseException() {
    }

    public ParseException(String message) {
        super(message);
    }
}
