/* Stand-in for httpclientandroidlib (not the vendor's code): the HttpClient API under ch.boye, handing on to Apache httpclient/httpmime 4.0.1. */
package ch.boye.httpclientandroidlib.entity.mime;

import org.apache.http.entity.mime.content.ContentBody;

public class FormBodyPart extends org.apache.http.entity.mime.FormBodyPart {
    private final ContentBody contentBody;

    public FormBodyPart(String name, ContentBody body) {
        super(name, body);
        this.contentBody = body;
    }

    public ContentBody getContentBody() {
        return contentBody;
    }
}
