/*
 * Null-object handler: handleResult takes any code and does nothing.
 */
package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

/**
 * Result handler of a software download whose caller gave none: it ignores the result.
 */
public class DefaultTransferResultHandler implements TransferResultHandler {

    public void handleResult(int result) {
    }
}
