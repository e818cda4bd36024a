package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.CoreAssetSettings;
import com.nokia.em.bts.coreasset.message.BtsIdReplyMessage;
import com.nokia.em.bts.coreasset.message.BtsInfoMessage;
import com.nokia.em.bts.coreasset.message.FetchBtsIdMessage;
import com.nokia.em.bts.coreasset.message.NodeInfoMessage;
import com.nokia.em.bts.coreasset.message.InitializationRequest;
import com.nokia.em.bts.coreasset.message.ResetRequest;
import com.nokia.em.bts.coreasset.message.InitializationStatusMessage;
import com.nokia.em.bts.coreasset.message.TechLogRequest;
import com.nokia.em.bts.coreasset.message.SetTestLevelMessage;
import com.nokia.em.bts.coreasset.message.TechLogReplyMessage;
import com.nokia.em.bts.coreasset.message.TestLevelReplyMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.btstests.ScenarioStates.ScenarioState;
import com.nokia.em.bts.coreasset.scenario.btstests.ScenarioStates.TestLevel;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.ScenarioEntry;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.NodeType;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.TimeoutMessage;
import com.nokia.em.bts.rp.master.snapshot.SnapshotProgress;
import com.nokia.em.bts.rp.master.snapshot.SnapshotSaver;
import com.nokia.em.bts.rp.master.tool.MasterXmlTool;
import com.nokia.em.bts.rp.master.tool.ScenarioThread;
import com.nokia.em.poseidon.services.snapshot.saving.SnapshotSaveTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class BtsInitializationScenario extends AbstractBtsScenario implements Scenario, SnapshotSaver
{
	/**
	 * String constants, decoded once when the class is loaded.
	 */
	private static final String LABEL_A;
	private static final String LABEL_B;
	private static final String[] strings;
	static {
		LABEL_A = decode("");
		LABEL_B = decode("");
		strings = new String[] {
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode("")
		};
	}

	/**
	 * Decodes a string constant by XOR-ing its characters with a repeating five value key.
	 */
	private static String decode(String value)
	{
		char[] chars = value.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 76;
					break;
				case 1:
					key = 73;
					break;
				case 2:
					key = 42;
					break;
				case 3:
					key = 67;
					break;
				default:
					key = 29;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	private TestLevel testLevel;
	/**
	 * Creates the initialization scenario.
	 * @param connection is the connection used to communicate with the bts.
	 * @param progressReporter is a bts status report generator.
	 * @param testLevel is the level that will be initialized during initialization phase.
	 * @param scenarioName is the name of scenario.
	 */
	public BtsInitializationScenario(
							BtsConnection connection,
							ScenarioStates progressReporter,
							TestLevel testLevel, String scenarioName)
	{
		super(connection, progressReporter, scenarioName);
		this.testLevel = testLevel;
	}
	/**
	 * Creates the initialization scenario for the given node type.
	 * @param connection is the connection used to communicate with the bts.
	 * @param progressReporter is a bts status report generator.
	 * @param testLevel is the level that will be initialized during initialization phase.
	 * @param scenarioName is the name of scenario.
	 * @param btsType is the type of node defined for the scenario.
	 */
	public BtsInitializationScenario(
							BtsConnection connection,
							ScenarioStates progressReporter,
							TestLevel testLevel, String scenarioName,
							NodeType btsType)
	{
		super(connection, progressReporter, scenarioName);
		this.testLevel = testLevel;
		this.nodeType = btsType;
	}
	
	public long getBtsId() {
		return btsId;
	}
	private long btsId = -1L;
	/**
	 * The report of a single initialization.
	 */
	private ScenarioReport report = ScenarioReport.create();
	/** Timeout passed to the snapshot progress step. */
	private static final int timeoutMillis = 10000;
	
	/**
	 * Type of node the scenario talks to.
	 */
	private NodeType nodeType = NodeType.BTS;
	
	/**
	 * Runs the initialization and reset phases. In test mode the results are read from
	 * the XML configuration instead.
	 * @return true on success, false if the scenario was stopped or failed
	 */
	final Object runInitialization()
	{
		// If a static configuration should be taken from XML files.
		if (CoreAssetSettings.isOffline())
		{
			log.debug(strings[48]);
			loadConfiguration();
			return true;
		}
		// Process subsequent states until the operation is over
		progressReporter.startInitialization();
		report.setState(ScenarioState.INITIALIZING_STARTED);
		if (isStopRequested())
		{
			report.setState(ScenarioState.INITIALIZING_STOPPED);
			return false;							// stop the phase and scenario
		}
		boolean result = prepareTestLevel(testLevel.getTestLevelString());
		if (!result)
		{
			report.setState(ScenarioState.INITIALIZING_FAILED);
			return result;							// stop in case of error
		}
		if (isStopRequested())
		{
			report.setState(ScenarioState.INITIALIZING_STOPPED);
			turnOff();
			return false;							// stop the phase and scenario
		}
		result = fetchBtsId();
		if (!result)
		{
			report.setState(ScenarioState.INITIALIZING_FAILED);
			turnOff();
			return result;							// stop in case of error
		}
		if (isStopRequested())
		{
			report.setState(ScenarioState.INITIALIZING_STOPPED);
			turnOff();
			return false;							// stop the phase and scenario
		}
		// Apply test parameters defined for the selected test level.
		result = applyTestLevel(testLevel);
		if (!result)
		{
			report.setState(ScenarioState.INITIALIZING_FAILED);
			turnOff();
			return result;							// stop in case of error
		}
		// The initialization phase completed, go to next scenario phase
		progressReporter.completeInitialization();
		report.setState(ScenarioState.INITIALIZING_COMPLETED);
		// Reset the bts and wait for it to start up
		progressReporter.startReset();
		report.setState(ScenarioState.RESETTING_STARTED);
		if (isStopRequested())
		{
			report.setState(ScenarioState.RESETTING_STOPPED);
			runTechLogScenario(btsId, false);
			return false;							// stop the phase and scenario
		}
		result = waitForResetComplete();
		if (!result)
		{
			report.setState(ScenarioState.RESETTING_FAILED);
			runTechLogScenario(btsId, false);
			return result;							// stop in case of error
		}
		if (isStopRequested())
		{
			report.setState(ScenarioState.RESETTING_STOPPED);
			runTechLogScenario(btsId, false);
			return false;
		}
		result = requestReset();
		if (!result)
		{
			report.setState(ScenarioState.RESETTING_FAILED);
			runTechLogScenario(btsId, false);
			return result;
		}
		return result;									// successfully completed  
	}
	/**
	 * Load basic scenario parameters from the configuration XML files.
	 */
	private void loadConfiguration()
	{
		URL configUrl = CoreAssetSettings.getDataLocation();
		if (configUrl == null)
		{
			log.error(strings[7]);
			return;
		}
		// Read node entries
		Node root = MasterXmlTool.findNode(
					configUrl.getFile()
					+ File.separator + strings[5]
					+ File.separator + strings[8]
	                + strings[15]);
		if (root == null)
		{
			return;
		}
		NodeList list =
			root.getOwnerDocument().getElementsByTagName(strings[14]);
		for (int i = 0; i < list.getLength(); i++)
		{
			Node node = list.item(i);
			try
			{
				NodeInfoMessage message = new NodeInfoMessage(0, node);
				progressReporter.addNode(message.getNodeId(), message.getNodeType());
			}
			catch (Exception e)
			{
				log.warn(strings[10]);
			}
		}
		// Read BTS info
		list =
			root.getOwnerDocument().getElementsByTagName(strings[13]);
		if (list.getLength() > 0)
		{
			Node node = list.item(0);
			try
			{
				BtsInfoMessage message = new BtsInfoMessage(0, node);
				progressReporter.setBtsNode(message.getBtsNode());
			}
			catch (Exception e)
			{
				log.warn(strings[9]);
			}
		}
		// Read result string, status and failure code nodes
		String resultStr = "";
		list =
			root.getOwnerDocument().getElementsByTagName(strings[12]);
		if (list.getLength() > 0)
		{
			resultStr = list.item(0).getTextContent();
		}
		ScenarioState state = ScenarioState.NOT_STARTED;
		list =
			root.getOwnerDocument().getElementsByTagName(strings[11]);
		if (list.getLength() > 0)
		{
			String stateString = list.item(0).getTextContent();
			for (ScenarioState ss : ScenarioState.values())
			{
				if (ss.toString().equalsIgnoreCase(stateString))
				{
					state = ss;
				}
			}
		}
		int code = 0;
		list =
			root.getOwnerDocument().getElementsByTagName(strings[6]);
		if (list.getLength() > 0)
		{
			Node node = list.item(0);
			code = new Integer(node.getTextContent());
		}
		// Set the results
		progressReporter.setResult(resultStr, state, code);
	}
	/**
	 * Set the bts test level defined by user.
	 * @param testLevelName name of the level to be set.
	 * @return true if the test level has been set properly, false when an error occurred.
	 */
	private boolean prepareTestLevel(String testLevelName)
	{
		// create a new scenario by getting a new scenario id 
		scenarioId = connection.createScenario();
		// Send the test level request
		SetTestLevelMessage request =
			new SetTestLevelMessage(scenarioId, testLevelName);
		connection.sendToBTS(request);
		BtsMessage reply = connection.receiveFromBTS(scenarioId, 60000L);
		if (reply instanceof TimeoutMessage)
		{
			log.debug(strings[44]);
			progressReporter.failInitialization(68);
			return false;
		}
		if (!(reply instanceof TestLevelReplyMessage))
		{
			log.error(strings[45]);
			progressReporter.failInitialization(28);
			return false;
		}
		report.setTestLevel(testLevelName);
		CoreAssetSettings.register(this);
		// Check the result of the reply
		TestLevelReplyMessage message = (TestLevelReplyMessage) reply;
		if (message.getResult() != 36)
		{
			log.error(strings[46]);
			progressReporter.failInitialization(37);
			return false;
		}
		log.debug(strings[47]);
		return true;
	}
	/**
	 * Fetches the BTS id for the node type of the scenario.
	 * @return true if BTS Id has been fetched correctly, false when an error has occurred.
	 */
	private boolean fetchBtsId()
	{
		// create a new scenario
		scenarioId = connection.createScenario();
		// Send the BTS id request
		FetchBtsIdMessage request =
			new FetchBtsIdMessage(scenarioId, name, nodeType);
		connection.sendToBTS(request);
		BtsMessage reply = connection.receiveFromBTS(scenarioId, 60000L);
		if (reply instanceof TimeoutMessage)
		{
			log.debug(strings[66]);
			progressReporter.failInitialization(68);
			return false;
		}
		if (!(reply instanceof BtsIdReplyMessage))
		{
			log.error(strings[67]);
			progressReporter.failInitialization(28);
			return false;
		}
		// Reply carrying the BTS parameters
		BtsIdReplyMessage message = (BtsIdReplyMessage) reply;
		// check, if BTS Id is present in the reply
		Map map = message.getParameters();
		if (!map.containsKey(TECH_LOG_ID))
		{
			log.error(strings[69]);
			progressReporter.failInitialization(28);
			return false;
		}
		// fetch BTS id
		btsId = (Long) message.getParameters().get(TECH_LOG_ID);
		log.debug(strings[68] + btsId + "");
		return true;
	}
	/**
	 * Set the test parameter required for nodes by the test level defined by user.
	 * @param testLevel is the level selected before.
	 * @return true if all parameters have been set correctly, false in case of any error.
	 */
	private boolean applyTestLevel(TestLevel testLevel)
	{
		// create a new scenario
		scenarioId = connection.createScenario();
		// find the corresponding test level
		TestLevel[] testLevels = TestLevel.values();
		int i = 0;
		while (i < testLevels.length)
		{
			if (testLevel.getTestLevel() == testLevels[i].getTestLevel())
			{
				break;
			}
			i++;
		}
		// Send the parameter of the selected level in a single message.
		ScenarioEntry entry = new ScenarioEntry(
					TECH_LOG_ID,
					testLevels[i].getParamValue(),
					name);
		List<ScenarioEntry> scenarioList = new ArrayList<ScenarioEntry>();
		scenarioList.add(entry);
		TechLogRequest request =
			new TechLogRequest(
				scenarioId,
				name, strings[42],
				scenarioList);
		connection.sendToBTS(request);
		BtsMessage reply = connection.receiveFromBTS(scenarioId, 60000L);
		if (reply instanceof TimeoutMessage)
		{
			log.debug(strings[38]);
			progressReporter.failInitialization(68);
			return false;
		}
		if (!(reply instanceof TechLogReplyMessage))
		{
			log.error(strings[40]);
			progressReporter.failInitialization(28);
			return false;
		}
		TechLogReplyMessage message = (TechLogReplyMessage) reply;
		if (message.getResult() != 36)
		{
			log.error(strings[39]);
			progressReporter.failInitialization(37);
			return false;
		}
		log.debug(strings[41]);
		return true;
	}
	/**
	 * Wait for the performing reset operation has been finished
	 * @return true if the reset has been finished successfully, false when an error occurred.
	 */
	private boolean waitForResetComplete()
	{
		// create a new scenario by getting a new scenario id 
		scenarioId = connection.createScenario();
		// Send request to reset the Bts
		InitializationRequest request =
			new InitializationRequest(scenarioId);
		connection.sendToBTS(request);
		// Initial long wait for the ResetStatus
		BtsMessage reply =
			connection.receiveFromBTS(scenarioId, 480000L);
		if (reply instanceof TimeoutMessage)
		{
			log.error(strings[2]);
			progressReporter.failReset(68);
			return false;
		}
		if (!(reply instanceof InitializationStatusMessage))
		{
			log.error(strings[3]);
			progressReporter.failReset(28);
			return false;
		}
		InitializationStatusMessage status = (InitializationStatusMessage) reply;
		int statusValue = status.getStatus();
		int machineReset = 0;
		// Keep waiting while the BTS reports status 52.
		while (statusValue == 52)
		{
			if (machineReset == 0)
			{
				machineReset++;
			}
			reply = connection.receiveFromBTS(scenarioId, 480000L);
			if (reply instanceof InitializationStatusMessage)
			{
				status = (InitializationStatusMessage) reply;
				statusValue = status.getStatus();
			}
			else
			{
				if (reply instanceof TimeoutMessage)
				{
					log.debug(strings[0]);
					progressReporter.failReset(68);
					return false;
				}
				log.error(strings[4]);
				try
				{
					Thread.sleep(5000L);
				}
				catch (InterruptedException e)
				{
					// keep waiting
				}
			}
		}
		log.debug(strings[1]);
		return true;
	}
	/**
	 * Send to BTS a request to reset the bts node.
	 * @return true when the request has been sent successfully, false in case of any error.
	 */
	private boolean requestReset()
	{
		// create a new scenario by getting a new scenario id 
		scenarioId = connection.createScenario();
		ResetRequest request =
			new ResetRequest(scenarioId, Boolean.valueOf(true));
		connection.sendToBTS(request);
		BtsMessage reply =
			connection.receiveFromBTS(scenarioId, 60000L);
		if (reply != null && !(reply instanceof ErrorMessage))
		{
			if (reply instanceof TimeoutMessage)
			{
				log.error(strings[63]);
				progressReporter.failReset(68);
				return false;
			}
			log.error(strings[64]);
			progressReporter.failReset(28);
			return false;
		}
		if (reply != null && !((ErrorMessage) reply).isSuccess())
		{
			// Reset request rejected
			ErrorMessage message = (ErrorMessage) reply;
			int errorCode = message.getErrorCode();
			progressReporter.failReset(errorCode);
			return false;
		}
		log.debug(strings[62]);
		return true;
	}
	/**
	 * Builds the report of the scenario which is written into the snapshot.
	 * @return report of a scenario in format of string.
	 */
	private String buildReport()
	{
		StringBuilder builder = new StringBuilder(strings[17]);
		// Add test level
		String testLevelName = report.getTestLevelName();
		builder
			.append(strings[18])
			.append(testLevelName)
			.append(strings[21]);
		// Add nodes
		for (NodeInfoMessage node : report.getNodes())
		{
			builder
				.append(strings[27])
				.append(strings[36])
				.append(node.getName())
				.append(strings[31])
				.append(strings[34])
				.append(node.getNodeId())
				.append(strings[32])
				.append(strings[37])
				.append(node.getNodeState())
				.append(strings[35])
				.append(strings[19]);
		}
		// Add BTS info
		BtsInfoMessage message = report.getBtsInfo();
		if (message != null)
		{
			builder
				.append(strings[28])
				.append(strings[25])
				.append(message.getName())
				.append(strings[24])
				.append(strings[16])
				.append(message.getVersion())
				.append(strings[23])
				.append(strings[22]);
		}
		// Add scenario state
		ScenarioState state = report.getState();
		builder
			.append(strings[30])
			.append(state.toString())
			.append(strings[26]);
		// Add failure code
		int code = report.getFailureCode();
		builder
			.append(strings[29])
			.append(code)
			.append(strings[20]);
		// Conversion to a string
		builder
			.append(strings[33]);
		return builder.toString();
	}
	/**
	 * Starts the scenario in a separate thread.
	 * @throws IllegalStateException if the flag is already set.
	 */
	@Override
	public void start()
	{
		if (isRunning())
		{
			throw new IllegalStateException(
				strings[65]);
		}
		setRunning(true);
		new InitializationRunner(this).start();
	}
	/**
	 * Requests the scenario to stop.
	 * @return always true.
	 */
	@Override
	public boolean cancel()
	{
		setStopRequested(true);
		return true;
	}

	@Override
	public Collection getSavingTasks(SnapshotSaveTask parentTask)
	{
		List<String> tasks = new ArrayList<String>();
		tasks.add(strings[43]);
		return tasks;
	}
	
	@Override
	public void save(
						final String url,
						final SnapshotSaveTask parentTask,
						final SnapshotProgress progress)
	{
		progressReporter.startSave();
		ScenarioThread thread = new ScenarioThread()
		{
			public Object execute() {
				writeSnapshot(url, progress);
				return null;
			}
		};
		thread.start();
	}
	/**
	 * The operation starts writing data into a snapshot.
	 * @param url of the place where the data will be written.
	 * @param progress of the saving operation.
	 */
	private void writeSnapshot(
		String url, SnapshotProgress progress)
	{
		try
		{
			progress.setStep(strings[49], 7, timeoutMillis,
					isLocalisationRequired());
			// create initialization folder
			File dir =
				new File(url + File.separator
						+ strings[53]);
			boolean success = dir.mkdir();
			if (!success)
			{
				log.warn(strings[52]);
			}
			// write content into the snapshot file
			File file =
				new File(
					url + File.separator + strings[58]
					+ File.separator + strings[57]
                    + strings[55]);
			OutputStreamWriter stream = null;
			// the message reported on closing depends on how writing ended
			String closedMessage = strings[50];
			try
			{
				stream = new OutputStreamWriter(
					new FileOutputStream(file, false)
				);
				stream.write(buildReport());
				closedMessage = strings[59];
			}
			catch (Exception e)
			{
				progress.setStatus(strings[61], 4, isLocalisationRequired());
				log.error(strings[56], e);
				closedMessage = strings[54];
			}
			finally
			{
				if (stream != null)
				{
					stream.close();
					progress.setStatus(closedMessage, 8, isLocalisationRequired());
				}
			}
		}
		catch (Exception e)
		{
			progress.setStatus(strings[60], 4, isLocalisationRequired());
			log.error(strings[51], e);
		}
		progress.complete(this);
	}
	/**
	 * Cancels the saving task of this saver.
	 * @param progress of the saving operation.
	 */
	@Override
	public void cancel(SnapshotProgress progress)
	{
		progress.cancelTask(this);
	}
	/**
	 * @return priority of the saving operation.
	 */
	@Override
	public int getSavingPriority() {
		return 2;
	}

	@Override
	public void stopProcess(int flag) {
		// Operation not required here
	}
	/**
	 * @return always true.
	 */
	@Override
	public boolean isLocalisationRequired() {
		return true;
	}
	/**
	 * @return current type of node defined for the scenario, BTS by default.
	 */
	public NodeType getBtsType() {
		return nodeType;
	}
	/**
	 * Set type of node used when fetching the BTS id.
	 * @param btsType is a type of node.
	 */
	public void setBtsType(NodeType btsType) {
		this.nodeType = btsType;
	}
}
