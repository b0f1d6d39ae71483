package org.apache.a.b.a;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.a.i.l;
import org.apache.http.client.entity.UrlEncodedFormEntity;

/** Stand-in for a URL-encoded form entity: httpclient's UrlEncodedFormEntity. */
public class a extends UrlEncodedFormEntity {

    public a(List<l> pairs) throws UnsupportedEncodingException {
        super(pairs);
    }
}
