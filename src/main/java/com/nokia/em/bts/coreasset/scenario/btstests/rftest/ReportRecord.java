/*
 * An immutable holder of two int and two float measurements. The constructor takes them in the
 * order of the getters and stores them unchecked, so an unset value stays -1 or -1.0f.
 */
package com.nokia.em.bts.coreasset.scenario.btstests.rftest;

/**
 * The measured values of one report item; -1, -1.0f or "" leave a value unset.
 */
public class ReportRecord {

    private final int firstValue;
    private final int secondValue;
    private final float thirdValue;
    private final float fourthValue;

    public ReportRecord(int firstValue, int secondValue, float thirdValue, float fourthValue) {
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.thirdValue = thirdValue;
        this.fourthValue = fourthValue;
    }

    public int getFirstValue() {
        return firstValue;
    }

    public int getSecondValue() {
        return secondValue;
    }

    public float getThirdValue() {
        return thirdValue;
    }

    public float getFourthValue() {
        return fourthValue;
    }
}
