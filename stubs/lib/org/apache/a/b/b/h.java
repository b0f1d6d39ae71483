package org.apache.a.b.b;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpPost;

/** Stand-in for an HTTP POST request, handing on to httpclient's HttpPost. */
public class h extends HttpPost {

    public h(String url) {
        super(url);
    }

    /** Sets the request's body. */
    public void a(HttpEntity entity) {
        setEntity(entity);
    }
}
