/* Stand-in for httpclientandroidlib (not the vendor's code): the HttpClient API under ch.boye, handing on to Apache httpclient/httpmime 4.0.1. */
package ch.boye.httpclientandroidlib.client.entity;

import ch.boye.httpclientandroidlib.HttpEntity;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class UrlEncodedFormEntity extends org.apache.http.client.entity.UrlEncodedFormEntity implements HttpEntity {
    public UrlEncodedFormEntity(List<? extends org.apache.http.NameValuePair> parameters, String encoding)
            throws UnsupportedEncodingException {
        super(parameters, encoding);
    }

    public UrlEncodedFormEntity(List<? extends org.apache.http.NameValuePair> parameters)
            throws UnsupportedEncodingException {
        super(parameters);
    }
}
