/*
 * Requests the state of a list of tech-log files from a BTS or another node type and hands the
 * outcome to a TechLogHeader handler. start sets started and launches a ScenarioRunner thread,
 * which calls execute; the runner's cleanup later deletes scenarioId and resets started. execute
 * creates a scenario on the connection, sends a TechLogFileStateRequest, waits up to 60 seconds
 * for a reply and maps a file list, an error message or anything else to handleResponse or
 * handleFailure. Flags.alternateFlow, read once per run, lets several of these branches run one
 * after another.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.coreasset.CoreAssetSettings;
import com.nokia.em.bts.coreasset.message.TechLogFileStateRequest;
import com.nokia.em.bts.coreasset.message.TechLogFileListMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.NodeType;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;

import java.util.List;

import org.apache.log4j.Logger;

public class TechLogRequestScenario implements Scenario {

	/** Connection to the one BTS. */
	BtsConnection connection;

	/** Package logger. */
	Logger log = Logger.getLogger(this.getClass());

	/** ResponseHandler where response to request is forwarded. */
	private TechLogHeader handler;

	/** Tech-log files included in the request. */
	private List<Flags> files;

	public TechLogRequestScenario(BtsConnection connection, TechLogHeader handler, List<Flags> files) {
		this.connection = connection;
		this.handler = handler;
		this.files = files;
	}
	
	public TechLogRequestScenario(BtsConnection connection, TechLogHeader handler, List<Flags> files, NodeType endpointType) {
		// Chains to the three-argument constructor, then replaces the default BTS endpoint.
		this(connection, handler, files);
		this.endpointType = endpointType;
	}

	/** set to true for the duration of scenario. */
	boolean started = false;
	
	private NodeType endpointType = NodeType.BTS;

	public NodeType getEndpointType() {
		return endpointType;
	}

	public void setEndpointType(NodeType endpointType) {
		this.endpointType = endpointType;
	}

	/**
	 * Starts request scenario.
	 * 
	 * A fresh list of currently available techlogs is requested.
	 */
	@Override
	public void start() {

		log.trace(MESSAGES[ 2]);
		// started stays true until ScenarioRunner.cleanup clears it, so a second start while a run
		// is active throws IllegalStateException.
		if (started) {
			log.debug(MESSAGES[ 0]);
			throw new IllegalStateException(MESSAGES[ 1]);
		}
		started = true;

		new ScenarioRunner(this).start();
	}

	/**
	 * Written by execute and read by ScenarioRunner.cleanup to delete the scenario on the
	 * connection.
	 */
	int scenarioId;

	/**
	 * Sends the request and forwards the response to the handler.
	 */
	protected Object execute() {
		
		// Read once so that every branch below sees the same value for this run.
		boolean alternateFlow = Flags.alternateFlow;
		
		log.debug(MESSAGES[ 7]);

		// nothing to request in dummy mode
		if (CoreAssetSettings.isOffline()) {
			// Offline mode reports failure code 85 without touching the connection.
			log.debug(MESSAGES[ 4]);
			handler.handleFailure(85);
			return true;
		}

		scenarioId = connection.createScenario();
		connection.sendToBTS(new TechLogFileStateRequest(scenarioId, files, endpointType));
		// Waits up to 60000 ms for a reply tagged with this scenario id; a reply of none of the
		// three handled types reaches the final handleFailure(28).
		BtsMessage message = connection.receiveFromBTS(scenarioId, 60000);
		if (message instanceof TechLogFileListMessage) {
			TechLogFileListMessage flm = (TechLogFileListMessage) message;
			boolean unknownCode = flm.hasUnknownCode();
			if (unknownCode) {
				handler.handleFailure(flm.getFiles());
				log.error(MESSAGES[ 5]);
			}
			// With alternateFlow false the handler gets either the failure or the response; with
			// it true, a list with an unknown code yields handleFailure followed by
			// handleResponse.
			if (!unknownCode || alternateFlow) {
				log.debug(MESSAGES[ 8]);
				handler.handleResponse(flm.getFiles());
			}
			// Without alternateFlow each matched branch returns here; with it, control falls
			// through to the later checks and always ends in handleFailure(28).
			if (!alternateFlow) {
				return true;
			}
		}
		if (message instanceof ErrorMessage) {
			log.debug(MESSAGES[ 9]);
			handler.handleFailure(((ErrorMessage) message).getErrorCode());
			if (!alternateFlow) {
				return true;
			}
		}
		if (message instanceof ErrorMessage2) {
			log.debug(MESSAGES[ 6]);
			handler.handleFailure(68);
			if (!alternateFlow) {
				return true;
			}
		}
		log.debug(MESSAGES[ 3]);
		handler.handleFailure(28);

		// The return value goes to the runner; results reach the caller only through the handler.
		return true;
	}

	@Override
	public boolean cancel() {
		// Only logs and returns true; the request already sent keeps waiting for its reply.
		log.debug(MESSAGES[ 10]);
		return true;
	}

	private static final String[] MESSAGES = new String[] {
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode("")
	};

	/**
	 * Reverses the XOR masking of the message strings.
	 */
	private static String decode(String masked) {
		// XORs each character with a mask picked by its index modulo 5; the result is interned.
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0:
					mask = 79;
					break;
				case 1:
					mask = 63;
					break;
				case 2:
					mask = 64;
					break;
				case 3:
					mask = 66;
					break;
				default:
					mask = 26;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}
}
