package org.apache.a.m;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;

/** Stand-in for the entity helpers, handing on to httpclient's EntityUtils. */
public class f {

    /** The entity's body as text. */
    public static String c(HttpEntity entity) throws IOException {
        return EntityUtils.toString(entity);
    }
}
