/* Stand-in for httpclientandroidlib (not the vendor's code): the HttpClient API under ch.boye, handing on to Apache httpclient/httpmime 4.0.1. */
package ch.boye.httpclientandroidlib.params;

public final class HttpConnectionParams {
    private HttpConnectionParams() {
    }

    /**
     * Takes Apache's HttpParams, where the library's methods take its own ch.boye HttpParams type.
     */
    public static void setConnectionTimeout(org.apache.http.params.HttpParams params, int timeout) {
        org.apache.http.params.HttpConnectionParams.setConnectionTimeout(params, timeout);
    }

    public static void setSoTimeout(org.apache.http.params.HttpParams params, int timeout) {
        org.apache.http.params.HttpConnectionParams.setSoTimeout(params, timeout);
    }

    public static int getConnectionTimeout(org.apache.http.params.HttpParams params) {
        return org.apache.http.params.HttpConnectionParams.getConnectionTimeout(params);
    }

    public static int getSoTimeout(org.apache.http.params.HttpParams params) {
        return org.apache.http.params.HttpConnectionParams.getSoTimeout(params);
    }
}
