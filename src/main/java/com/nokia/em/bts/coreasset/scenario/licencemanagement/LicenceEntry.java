/*
 * Pairs one LicenceConstants with one LicenceKeys. Both stay null until their setter is called,
 * and the objects are kept as passed.
 */
package com.nokia.em.bts.coreasset.scenario.licencemanagement;

/**
 * One licence the BTS reports: its constants and its keys.
 */
public class LicenceEntry {

    private LicenceConstants constants;
    private LicenceKeys keys;

    public void setConstants(LicenceConstants constants) {
        this.constants = constants;
    }

    public void setKeys(LicenceKeys keys) {
        this.keys = keys;
    }
}
