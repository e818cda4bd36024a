/*
 * Bean filled through setters with a name, three dates, a size and a priority. There are no
 * getters, so the values are only held.
 */
package com.nokia.em.bts.coreasset.scenario.licencemanagement;

import java.util.Date;

/**
 * The fixed data of a licence: its name, dates, size and priority.
 */
public class LicenceConstants {

    private String name;
    /**
     * The Date objects are stored as passed, so a caller who changes one later also changes this
     * licence's value.
     */
    private Date startDate;
    private Date endDate;
    private Date expiryDate;
    private long size;
    private int priority;

    public void setName(String name) {
        this.name = name;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public void setExpiryDate(Date expiryDate) {
        this.expiryDate = expiryDate;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }
}
