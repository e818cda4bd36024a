/*
 * Callback for FrequencyMonitorScenario. valueReceived is called once per float value message the
 * BTS sends, in addition to the RequestScenario outcome calls.
 */
package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

import com.nokia.em.bts.coreasset.scenario.RequestScenario;

/**
 * Told when the BTS started monitoring the frequency difference (succeeded())
 * and each value it reports, until cancelled; failed(code) with the BTS's
 * code, 85 offline, 68, 28 or 87.
 */
public interface FrequencyMonitorConfig extends RequestScenario.Callback {

	void valueReceived(float value);
}
