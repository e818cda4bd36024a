/*
 * Describes one tech-log download for a TechLogFileTransfer: the file set and files to fetch,
 * where the received files go, whether nested archives are unpacked and who hears about the
 * progress.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import java.util.List;

import com.nokia.em.bts.rp.master.filetransfer.FileSetHandle;

/**
 * What the caller asks a {@link TechLogFileTransfer} to fetch from the BTS.
 */
public interface TechLogSource {

	/** The listener that is told how the transfer goes. */
	FileSetHandle getCallback();

	/**
	 * Whether tech-log or tech-log variable files are fetched.
	 */
	TechLogTransfer getTransfer();

	/** The name of the file set on the BTS. */
	String getLogPath();

	/** The folder the received files are put into. */
	String getFileName();

	/** The files asked for. */
	List<String> getPendingFiles();

	/** True when archives inside the received files are unpacked as well. */
	boolean getActive();
}
