package org.apache.a.g.b;

import java.io.IOException;

import org.apache.a.b.b.h;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.impl.client.DefaultHttpClient;

/** Stand-in for the HTTP client, handing on to httpclient's DefaultHttpClient. */
@SuppressWarnings("deprecation")
public class i extends DefaultHttpClient {

    /** Executes the request. */
    public Response a(h request) throws IOException {
        return new Response(execute(request));
    }

    /** The response to a request. */
    public static class Response {

        private final HttpResponse response;

        Response(HttpResponse response) {
            this.response = response;
        }

        /** The response's entity. */
        public HttpEntity b() {
            return response.getEntity();
        }
    }
}
