/*
 * Callback for FrequencyStatus, FrequencyIndexScenario and FrequencyRefresh. statusReceived gets
 * the status taken from the BTS's status reply.
 */
package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

import com.nokia.em.bts.coreasset.scenario.RequestScenario;

/**
 * Told the frequency difference status the BTS reports; succeeded() when the
 * BTS only accepts the request, failed(code) with the BTS's code, 85 offline,
 * 68, 28 or 87.
 */
public interface FrequencyDifferenceTarget extends RequestScenario.Callback {

	void statusReceived(int status);
}
