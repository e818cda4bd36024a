/*
 * Thread body for CommissioningScenario: it starts a scenario on the connection, expects BTS_INFO,
 * optionally after an accepted acknowledgment, records the BTS id and sends one FILE_LIST request
 * per file entry. Outcomes go to the scenario's listener; it returns true when offline or when
 * files were queued, false on a failed start, and null otherwise.
 */
package com.nokia.em.bts.coreasset.scenario.commissioning;

import com.nokia.em.bts.coreasset.CoreAssetSettings;
import com.nokia.em.bts.coreasset.scenario.ScenarioFactory;
import com.nokia.em.bts.rp.master.filetransfer.FileEntry;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferException;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferHandler;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.BtsInfoMessage;
import com.nokia.em.bts.rp.master.message.ScenarioStartMessage;
import com.nokia.em.bts.rp.master.message.FileListMessage;
import com.nokia.em.bts.rp.master.tool.ScenarioThread;

import java.util.List;

class CommissioningTask extends ScenarioThread
{
	final CommissioningScenario scenario;
	
	CommissioningTask(CommissioningScenario scenario) {
		this.scenario = scenario;
	}
	
	protected Object execute() {
        // Read once, so the inversion further down affects only the next run.
        final boolean skip = CommissioningScenario.skipRetry;

		if (CoreAssetSettings.isOffline()) {
			scenario.logger.debug(message[0]);
			scenario.listener.onError(85);
			return true;
		}

		// Every path from here deletes this scenario id before returning.
		int scenarioId = scenario.connection.createScenario();
		scenario.connection.sendToBTS(new ScenarioStartMessage(scenarioId, scenario.target));
		BtsMessage m = scenario.connection.receiveFromBTS(scenarioId);

		// An accepted ErrorMessage acknowledges the start and BTS_INFO is read as the next
		// message; a rejected one, or any error while skip is set, ends with false.
		if (m instanceof ErrorMessage) {
			ErrorMessage em = (ErrorMessage) m;
			boolean accepted = em.isSuccess();
			if (accepted) {
				m = scenario.connection.receiveFromBTS(scenarioId);
			}
			if (!accepted || skip) {
				scenario.connection.deleteScenario(scenarioId);
				scenario.logger.debug(message[2] + em.getMessage());
				scenario.listener.onFailure(em.getMessage());
				return false;
			}
		}
		
		if (m instanceof BtsInfoMessage)
		{
			BtsInfoMessage bim = (BtsInfoMessage) m;
			scenario.connection.setBTSId(bim.getBtsId());
			
			List<FileEntry> list = bim.getFileEntries();
			if (list != null && list.size() > 0) {
				//create scenario to handle file entries
				ScenarioFactory.setFileTransferSession(list.get(0));
				for (FileEntry fe : list) {
					//create FT handler
					FileTransferHandler fth = scenario.connection.getFileTransferFactory().createHandler();
					//pass file entry to FT handler
					fth.setFileEntry(fe);
					//set FT callback
					try {
						// setCallback may throw, so the names are queued only after it succeeds; a
						// failed entry never enters the lists and gets no FILE_LIST.
						fth.setCallback(scenario.new FileTransferCallback());
						scenario.sentFileNames.add(fe.getName());
						scenario.pendingFileNames.add(fe.getName());
					}
					catch (FileTransferException e) {
						scenario.listener.onFailure(fe.getName());
						continue;
					}
					//send FILE_LIST message to master RP to initiate transfer of the files
					scenario.connection.sendToBTS(new FileListMessage(scenarioId, new String[] {fe.getName()}));
					// With skip set, only the first entry that registered a callback is sent.
					if (skip) {
						break;
					}
				}
				// onComplete means every request went out; per-file results arrive separately
				// through FileTransferCallback.
				scenario.connection.deleteScenario(scenarioId);
				scenario.listener.onComplete();
				return true;
			}
			else
			{
				scenario.connection.deleteScenario(scenarioId);
				scenario.listener.onComplete();
				return null;
			}
		}
		else
		{
			//received some other type of message, not BTS_INFO
			//delete scenario to get rid of garbage and signal an error
			scenario.connection.deleteScenario(scenarioId);
			scenario.logger.error(message[1]);
			scenario.listener.onError(28);

			// With toggleFlag set, skipRetry becomes the inverse of the value read at start; e.g.
			// skip false makes the next run stop after one file.
			if (CoreAssetSettings.toggleFlag) {
				CommissioningScenario.skipRetry = !skip;
				return null;
			}

			return null;
		}
	}
	
	/**
	 * Index 0 is logged when offline, 1 on an unexpected reply, 2 as the prefix of rejected error
	 * text.
	 */
	private static final String[] message = {
		decode(""),
		decode(""),
		decode("")
	};

    // XOR decoding of the obfuscated string constants
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 92;
                    break;
                case 1:
                    key = 102;
                    break;
                case 2:
                    key = 1;
                    break;
                case 3:
                    key = 78;
                    break;
                default:
                    key = 125;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
