// Stand-in for the platform's URL builder.
package com.nokia.em.poseidon.comm.http;

public final class HttpUrlFactory {

    private HttpUrlFactory() {
    }

    /** protocol://host:port/path; an empty protocol means http. */
    public static String createUrl(String protocol, String host, int port, String path) {
        String scheme = protocol == null || protocol.isEmpty() ? "http" : protocol;
        return scheme + "://" + host + ":" + port + (path.startsWith("/") ? "" : "/") + path;
    }
}
