package com.nokia.em.bts.coreasset.scenario.fileoperation;

/**
 * Told the outcome of a file operation on the BTS.
 */
public interface FileOperationListener
{
	/** The operation failed without an answer: 85 offline, 68 error reply, 28 other or no reply. */
	void onError(int errorCode);

	/** The BTS carried out the operation. */
	void onSuccess();

	/** The BTS refused the operation. */
	void onFailure(String message);
}
