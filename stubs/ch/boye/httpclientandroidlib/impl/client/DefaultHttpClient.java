/* Stand-in for httpclientandroidlib (not the vendor's code): the HttpClient API under ch.boye, handing on to Apache httpclient/httpmime 4.0.1. */
package ch.boye.httpclientandroidlib.impl.client;

import ch.boye.httpclientandroidlib.HttpEntity;
import ch.boye.httpclientandroidlib.HttpResponse;
import ch.boye.httpclientandroidlib.client.ClientProtocolException;
import ch.boye.httpclientandroidlib.params.HttpParams;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.HttpEntityWrapper;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.params.AbstractHttpParams;

import java.io.IOException;

/** Wraps an Apache DefaultHttpClient (whose getParams/execute are final) and returns ch.boye types. */
public class DefaultHttpClient {
    /**
     * Unlike the library's DefaultHttpClient, which is itself an HttpClient, this class is not
     * one: it only passes calls on to the Apache client held here.
     */
    private final org.apache.http.impl.client.DefaultHttpClient client;

    public DefaultHttpClient() {
        this.client = new org.apache.http.impl.client.DefaultHttpClient();
    }

    /** The client's live parameters: changes made through them apply to this client. */
    public HttpParams getParams() {
        return new Params(client.getParams());
    }

    public void setParams(org.apache.http.params.HttpParams params) {
        client.setParams(params instanceof Params ? ((Params) params).inner : params);
    }

    public HttpResponse execute(HttpUriRequest request) throws IOException, ClientProtocolException {
        org.apache.http.HttpResponse r;
        try {
            r = client.execute(request);
        } catch (ClientProtocolException e) {
            throw e;
        } catch (org.apache.http.client.ClientProtocolException e) {
            throw new ClientProtocolException(e.getMessage(), e);
        }
        // Unlike the library, the caller gets a copy of the response with its entity wrapped, not
        // the object the client produced.
        return new Response(r);
    }

    public org.apache.http.conn.ClientConnectionManager getConnectionManager() {
        return client.getConnectionManager();
    }

    /** The wrapped Apache client. */
    public org.apache.http.impl.client.DefaultHttpClient getApacheClient() {
        return client;
    }

    static final class Params extends AbstractHttpParams implements HttpParams {
        final org.apache.http.params.HttpParams inner;

        Params(org.apache.http.params.HttpParams inner) {
            this.inner = inner;
        }

        @Override
        public Object getParameter(String name) {
            return inner.getParameter(name);
        }

        @Override
        public org.apache.http.params.HttpParams setParameter(String name, Object value) {
            inner.setParameter(name, value);
            return this;
        }

        @Override
        public org.apache.http.params.HttpParams copy() {
            return new Params(inner.copy());
        }

        @Override
        public boolean removeParameter(String name) {
            return inner.removeParameter(name);
        }
    }

    static final class Entity extends HttpEntityWrapper implements HttpEntity {
        Entity(org.apache.http.HttpEntity wrapped) {
            super(wrapped);
        }
    }

    static final class Response extends BasicHttpResponse implements HttpResponse {
        Response(org.apache.http.HttpResponse r) {
            super(r.getStatusLine());
            setHeaders(r.getAllHeaders());
            if (r.getLocale() != null) {
                setLocale(r.getLocale());
            }
            setEntity(r.getEntity());
        }

        @Override
        public void setEntity(org.apache.http.HttpEntity entity) {
            if (entity == null || entity instanceof HttpEntity) {
                super.setEntity(entity);
            } else {
                super.setEntity(new Entity(entity));
            }
        }

        @Override
        public HttpEntity getEntity() {
            return (HttpEntity) super.getEntity();
        }
    }
}
