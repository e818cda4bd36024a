// Stand-in for the master RP framework's listener of a file set transfer; every event is optional.
package com.nokia.em.bts.rp.master.filetransfer;

public interface FileSetHandle {

    default void fileSetTransferStarted() {
    }

    default void fileSetTransferred(String name) {
    }

    default void fileSetTransferComplete(String name) {
    }

    default void fileSetTransferFailed(int errorCode) {
    }

    default void fileSetTransferFailed(int errorCode, String reason) {
    }

    default void fileSetTransferRejected(int errorCode) {
    }

    default void fileSetNotTransferred() {
    }

    default void fileSetTransferProgress(float percent) {
    }

    default void fileTransferProgress(String fileName, long transferred, long total) {
    }

    default void fileTransferFailed(String fileName) {
    }

    default void reportProgress(String fileName, long bytes) {
    }

    default void reportQueryStatus(int status) {
    }

    default void reset() {
    }

    default void transferCancelled() {
    }

    default void prepare() {
    }

    default void notifyDataReceived(String fileName, long bytes) {
    }

    default void onTransferStarted(String fileName, long size) {
    }

    default void fileTransferSucceeded(String fileName) {
    }

    default void fileTransferSkipped(String fileName, long blocks) {
    }

    default void onDataReceived(String fileName, long bytes) {
    }

    default void onRateUpdate(String fileName, float rate) {
    }
}
