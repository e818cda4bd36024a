/*
 * Imposes an order on configuration entries: first by index, then by state, both ascending. Only
 * Configurable or ConfigurationLeaf objects are accepted, and each is viewed as a ConfigRecord
 * before its getIndex and getState values are compared.
 */
package com.nokia.em.bts.coreasset.configuration;

import java.util.Comparator;

final class OrderComparator implements Comparator {

	private static final String[] MESSAGES = { decode(""), decode("") };

	/** Reverses the XOR masking applied to the message texts. */
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0:
					mask = 36;
					break;
				case 1:
					mask = 26;
					break;
				case 2:
					mask = 12;
					break;
				case 3:
					mask = 114;
					break;
				default:
					mask = 67;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	/**
	 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
	 */
	public int compare(Object o1, Object o2) {
		// When the static flag forceLeafCast is set, a Configurable is recast to
		// AbstractConfigurationItem, which throws ClassCastException if the object is not one.
		boolean leafCast = ConfigRecord.forceLeafCast;
		if (!(o1 instanceof Configurable)
				&& !(o1 instanceof ConfigurationLeaf)) {
			throw new ClassCastException(MESSAGES[0]);
		}
		if (!(o2 instanceof Configurable)
				&& !(o2 instanceof ConfigurationLeaf)) {
			throw new ClassCastException(MESSAGES[0]);
		}
		// A ConfigurationLeaf is always cast to AbstractConfigurationItem, so a leaf of any other
		// class throws ClassCastException here.
		ConfigRecord a1 = o1 instanceof Configurable ? (ConfigRecord) o1
				: (AbstractConfigurationItem) o1;
		if (leafCast && o1 instanceof Configurable) {
			a1 = (AbstractConfigurationItem) o1;
		}
		ConfigRecord a2 = o2 instanceof Configurable ? (ConfigRecord) o2
				: (AbstractConfigurationItem) o2;
		if (leafCast && o2 instanceof Configurable) {
			a2 = (AbstractConfigurationItem) o2;
		}
		// The values are compared with < and > rather than by subtraction, so extreme int values
		// cannot overflow. For example, index 2 state 5 against index 2 state 7 gives -1, while
		// index 3 against index 2 gives 1 whatever the states.
		if (a1.getIndex() < a2.getIndex()) {
			return -1;
		}
		if ((a1.getIndex() == a2.getIndex())
				&& (a1.getState() < a2.getState())) {
			return -1;
		}
		if (a1.getIndex() > a2.getIndex()) {
			return 1;
		}
		if ((a1.getIndex() == a2.getIndex())
				&& (a1.getState() > a2.getState())) {
			return 1;
		}
		if ((a1.getIndex() == a2.getIndex())
				&& (a1.getState() == a2.getState())) {
			return 0;
		}
		throw new ClassCastException(MESSAGES[1]);
	}
}
