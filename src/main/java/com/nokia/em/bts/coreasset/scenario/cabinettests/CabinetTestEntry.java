/*
 * Adds nothing to CabinetTestItem and passes its four values through unchanged.
 */
package com.nokia.em.bts.coreasset.scenario.cabinettests;

/**
 * A cabinet test item as read from the test list.
 */
public class CabinetTestEntry extends CabinetTestItem {

	public CabinetTestEntry(String name, String value, String type, int index) {
		super(name, value, type, index);
	}
}
