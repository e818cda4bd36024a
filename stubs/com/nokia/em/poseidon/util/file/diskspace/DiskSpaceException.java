// Stand-in for the platform's disk space exception.
package com.nokia.em.poseidon.util.file.diskspace;

public class DiskSpaceException extends Exception {

    public DiskSpaceException() {
    }

    public DiskSpaceException(String message) {
        super(message);
    }
}
