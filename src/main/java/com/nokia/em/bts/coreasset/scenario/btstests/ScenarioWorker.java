package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.CoreAssetSettings;
import com.nokia.em.bts.coreasset.message.CoreAssetMessage3;
import com.nokia.em.bts.coreasset.message.CreateScenarioMessage;
import com.nokia.em.bts.coreasset.scenario.ScenarioFactory;
import com.nokia.em.bts.rp.master.filetransfer.FileEntry;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferHandler;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.FileListMessage;
import com.nokia.em.bts.rp.master.tool.ScenarioThread;

import java.io.File;

class ScenarioWorker extends ScenarioThread {
	
	final ScenarioRunner runner;
	
	// string table, each entry XOR-encoded with a five-value key
	private static final String[] STRINGS = {
		decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode("")
	};
	
	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5) {
				case 0:
					key = 18;
					break;
				case 1:
					key = 106;
					break;
				case 2:
					key = 31;
					break;
				case 3:
					key = 116;
					break;
				default:
					key = 42;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	ScenarioWorker(ScenarioRunner scenarioRunner) {
		this.runner = scenarioRunner;
	}

	protected Object execute() {
		
		if (CoreAssetSettings.isOffline()) {
			runner.logger.debug(STRINGS[7]);
			runner.listener.onStatus(85);
			
			return true;
		}
		
		if(runner.connection != null) 
		{	
			//create scenario on BTS and register for it
			runner.scenarioId = runner.connection.createScenario();
			
			CreateScenarioMessage create = new CreateScenarioMessage(runner.scenarioId, this.runner.filePath, this.runner.mode, runner.origin);
			
			//send scenario to BTS
			runner.connection.sendToBTS(create);
			
			runner.listener.onScenarioRequested();
			
			//get a response from BTS for the created scenario
			BtsMessage btsMessage = runner.connection.receiveFromBTS(runner.scenarioId);
			
			if(btsMessage instanceof CoreAssetMessage3)
			{
				final CoreAssetMessage3 message = (CoreAssetMessage3)btsMessage;
				
				switch (message.getMessageType()) {
					case 41:						
						runner.listener.onStatus(5);
						break;
					case 42:
						runner.listener.onStatus(8);
						break;
					case 34:
					{
						File file;
						
						try 
						{
							FileEntry entry = message.getFileTransfer();
							
							//build the file to be transferred
							if(entry == null || entry.getName().equals(STRINGS[4]) || entry.getPath().equals(STRINGS[6])) {
								entry = ScenarioFactory.getFileTransferSessionCopy();
								entry.setPath(runner.filePath);
								
								FileTransferHandler handler = runner.connection.getFileTransferFactory().createHandler();
								handler.setFileEntry(entry);
								file = handler.getFile();
							
							} else {
								FileTransferHandler handler = runner.connection.getFileTransferFactory().createHandler();
								handler.setFileEntry(entry);
								file = handler.getFile();
								
								//send the file name to BTS
								String fileName[] = {entry.getName()};
								FileListMessage fileListMessage = new FileListMessage(runner.scenarioId, fileName);
		
								runner.connection.sendToBTS(fileListMessage);
							}

						}
						catch (Exception e2) {
							runner.listener.onStatus(7);
							runner.logger.error(STRINGS[2]);
							
							return false;
						}
						
						if(file != null)
						{
							runner.listener.onFileReady(file);
						}
						else
						{
							runner.listener.onStatus(7);
							runner.logger.error(STRINGS[5]);
							
							return false;
						}
						
						break;
					}
					default:
						runner.listener.onStatus(-1);
						break;
				}
			}
			else
			{
				runner.logger.error(STRINGS[0] + btsMessage + STRINGS[3]);
				
				runner.listener.onStatus(-1);
				
				return false;
			}	
		}
		else
		{
			runner.logger.error(STRINGS[1]);
			
			runner.listener.onStatus(-1);
			
			return false;
		}
		
		return true;
	}

	@Override
	protected void cleanup() {
		
		runner.connection.deleteScenario(runner.scenarioId);
		
		runner.started = false;
	}

}
