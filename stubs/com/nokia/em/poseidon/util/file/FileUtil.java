// Stand-in for the platform's file tools.
package com.nokia.em.poseidon.util.file;

import java.io.Closeable;
import java.io.IOException;

public final class FileUtil {

    private FileUtil() {
    }

    /** Closes quietly; null is allowed. */
    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // nothing left to do with a stream that can't be closed
            }
        }
    }
}
