/*
 * Mutable holder for a HW management state: a status and eleven node strings, filled one by one
 * through setters. toString is the only way the values are read out.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import java.util.Arrays;

/**
 * The hardware management state of the BTS: its status and the values of its eleven nodes.
 */
public class HwManagementState {

    /** The status of the hardware management. */
    public enum Status { ACTIVE }

    private Status status;
    /**
     * Fixed length 11. setNodeN writes index N, and nodes never set stay null.
     */
    private final String[] nodes = new String[11];

    public void setStatus(Status status) {
        this.status = status;
    }

    public void setNode0(String value) {
        nodes[0] = value;
    }

    public void setNode1(String value) {
        nodes[1] = value;
    }

    public void setNode2(String value) {
        nodes[2] = value;
    }

    public void setNode3(String value) {
        nodes[3] = value;
    }

    public void setNode4(String value) {
        nodes[4] = value;
    }

    public void setNode5(String value) {
        nodes[5] = value;
    }

    public void setNode6(String value) {
        nodes[6] = value;
    }

    public void setNode7(String value) {
        nodes[7] = value;
    }

    public void setNode8(String value) {
        nodes[8] = value;
    }

    public void setNode9(String value) {
        nodes[9] = value;
    }

    public void setNode10(String value) {
        nodes[10] = value;
    }

    /**
     * @return the status and the node values node0..node10
     */
    @Override
    public String toString() {
        // Unset values print as null. Example: status ACTIVE with only node0 set to a gives
        // "ACTIVE [a, null, null, null, null, null, null, null, null, null, null]".
        return status + " " + Arrays.toString(nodes);
    }
}
