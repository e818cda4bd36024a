/*
 * Static helpers shared by the tech-log downloads; the class holds no state and cannot be
 * instantiated.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.TransferResultMessage;

import org.apache.log4j.Logger;

/**
 * The steps the tech-log downloads share: the local name of a file, the
 * acknowledgement of a file to the BTS and the cleanup of a cancelled transfer.
 */
final class TransferHelper {

	private static final Logger log = Logger.getLogger(TransferHelper.class);

	private TransferHelper() {
	}

	/**
	 * The name a file of the BTS is kept under locally: its last path part,
	 * with the characters a file name can't hold replaced.
	 */
	static String sanitizeName(String remoteName) {
		String name = remoteName.trim();
		// Cuts after the last slash or backslash, whichever comes later: " logs\a/b:c.txt " is
		// trimmed, cut after the slash at index 6 to b:c.txt, then becomes b_c.txt. With no
		// separator, -1 + 1 keeps the whole name.
		name = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
		return name.replaceAll("[:*?\"<>|]", "_");
	}

	/** Logs a failed attempt to download a file; the file is tried again. */
	static void reportFailure(BtsConnection connection, int scenarioId, String fileName, Exception e) {
		// Only logs; no message goes to the BTS here.
		log.warn("Download of " + fileName + " failed in scenario " + scenarioId + ": " + e);
	}

	/** The acknowledgement of a file to the BTS. */
	static TransferResultMessage createFileListMessage(int scenarioId, String fileName) {
		return new TransferResultMessage(scenarioId, new String[] { fileName });
	}

	/** Tells the BTS that the file in transfer will not be received; the BTS answers it. */
	static void sendCleanup(BtsConnection connection, int scenarioId, String fileName) {
		TransferResultMessage message = createFileListMessage(scenarioId, fileName);
		// The same message as the acknowledgement, with error code 37 set on it.
		message.setErrorCode(37);
		connection.sendToBTS(message);
	}
}
