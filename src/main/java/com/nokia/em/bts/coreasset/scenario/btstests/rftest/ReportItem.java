/*
 * An immutable named report entry holding a ReportRecord and three values of different types. The
 * constructor stores the arguments as given, with no checks, so the record or the third value may
 * be null.
 */
package com.nokia.em.bts.coreasset.scenario.btstests.rftest;

/**
 * One named entry of an RF test report: its record and three values;
 * -1, -1.0f, "" or null leave a value unset.
 */
public class ReportItem {

    private final String name;
    /**
     * The measured values that belong to this entry.
     */
    private final ReportRecord record;
    private final int firstValue;
    private final float secondValue;
    private final String thirdValue;

    public ReportItem(String name, ReportRecord record, int firstValue, float secondValue, String thirdValue) {
        this.name = name;
        this.record = record;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.thirdValue = thirdValue;
    }

    public String getName() {
        return name;
    }

    public ReportRecord getRecord() {
        return record;
    }

    public int getFirstValue() {
        return firstValue;
    }

    public float getSecondValue() {
        return secondValue;
    }

    public String getThirdValue() {
        return thirdValue;
    }
}
