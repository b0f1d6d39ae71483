package org.apache.a.i;

import org.apache.http.message.BasicNameValuePair;

/** Stand-in for a name-value pair: httpclient's BasicNameValuePair. */
public class l extends BasicNameValuePair {

    public l(String name, String value) {
        super(name, value);
    }
}
