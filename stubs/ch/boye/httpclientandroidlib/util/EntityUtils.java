/* Stand-in for httpclientandroidlib (not the vendor's code): the HttpClient API under ch.boye, handing on to Apache httpclient/httpmime 4.0.1. */
package ch.boye.httpclientandroidlib.util;

import ch.boye.httpclientandroidlib.ParseException;

import java.io.IOException;

public final class EntityUtils {
    private EntityUtils() {
    }

    /**
     * Apache's ParseException comes back as this library's ParseException, with the Apache one as
     * its cause; an IOException passes through unchanged.
     */
    public static String toString(org.apache.http.HttpEntity entity) throws IOException, ParseException {
        try {
            return org.apache.http.util.EntityUtils.toString(entity);
        } catch (org.apache.http.ParseException e) {
            throw rethrow(e);
        }
    }

    public static String toString(org.apache.http.HttpEntity entity, String defaultCharset)
            throws IOException, ParseException {
        try {
            return org.apache.http.util.EntityUtils.toString(entity, defaultCharset);
        } catch (org.apache.http.ParseException e) {
            throw rethrow(e);
        }
    }

    private static ParseException rethrow(org.apache.http.ParseException e) {
        if (e instanceof ParseException) {
            return (ParseException) e;
        }
        ParseException p = new ParseException(e.getMessage());
        p.initCause(e);
        return p;
    }
}
