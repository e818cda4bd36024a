// Stand-in for the platform's disk space exception.
package com.nokia.em.poseidon.util.file.diskspace;

public class ESystemException extends Exception {

    public ESystemException() {
    }

    public ESystemException(String message) {
        super(message);
    }
}
