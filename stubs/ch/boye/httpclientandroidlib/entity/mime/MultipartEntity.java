/* Stand-in for httpclientandroidlib (not the vendor's code): the HttpClient API under ch.boye, handing on to Apache httpclient/httpmime 4.0.1. */
package ch.boye.httpclientandroidlib.entity.mime;

import ch.boye.httpclientandroidlib.HttpEntity;

public class MultipartEntity extends org.apache.http.entity.mime.MultipartEntity implements HttpEntity {
    public MultipartEntity() {
        super();
    }

    public void addPart(FormBodyPart part) {
        addPart(part.getName(), part.getContentBody());
    }
}
