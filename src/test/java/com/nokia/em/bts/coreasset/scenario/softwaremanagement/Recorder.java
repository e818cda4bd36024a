/*
 * Turns every callback of the file-set transfer, the scenario and the software target into one
 * short text event passed to EventLog.add, so a test can compare the ordered events with the
 * strings it expects. Each method only formats its arguments; any state lives in EventLog.
 */
package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

import java.io.File;

import com.nokia.em.bts.coreasset.scenario.EventLog;
import com.nokia.em.bts.rp.master.filetransfer.FileSetHandle;

/** Records what a software scenario reports to the caller's listeners. */
class Recorder extends EventLog implements FileSetHandle, ScenarioCallback, SoftwareTarget {

    public void fileSetTransferStarted() {
        add("started");
    }

    public void fileSetTransferComplete(String name) {
        // Only the last path element is kept, so a name such as out/dir/package.zip records as
        // complete package.zip, whatever temporary folder the file went through.
        add("complete " + new File(name).getName());
    }

    public void fileSetTransferFailed(int errorCode) {
        add("failed " + errorCode);
    }

    public void fileSetTransferFailed(int errorCode, String reason) {
        add("failed " + errorCode + " " + reason);
    }

    public void fileSetTransferRejected(int errorCode) {
        add("rejected " + errorCode);
    }

    public void fileSetNotTransferred() {
        add("not transferred");
    }

    public void fileSetTransferProgress(float percent) {
        add("progress " + percent);
    }

    public void fileTransferProgress(String fileName, long transferred, long total) {
        // The file name is left out, so 512 of 2048 bytes records as progress 512/2048, beside
        // whole-set progress, which records the float, e.g. progress 50.0.
        add("progress " + transferred + "/" + total);
    }

    public void fileTransferFailed(String fileName) {
        add("file failed " + fileName);
    }

    public void reportQueryStatus(int status) {
        add("query " + status);
    }

    public void handleResult(int result) {
        add("result " + result);
    }

    public void scenarioCompleted() {
        add("completed");
    }

    public void scenarioFinished(int code) {
        add("finished " + code);
    }

    public void scenarioFinishedWithMessage(int code, String message) {
        // The message is quoted so an empty one stays visible: code 68 with an empty message
        // records finished 68 ''.
        add("finished " + code + " '" + message + "'");
    }

    public void scenarioRejected(int code) {
        add("rejected " + code);
    }
}
