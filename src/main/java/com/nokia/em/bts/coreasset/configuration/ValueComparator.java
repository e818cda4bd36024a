/*
 * Orders configuration items by ascending configuration id, so two items with the same id compare
 * as equal.
 */
package com.nokia.em.bts.coreasset.configuration;

import java.util.Comparator;

final class ValueComparator implements Comparator {

	private static final String[] MESSAGES = { decode(""), decode("") };

	/** Reverses the XOR masking applied to the message texts. */
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0:
					mask = 25;
					break;
				case 1:
					mask = 52;
					break;
				case 2:
					mask = 12;
					break;
				case 3:
					mask = 17;
					break;
				default:
					mask = 47;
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
		// Both arguments must be ConfigItem. They are then cast to CoreAssetConfiguration, so a
		// ConfigItem of any other class fails at that cast instead.
		if (!(o1 instanceof ConfigItem)
				|| !(o2 instanceof ConfigItem)) {
			throw new ClassCastException(MESSAGES[1]);
		}
		CoreAssetConfiguration d1 = (CoreAssetConfiguration) o1;
		CoreAssetConfiguration d2 = (CoreAssetConfiguration) o2;
		// For example, ids 3 and 9 give -1, ids 9 and 3 give 1, and ids 4 and 4 give 0. Comparing
		// with < avoids the overflow that subtracting ids could cause.
		if (d1.getConfigurationId() < d2.getConfigurationId()) {
			return -1;
		}
		if (d1.getConfigurationId() > d2.getConfigurationId()) {
			return 1;
		}
		if (d1.getConfigurationId() == d2.getConfigurationId()) {
			return 0;
		}
		throw new ClassCastException(MESSAGES[0]);
	}
}
