/*
 * Holds a licence's key data, filled field by field through setters with no checks. Unset numeric
 * fields stay 0 and the key stays null.
 */
package com.nokia.em.bts.coreasset.scenario.licencemanagement;

/**
 * The key data of a licence as the BTS reports it.
 */
public class LicenceKeys {

    /**
     * There are no getters, so these fields are only written.
     */
    private long licenceId;
    private String key;
    private int keyType;
    private long limit;
    private long count;
    private long version;
    private int mode;

    public void setLicenceId(long licenceId) {
        this.licenceId = licenceId;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setKeyType(int keyType) {
        this.keyType = keyType;
    }

    public void setLimit(long limit) {
        this.limit = limit;
    }

    public void setCount(long count) {
        this.count = count;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
