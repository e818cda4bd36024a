// Stand-in for the master RP framework's raw BTS response: an XML body and an HTTP-like status.
package com.nokia.em.bts.rp.master.connection;

public class ConnectionResponse {

    private final String body;
    private final int statusCode;

    public ConnectionResponse(String body, int statusCode) {
        this.body = body;
        this.statusCode = statusCode;
    }

    public String getBody() {
        return body;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
