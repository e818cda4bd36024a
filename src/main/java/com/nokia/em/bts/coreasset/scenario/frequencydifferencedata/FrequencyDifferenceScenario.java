/*
 * Fetches frequency difference records from a BTS over a scenario on the connection, parses the
 * received XML into FrequencyItem objects, hands them to a FrequencyDifferenceSource, and can copy
 * the fetched files into a snapshot folder. start launches ExecuteThread, which calls
 * execute(true). execute opens a scenario, waits for the node's file list, then transfers,
 * acknowledges, unpacks and parses each file with parseEntries; in offline mode it reads stored
 * files through loadFromDisk instead. Results and failures reach the listener through dataUpdated,
 * transferStarted and stateChanged. fileNames and availableFiles are shared by execute and
 * copyFiles, and save runs copyFiles on its own thread.
 */
package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

import com.nokia.em.bts.coreasset.message.ScenarioStartMessage;
import com.nokia.em.bts.coreasset.message.FileEntriesMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;
import com.nokia.em.bts.rp.master.message.FileListMessage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.coreasset.CoreAssetSettings;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileEntry;
import com.nokia.em.bts.rp.master.filetransfer.FileSetHandle;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferException;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferHandler;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.snapshot.SnapshotProgress;
import com.nokia.em.bts.rp.master.snapshot.SnapshotSavable;
import com.nokia.em.bts.rp.master.tool.MasterXmlTool;
import com.nokia.em.bts.rp.master.tool.ScenarioThread;
import com.nokia.em.poseidon.services.snapshot.level.SnapshotSaveTask;
import com.nokia.em.poseidon.util.StringTools;

/**
 * Reads frequency difference data from BTS.
 * 
 */
public class FrequencyDifferenceScenario implements Scenario, SnapshotSavable {

	/**
	 * Decoded strings for log text, XML tag names, value tokens, folder names and task names, read
	 * by fixed index throughout the class; filled once in the static block, so each index meaning
	 * must stay in step with the encoded table.
	 */
	private static final String[] TEXTS;

	/**
	 * Shared by every instance for parsing record timestamps; SimpleDateFormat is not thread-safe,
	 * so parseEntries locks on it around each parse.
	 */
	private static final SimpleDateFormat dateFormat;

	static {
		// the texts are stored XOR-encoded
		String[] encoded = {
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "" };
		String[] decoded = new String[encoded.length];
		// Entries are decoded in order, so TEXTS[i] always matches encoded[i]; TEXTS is assigned
		// before dateFormat, which reads index 67.
		for (int i = 0; i < encoded.length; i++) {
			decoded[i] = decode(encoded[i]);
		}
		TEXTS = decoded;

		dateFormat = new SimpleDateFormat(TEXTS[67]);
		// Fixes the zone used to read timestamps, so parsed dates don't follow the JVM default
		// zone.
		dateFormat.setTimeZone(TimeZone.getTimeZone(decode("")));
	}

	private Logger logger = Logger.getLogger(getClass());

	// scenario fields
	boolean started = false;
	/**
	 * Set by cancel from another thread; execute checks it only after a file has been transferred
	 * and acknowledged. start and copyFiles reset it before a run.
	 */
	private boolean cancelled = false;
	/**
	 * Maps each local file stored in the latest online run to the last name part of its BTS path;
	 * execute clears it at the start of each online run, and copyFiles reads it as the list of
	 * files to save.
	 */
	private Map<File, String> fileNames = new HashMap<File, String>();

	private FrequencyDifferenceSource listener = null;
	private BtsConnection connection;
	/**
	 * -1 until execute creates a scenario; cancel interrupts and execute's finally deletes the
	 * held ID, and the field keeps the last ID afterwards.
	 */
	private int scenarioId = -1;
	private BtsMessage.NodeType targetType = BtsMessage.NodeType.BTS;
	private FileSetHandle fileTransfer;

	/**
	 * Guards the check-and-set of started, so two concurrent start calls cannot both launch a
	 * thread.
	 */
	private Object lock = new Object();

	/**
	 * Ten seconds, passed with the copying task state to setTaskStateWithTimeout.
	 */
	private static final int TIMEOUT = 10 * 1000;

	/**
	 * Like fileNames, but written only by runs with keepAvailable true (the ExecuteThread run), so
	 * saves that call execute(false) leave it holding the last normal run's files; copyFiles reads
	 * it at AVAILABLE_DATA level.
	 */
	private Map<File, String> availableFiles = new HashMap<File, String>();

	/**
	 * Constructor.
	 * 
	 * @param connection BTS connection
	 * @param fileTransfer File transfer
	 * @param listener Scenario listener
	 */
	public FrequencyDifferenceScenario(BtsConnection connection, FileSetHandle fileTransfer, FrequencyDifferenceSource listener) {
		this.listener = listener;
		this.connection = connection;
		this.fileTransfer = fileTransfer;
	}
	
	/**
	 * Constructor.
	 * 
	 * @param connection BTS connection
	 * @param fileTransfer File transfer
	 * @param listener Scenario listener
	 * @param targetType type of the node the scenario is sent to
	 */
	public FrequencyDifferenceScenario(BtsConnection connection, FileSetHandle fileTransfer, FrequencyDifferenceSource listener, BtsMessage.NodeType targetType) {
		this(connection, fileTransfer, listener);
		this.targetType = targetType;
	}

	/**
	 * XORs each character with a key chosen by its position: positions 0 to 4 use the five keys in
	 * turn and the cycle repeats, so position 7 uses the third key. Applying it twice returns the
	 * input, and the result is interned.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 102;
				break;
			case 1:
				key = 99;
				break;
			case 2:
				key = 28;
				break;
			case 3:
				key = 112;
				break;
			default:
				key = 126;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Loads reference data from disk
	 */
	private void loadFromDisk() {
		// Items from all readable files are gathered here and sent to the listener in one
		// dataUpdated call.
		List<FrequencyItem> items = new ArrayList<FrequencyItem>();

		File ossDataFolder = new File(CoreAssetSettings.getDataLocation().getFile() + File.separator + TEXTS[66]);

		// listFiles returns null when the folder is missing or is not a directory, which takes the
		// stateChanged(1) branch; an empty folder instead sends an empty array to dataUpdated.
		File[] dataFiles = ossDataFolder.listFiles();
		if (dataFiles != null) {

			logger.debug(TEXTS[64] + dataFiles.length + TEXTS[62]);

			for (File file : dataFiles) {
				// A file that fails to unpack or parse is logged and skipped, so the listener
				// still gets the items from the other files.
				try {
					File xmlFile = MasterXmlTool.unpack(file);

					Element element = MasterXmlTool.parseXml(xmlFile.getAbsolutePath());
					items.addAll(parseEntries(element));

					logger.debug(TEXTS[61] + xmlFile.getName());
				} catch (Exception e) {
					logger.error(TEXTS[60], e);
				}
			}

			logger.debug(TEXTS[63]);
			listener.dataUpdated(items.toArray(new FrequencyItem[0]));
		} else {
			logger.debug(TEXTS[65]);
			listener.stateChanged(1);
		}
	}

	/**
	 * Parses the given element. If element is null, method returns an empty
	 * list. Exceptions are logged.
	 * 
	 * @param element element holding the parameters
	 * @return parsed entries
	 */
	protected List<FrequencyItem> parseEntries(Element element) {
		if (element == null) {
			logger.error(TEXTS[23]);
			return new ArrayList<FrequencyItem>();
		}

		List<FrequencyItem> dataItems = new ArrayList<FrequencyItem>();

		// Each element with this tag name becomes one FrequencyEntry, and its child elements hold
		// the separate properties.
		NodeList parameters = element.getElementsByTagName(TEXTS[41]);
		for (int i = 0; i < parameters.getLength(); i++) {

			try {
				// Defaults for absent properties are null for the floats, -1 for the ints and the
				// current time for the date, so a record with no timestamp is dated when it is
				// parsed.
				Float frequencyDifference = null;
				int frequencyTuning = -1;
				int temperatureCompensation = -1;
				Float referenceLevel = null;
				int pathLoss = -1;
				Date date = new Date();
				int btsReferenceLevel = -1;
				Float antennaGain = null;
				// LinkedHashMap keeps path compensations in document order; a repeated key keeps
				// its first position but takes the later value.
				Map<String, Integer> pathLossMap = new LinkedHashMap<String, Integer>();

				NodeList parameterProperties = parameters.item(i).getChildNodes();

				for (int j = 0; j < parameterProperties.getLength(); j++) {
					Node parameterProperty = parameterProperties.item(j);

					// Only children with content are read, so whitespace text nodes and empty
					// elements are skipped; the value is the text of the first child.
					if (parameterProperty.hasChildNodes()) {
						String propName = parameterProperty.getNodeName();
						String value = parameterProperty.getFirstChild().getNodeValue();

						if (propName.equalsIgnoreCase(TEXTS[33])) {
							try {
								frequencyDifference = Float.parseFloat(value);
							} catch (Exception e1) {
								// the value stays unset
							}
						} else if (propName.equalsIgnoreCase(TEXTS[42])) {
							try {
								frequencyTuning = Integer.parseInt(value);
							}catch (Exception e1) {
								logger.error(TEXTS[25]);
								// -2 marks a tuning value that was present but could not be
								// parsed, unlike -1 for one that was absent.
								frequencyTuning = -2;
							}
						} else if (propName.equalsIgnoreCase(TEXTS[26])) {
							try {
								temperatureCompensation = Integer.parseInt(value);
							} catch (Exception e1) {
								logger.error(TEXTS[38]);
							}
						} else if (propName.equalsIgnoreCase(TEXTS[32])) {
							try {
								synchronized (dateFormat) {
									date = dateFormat.parse(value);
								}
							} catch (Exception e1) {
								logger.error(TEXTS[21], e1);
							}
						} else if (propName.equalsIgnoreCase(TEXTS[44])) {
								try {
									referenceLevel = Float.parseFloat(value);
								} catch (Exception e1) {
									logger.error(TEXTS[34]);
								}
						} else if (propName.equalsIgnoreCase(TEXTS[28])) {
							// Three recognised tokens map to 3, 2 or 1; any other text leaves -1.
							if (TEXTS[35].equalsIgnoreCase(value)) {
								pathLoss = 3;
							} else if (TEXTS[29].equalsIgnoreCase(value)) {
								pathLoss = 2;
							} else if (TEXTS[30].equalsIgnoreCase(value)) {
								pathLoss = 1;
							}
						} else if (propName.equalsIgnoreCase(TEXTS[40])) {
							// Two tokens share code 5; unrecognised text keeps -1.
							if (TEXTS[31].equalsIgnoreCase(value) || TEXTS[45].equalsIgnoreCase(value)) {
								btsReferenceLevel = 5;
							} else if (TEXTS[37].equalsIgnoreCase(value)) {
								btsReferenceLevel = 4;
							} else if (TEXTS[24].equalsIgnoreCase(value)) {
								btsReferenceLevel = 7;
							}
						} else if (propName.equalsIgnoreCase(TEXTS[36])) {
							// A non-numeric gain becomes NaN rather than null, so a present but
							// unreadable gain can be told apart from a missing one.
							if (StringTools.isNumeric(value)) {
								antennaGain = Float.parseFloat(value);
							} else {
								antennaGain = Float.NaN;
							}
						} else if (propName.equalsIgnoreCase(TEXTS[39])) {
							// Each compensation child needs content and the named attribute for
							// its key; children without the attribute are ignored, and a
							// non-integer value is logged and dropped without losing the rest of
							// the record.
							NodeList pathCompensations = parameterProperty.getChildNodes();
							for (int k = 0; k < pathCompensations.getLength(); k++) {

								Node pathCompensation = pathCompensations.item(k);
								if (pathCompensation.hasChildNodes()) {

									Node attribute = pathCompensation.getAttributes().getNamedItem(TEXTS[43]);
									if (attribute != null) {
										try {
											String key = attribute.getNodeValue();
											Integer value2 = Integer.valueOf(pathCompensation.getFirstChild().getNodeValue());

											if (key.startsWith("")) {
												key = "" + key.substring(1);
											} else if (key.startsWith("")) {
												key = "" + key.substring(1);
											}
											pathLossMap.put(key, value2);
										} catch (Exception e) {
											logger.error(TEXTS[22], e);
										}
									}
								}
							}
						}
					}
				}
				dataItems.add(new FrequencyEntry(frequencyDifference, frequencyTuning, temperatureCompensation, date, referenceLevel, pathLoss, btsReferenceLevel, antennaGain, pathLossMap));
			} catch (Exception e) {
				// A failure anywhere in one record drops only that record, and the loop moves on
				// to the next.
				logger.error(TEXTS[27], e);
			}
		}
		return dataItems;
	}
	
	public void stopProcess(int processId) {
	}
	
	@Override
	public void start() {
		// started is cleared by ExecuteThread when execute returns, which allows a later start.
		synchronized (this.lock) {
			if (started) {
				throw new IllegalStateException(TEXTS[58]);
			}
			started = true;
			cancelled = false;
		}

		// execute(true) runs off the caller's thread, so start returns at once and results arrive
		// through the listener.
		new ExecuteThread(this).start();
	}

	@Override
	public boolean cancel() {
		cancelled = true;
		// Interrupts whatever scenario ID is held, which is -1 before the first run; the flag
		// alone takes effect only between file transfers in execute.
		connection.interruptScenario(scenarioId);
		return true;
	}

	/**
	 * Returns the names of the saving tasks.
	 * 
	 */
	public Collection getSavingTasks(SnapshotSaveTask level) {
		List<String> tasks = new ArrayList<String>();
		tasks.add(TEXTS[59]);

		return tasks;
	}

	public boolean isLocalisationRequired() {
		return true;
	}

	public void save(final String url, final SnapshotSaveTask level, final SnapshotProgress progress) {

		ScenarioThread scenarioThread = new ScenarioThread() {

			protected Object execute() {
				// copyFiles runs on a ScenarioThread, so save returns immediately and completion
				// is signalled through progress.savingFinished.
				return copyFiles(url, level, progress);
			}
		};
		scenarioThread.start();
	}

	/**
	 * Method for copying files to given URL.
	 * 
	 * @param url target folder
	 * @param level snapshot level
	 * @param progress progress to report to
	 * @return always <code>null</code>
	 */
	protected Object copyFiles(String url, SnapshotSaveTask level, SnapshotProgress progress) {
		try {
			// AVAILABLE_DATA reuses the files kept by the last normal run without contacting the
			// BTS; any other level fetches fresh files with execute(false), which fills fileNames
			// but leaves availableFiles alone.
			if (SnapshotSaveTask.AVAILABLE_DATA == level) {
				fileNames.clear();
				fileNames.putAll(availableFiles);
			} else {
				// Clears a cancel left from an earlier run, since execute stops as soon as it sees
				// the flag.
				cancelled = false;
				// A false result ends the save with state 4 and savingFinished and skips the copy.
				if (!execute(false)) {
					progress.setTaskState(TEXTS[20], 4, isLocalisationRequired());
					logger.error(TEXTS[8]);
					progress.savingFinished(this);

					return null;
				}
			}
			progress.setTaskStateWithTimeout(TEXTS[5], 7, TIMEOUT, isLocalisationRequired());

			File dirToCreate = new File(url + File.separator + TEXTS[9]);
			// mkdir also returns false when the folder already exists, so this only warns and
			// copying goes on.
			if (!dirToCreate.mkdir()) {
				logger.warn(TEXTS[4]);
			}
			Iterator<File> files = fileNames.keySet().iterator();

			while (files.hasNext()) {
				File fileToCopy = files.next();

				// The target is named after the map value, so two entries with the same path name
				// overwrite one another.
				File dest = new File(url + File.separator + TEXTS[6] + File.separator + fileNames.get(fileToCopy));

				int size;
				byte[] buffer = new byte[4096];

				FileInputStream fis = null;
				FileOutputStream fos = null;
				try {
					fis = new FileInputStream(fileToCopy);
					fos = new FileOutputStream(dest, false);

					// read returns -1 at end of stream, so the loop stops there and also on a
					// zero-length read.
					while ((size = fis.read(buffer)) > 0) {
						fos.write(buffer, 0, size);
					}
					progress.setTaskState(TEXTS[13], 8, isLocalisationRequired());
					logger.debug(TEXTS[1] + fileToCopy.getName() + TEXTS[7]);
				} catch (Exception e) {
					// A failed file is reported with state 4, and the loop continues with the next
					// file.
					progress.setTaskState(TEXTS[16], 4, isLocalisationRequired());
					logger.error(TEXTS[2] + fileToCopy.getName());
				} finally {
					// The nested finally closes the input even when closing the output throws; a
					// close failure reaches the outer catch and ends the remaining copies.
					try {
						if (fos != null) {
							fos.close();
						}
					} finally {
						if (fis != null) {
							fis.close();
						}
					}
				}
			}

			// With nothing to copy, the save still reports state 8, the same state as a copied
			// file.
			if (fileNames.isEmpty()) {
				progress.setTaskState(TEXTS[12], 8, isLocalisationRequired());
				logger.debug(TEXTS[18]);
			}
		} catch (Exception e) {
			progress.setTaskState(TEXTS[14], 4, isLocalisationRequired());
			logger.error(TEXTS[17], e);
		}

		// Also reached after exceptions from execute or the copy loop, so every path ends with
		// exactly one savingFinished call.
		progress.savingFinished(this);
		return null;
	}

	/**
	 * Cancels the saving.
	 */
	public void cancel(SnapshotProgress progress) {
		progress.savingCancelled(this);
	}

	public int getSavingPriority() {

		return 2;
	}

	/**
	 * executes the scenario
	 * 
	 * @param keepAvailable
	 *            whether the transferred file is also kept as the latest available data
	 * @return <code>Boolean.TRUE</code> if execute was successful, <code>Boolean.FALSE</code> if execution failed.
	 * @throws FileTransferException
	 */
	public Boolean execute(boolean keepAvailable) throws FileTransferException {

		// read stored data from disk instead of the BTS
		if (CoreAssetSettings.isOffline()) {
			// Offline mode never touches the connection or fileNames and returns true even when
			// the data folder is missing.
			logger.debug(TEXTS[50]);
			loadFromDisk();
			return true;
		}

		try {
			// The scenario ID tags every message of this exchange and is released in the finally
			// block.
			scenarioId = connection.createScenario();
			connection.sendToBTS(new ScenarioStartMessage(scenarioId, targetType));
			boolean startReported = false;
			BtsMessage message = connection.receiveFromBTS(scenarioId, 60 * 1000);
			// Cleared only after the first reply arrives, so until then fileNames still holds the
			// previous run's files.
			fileNames.clear();
			// An ErrorMessage is an optional acknowledgement: on success it reports the transfer
			// start and waits up to another 60 seconds for the file list; on failure the run ends
			// with state 5.
			if (message instanceof ErrorMessage) {
				if (((ErrorMessage) message).isSuccess()) {
					startReported = true;
					listener.transferStarted();
					message = connection.receiveFromBTS(scenarioId, 60 * 1000);
				} else {
					listener.stateChanged(5);
					logger.error(TEXTS[52] + ((ErrorMessage) message).getMessage());
					return false;
				}
			}
			// An ErrorMessage2 ends the run with state 6, and a normal run also forgets its kept
			// files.
			if (message instanceof ErrorMessage2) {
				logger.error(TEXTS[55]);
				listener.stateChanged(6);
				if (keepAvailable) {
					availableFiles.clear();
				}
				return false;
			} else if (message instanceof FileEntriesMessage) {
				List<FileEntry> entries = ((FileEntriesMessage) message).getEntries();
				if (entries.size() > 0) {
					// Avoids a second transferStarted when the acknowledgement already sent one.
					if (!startReported) {
						listener.transferStarted();
					}

					List<FrequencyItem> dataItems = new ArrayList<FrequencyItem>();
					logger.debug(TEXTS[51] + entries.size() + TEXTS[49]);
					// Kept files are replaced only once a non-empty list arrives.
					if (keepAvailable) {
						availableFiles.clear();
					}
					for (FileEntry entry : entries) {
						FileTransferHandler handler = connection.getFileTransferFactory().createHandler();
						handler.setEntry(entry);

						logger.debug(TEXTS[48] + entry.getPath());

						try {
							File xmlFile = handler.transfer(fileTransfer);
							// A transfer that yields no file, or an entry without a path, ends the
							// whole run with state 1.
							if ((xmlFile != null) && (entry.getPath() != null)) {
								fileNames.put(xmlFile, (new File(entry.getPath())).getName());
								
								if (keepAvailable) {
									availableFiles.put(xmlFile, (new File(entry.getPath())).getName());
								}

								// Each file is acknowledged to the node by path as soon as it is
								// stored and before the cancel check, so a cancel still
								// acknowledges the file in hand.
								connection.sendToBTS(new FileListMessage(scenarioId, new String[] { entry.getPath() }));
								if (cancelled) {
									listener.stateChanged(2);
									return false;
								} else {
									File unpackedFile = MasterXmlTool.unpack(xmlFile);

									// An unpack failure aborts the run, and only a normal run
									// reports state 5 for it.
									if (unpackedFile == null) {
										if (keepAvailable) {
											listener.stateChanged(5);
										}
										return false;
									}

									Element element = MasterXmlTool.parseXml(unpackedFile.getAbsolutePath());
									dataItems.addAll(parseEntries(element));

									logger.debug(TEXTS[47] + entry.getPath());
								}
							} else {
								listener.stateChanged(1);
								return false;
							}
						} catch (FileTransferException e) {
							logger.error(TEXTS[46] + entry.getPath() + TEXTS[54], e);
							// On a transfer error the entry is still acknowledged, then the run
							// ends with state 3.
							connection.sendToBTS(new FileListMessage(scenarioId, new String[] { entry.getPath() }));
							listener.stateChanged(3);
							return false;
						}
					}
					// Items reach the listener only after every entry succeeds; an earlier return
					// sends none, although files already stored stay in fileNames.
					listener.dataUpdated(dataItems.toArray(new FrequencyItem[0]));

					logger.debug(TEXTS[56] + dataItems.size() + TEXTS[53]);
					return true;
				} else {
					// An empty list is answered with an empty FileListMessage and reported as
					// state 1.
					connection.sendToBTS(new FileListMessage(scenarioId, new String[0]));

					listener.stateChanged(1);
					return false;
				}
			} else if (message == null) {
				// A null message is reported with state 2, the state also used after a cancel.
				listener.stateChanged(2);
				return false;
			} else {
				logger.error(TEXTS[57]);
				// Any other message type gives state 0.
				listener.stateChanged(0);
				return false;
			}
		} finally {
			// Deletes the held scenario on every return and on exceptions; the guard skips the
			// initial -1.
			if (scenarioId > -1) {
				connection.deleteScenario(scenarioId);
			}
		}
	}

	public void register() {
		CoreAssetSettings.register(this);

	}

	public void unregister() {
		CoreAssetSettings.unregister(this);

	}

	/**
	 * @return Returns the targetType.
	 */
	public BtsMessage.NodeType getTargetType() {
		return targetType;
	}

	/**
	 * @param targetType The targetType to set.
	 */
	public void setTargetType(BtsMessage.NodeType targetType) {
		this.targetType = targetType;
	}
	
	public Map<File, String> getFileNames() {
		// Returns the live map rather than a copy, so later runs change what a caller holds.
		return fileNames;
	}

	/**
	 * Runs the scenario in its own thread.
	 */
	private static class ExecuteThread extends ScenarioThread {

		private final FrequencyDifferenceScenario scenario;

		ExecuteThread(FrequencyDifferenceScenario scenario) {
			this.scenario = scenario;
		}

		protected Object execute() {
			try {
				// Passes true so this run also refreshes availableFiles for AVAILABLE_DATA saves.
				return scenario.execute(true);
			} catch (FileTransferException e) {
				scenario.logger.error(e.getMessage(), e);
				return Boolean.FALSE;
			} finally {
				// Clears started after success, failure or exception, so start can be called
				// again.
				scenario.started = false;
			}
		}
	}
}
