// Stand-in for the master RP framework's accept/reject answer of the BTS to a request (code 0 = accepted).
package com.nokia.em.bts.rp.master.message;

public class ErrorMessage extends BtsMessage {

    private final int code;

    public ErrorMessage(int scenarioId, int code) {
        super(scenarioId);
        this.code = code;
    }

    /** True when the BTS accepted the request. */
    public boolean isSuccess() {
        return code == 0;
    }

    public int getErrorCode() {
        return code;
    }

    public String getMessage() {
        return isSuccess() ? "accepted" : "rejected with code " + code;
    }
}
