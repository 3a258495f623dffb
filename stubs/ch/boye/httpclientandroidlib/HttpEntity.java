/* Stand-in for httpclientandroidlib (not the vendor's code): the HttpClient API under ch.boye, handing on to Apache httpclient/httpmime 4.0.1. */
package ch.boye.httpclientandroidlib;

public interface HttpEntity extends org.apache.http.HttpEntity {
}
