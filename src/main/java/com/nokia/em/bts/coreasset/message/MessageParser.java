/*
 * Turns the XML body of a connection response into a typed BtsMessage. The constructor builds one
 * DocumentBuilder with external entities and external DTD loading turned off, and parseMessage
 * reuses it under the instance lock. parseMessage walks the root's children in document order. A
 * header child supplies the message type, instance id and message id. The first other child whose
 * name matches an entry of lookupStrings picks the message class, which is built from that child
 * and returned with the header values set on it. All element names and log texts come from
 * lookupStrings, which the static block fills once through decode.
 */
package com.nokia.em.bts.coreasset.message;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.AcNonOpBackhaulParams;
import com.nokia.em.bts.rp.master.connection.ConnectionResponse;
import com.nokia.em.bts.rp.master.connection.MessageDecoder;
import com.nokia.em.bts.rp.master.message.BtsMessage;

public class MessageParser implements MessageDecoder {
	private final Logger logger = Logger.getLogger(getClass());

	/**
	 * The three callbacks have empty bodies, so warnings and errors the parser reports to this
	 * handler are neither logged nor rethrown by it.
	 */
	private final ErrorHandler errorHandler = new ErrorHandler() {

		public void warning(SAXParseException exception) {
		}

		public void fatalError(SAXParseException exception) {
		}

		public void error(SAXParseException exception) {
		}
	};

	/**
	 * Set once by the constructor and shared by every call to parseMessage; it stays null if the
	 * factory cannot build a parser.
	 */
	private DocumentBuilder documentBuilder;

	private final static String fifthDecodedText;
	private final static String fourthDecodedText;
	private final static String firstDecodedText;
	private final static String secondDecodedText;
	private final static String thirdDecodedText;

	/**
	 * Holds 74 entries, indexed 0 to 73, used by parseMessage both as the element names it matches
	 * and as the texts of its log lines and exception messages.
	 */
	private final static String[] lookupStrings;

	static {
		firstDecodedText = decode("");
		secondDecodedText = decode("");
		thirdDecodedText = decode("");
		fourthDecodedText = decode("");
		fifthDecodedText = decode("");

		// Each of the 74 slots is filled by its own decode call.
		String[] table = new String[74];
		for (int index = 0; index < table.length; index++) {
			table[index] = decode("");
		}
		lookupStrings = table;
	}

	/**
	 * Decodes an embedded string by XOR-ing each character with a key that
	 * cycles through five values.
	 */
	private static String decode(String encoded) {
		// toCharArray gives a fresh array, so the XOR is done in place without touching the
		// argument; an empty argument skips the loop.
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			// The key depends only on the character's position modulo 5, so positions 0, 5 and 10
			// share key 73 and position 7 uses key 51; XOR-ing twice with the same key restores
			// the character.
			switch (index % 5) {
			case 0:
				key = 73;
				break;
			case 1:
				key = 59;
				break;
			case 2:
				key = 51;
				break;
			case 3:
				key = 26;
				break;
			default:
				key = 1;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		// intern returns the pooled instance, so equal decoded texts share one object.
		return new String(chars).intern();
	}

	/**
	 * Default constructor and initialization
	 */
	public MessageParser()
	{
		final DocumentBuilderFactory  dbFactory = DocumentBuilderFactory.newInstance();

		try {
			// no external entity or DTD is loaded; a message's DOCTYPE is still read
			dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			dbFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (ParserConfigurationException e) {
			// feature not supported by this parser, keep its defaults
		}

		try {
			// With validation off, a DOCTYPE in a message is not checked against its DTD.
			dbFactory.setValidating(false);
			documentBuilder = dbFactory.newDocumentBuilder();
			documentBuilder.setErrorHandler(errorHandler);
		} catch (ParserConfigurationException e) {
			// On failure the error is only logged and documentBuilder stays null; parseMessage
			// then hits a NullPointerException, which its catch of Exception turns into an
			// InstantiationException.
			logger.error(lookupStrings[73], e);
		}
	}

	/**
	 * Synchronized because every call shares the one documentBuilder, and a DocumentBuilder does
	 * not support concurrent parses.
	 */
	@Override
	public synchronized BtsMessage parseMessage(ConnectionResponse message)
			throws InstantiationException {
		// Stays null, and is returned as null at the end, when the root name does not match or no
		// child of the root matches a known name.
		BtsMessage decodedMsg = null;
		// All three header values default to 0 when the header or its child is absent; a type of 0
		// makes a matched message fail below.
		int msgType = 0;
		int instanceId = 0;
		int messageId = 0;

		try {
			Document doc = documentBuilder.parse(new InputSource(new StringReader(message
					.getBody())));
			Element rootElement = doc.getDocumentElement();

			// Only a root with the expected name is read; any other root skips straight to
			// returning null.
			if (rootElement.getNodeName().compareTo(lookupStrings[59]) == 0) {
				NodeList firstLayer = rootElement.getChildNodes();

				// Children are read in document order, so the header must come before the message
				// element: if a message element comes first, msgType is still 0 and the call
				// throws.
				for (int j = 0; j < firstLayer.getLength(); j++) {
					Node n = null;

					// Header
					if (firstLayer.item(j).getNodeName().compareTo(lookupStrings[53]) == 0) {
						NodeList headerChildren = firstLayer.item(j).getChildNodes();

						for (int i = 0; i < headerChildren.getLength(); i++) {
							// Each header child's first child is taken as its text. An empty
							// element makes getFirstChild null, and a non-numeric text makes
							// parseInt throw; both failures reach the catch of Exception. A
							// repeated header child overwrites the earlier value.
							if (headerChildren.item(i).getNodeName().compareTo(lookupStrings[30]) == 0)
								msgType = Integer.parseInt(headerChildren.item(i)
										.getFirstChild().getNodeValue().trim());
							else if (headerChildren.item(i).getNodeName().compareTo(lookupStrings[13]) == 0)
								instanceId = Integer.parseInt(headerChildren
										.item(i).getFirstChild().getNodeValue().trim());
							else if (headerChildren.item(i).getNodeName().compareTo(lookupStrings[72]) == 0)
								messageId = Integer.parseInt(headerChildren.item(i)
										.getFirstChild().getNodeValue().trim());
						}
						// The header itself is never passed to a message class.
						continue;
					}
					// Messages
					{
						// The name is compared to the table entries in turn and the first match
						// wins; compareTo returning 0 and equals give the same result here.
						String nodeName = firstLayer.item(j).getNodeName();
						n = firstLayer.item(j);
						if (nodeName.compareTo(lookupStrings[60]) == 0) {
							decodedMsg = new CodeMessage(msgType, n);
						} else if (nodeName.compareTo(lookupStrings[44]) == 0) {
							decodedMsg = new TechLogStatusMessage(msgType, n);
						} else if (nodeName.compareTo(lookupStrings[35]) == 0) {
							decodedMsg = new CoreAssetConfigMessage(msgType, n);
						} else if (nodeName.compareTo(lookupStrings[21]) == 0) {
							decodedMsg = new ScenarioStatusMessage(msgType, n);
						} else if (nodeName.compareTo(lookupStrings[22]) == 0) {
							decodedMsg = new TestListMessage(msgType, n);
						} else if (nodeName.compareTo(lookupStrings[46]) == 0) {
							decodedMsg = new ScenarioProgressMessage(msgType, n);
						} else if (nodeName.compareTo(lookupStrings[64]) == 0) {
							decodedMsg = new NodeMessage11(msgType, n);
						} else if (nodeName.compareTo(lookupStrings[65]) == 0) {
							decodedMsg = new LicenceResponseMessage(msgType, n);
						} else if (nodeName.compareTo(lookupStrings[57]) == 0) {
							decodedMsg = new FloatParameterMessage(msgType, n);
						} else if (nodeName.compareTo(lookupStrings[1]) == 0) {
							decodedMsg = new TechLogFileListMessage(msgType, n);
						} else if (nodeName.compareTo(lookupStrings[29]) == 0) {
							decodedMsg = new CoreAssetStatusMessage(msgType, n);
						} else if (nodeName.compareTo(lookupStrings[41]) == 0) {
							decodedMsg = new SecondaryTechLogStatusMessage(msgType, n);
						} else if (nodeName.compareTo(lookupStrings[3]) == 0) {
							decodedMsg = new CoreAssetInfo(msgType, n);
						} else if (lookupStrings[56].equals(nodeName)) {
							decodedMsg = new ServiceInfoMessage(msgType, n);
						} else if (lookupStrings[12].equals(nodeName)) {
							decodedMsg = new AckMessage(msgType, n);
						} else if (lookupStrings[38].equals(nodeName)) {
							decodedMsg = new AntennaEntriesMessage(msgType, n);
						} else if (lookupStrings[69].equals(nodeName)) {
							decodedMsg = new StateMessage(msgType, n);
						} else if (lookupStrings[2].equals(nodeName)) {
							decodedMsg = new ChangeResponse(msgType, n);
						} else if (lookupStrings[40].equals(nodeName)) {
							decodedMsg = new SecondaryCoreAssetConfigMessage(msgType, n);
						} else if (lookupStrings[66].equals(nodeName)) {
							decodedMsg = new HwManagementMessage(msgType, n);
						} else if (lookupStrings[52].equals(nodeName)) {
							decodedMsg = new CoreAssetMessage(msgType, n);
						} else if (lookupStrings[58].equals(nodeName)) {
							decodedMsg = new ResultFileMessage(msgType, n);
						} else if (lookupStrings[36].equals(nodeName)) {
							decodedMsg = new TestResultMessage(msgType, n);
						} else if (lookupStrings[8].equals(nodeName)) {
							decodedMsg = new TechLogConfigMessage(msgType, n);
						} else if (lookupStrings[6].equals(nodeName)) {
							decodedMsg = new TechLogResultMessage(msgType, n);
						} else if (lookupStrings[4].equals(nodeName)) {
							decodedMsg = new CoreAssetFileTransferMessage(msgType, n);
						} else if (lookupStrings[33].equals(nodeName)) {
							decodedMsg = new FileTransferConfig(msgType, n);
						} else if (lookupStrings[61].equals(nodeName)) {
							decodedMsg = new DurationMessage(msgType, n);
						} else if (lookupStrings[39].equals(nodeName)) {
							decodedMsg = new CoreAssetFileTransferMessage2(msgType, n);
						} else if (lookupStrings[31].equals(nodeName)) {
							decodedMsg = new NodeMessage16(msgType, n);
						} else if (lookupStrings[42].equals(nodeName)) {
							decodedMsg = new NodeMessage18(msgType, n);
						} else if (lookupStrings[9].equals(nodeName)) {
							decodedMsg = new NodeMessage18X(msgType, n);
						} else if (lookupStrings[26].equals(nodeName)) {
							decodedMsg = new NodeMessage22(msgType, n);
						} else if (lookupStrings[34].equals(nodeName)) {
							decodedMsg = new NodeMessage35(msgType, n);
						} else if (lookupStrings[19].equals(nodeName)) {
							decodedMsg = new NodeMessage46(msgType, n);
						} else if (lookupStrings[43].equals(nodeName)) {
							decodedMsg = new VswrResultMessage(msgType, n);
						} else if (lookupStrings[17].equals(nodeName)) {
							decodedMsg = new CreateScenarioResponse(msgType, n);
						} else if (lookupStrings[47].equals(nodeName)) {
							decodedMsg = new ScenarioReadyMessage(msgType, n);
						} else if (lookupStrings[7].equals(nodeName)) {
							decodedMsg = new NodeMessage09(msgType, n);
						} else if (lookupStrings[27].equals(nodeName)) {
							decodedMsg = new NodeMessage24(msgType, n);
						} else if (lookupStrings[37].equals(nodeName)) {
							decodedMsg = new CabinetTestItemsMessage(msgType, n);
						} else if (lookupStrings[14].equals(nodeName)) {
							decodedMsg = new TechLogPayloadMessage(msgType, n);
						} else if (lookupStrings[15].equals(nodeName)) {
							decodedMsg = new TechLogReplyMessage(msgType, n);
						} else if (lookupStrings[63].equals(nodeName)) {
							decodedMsg = new AntennaQueryResponse(msgType, n);
						} else if (lookupStrings[32].equals(nodeName)) {
							decodedMsg = new NodeMessage36(msgType, n);
						} else if (lookupStrings[28].equals(nodeName)) {
							decodedMsg = new NodeMessage38(msgType, n);
						} else if (lookupStrings[0].equals(nodeName)) {
							decodedMsg = new NodeMessage48(msgType, n);
						} else if (lookupStrings[20].equals(nodeName)) {
							decodedMsg = new AcNonOpBackhaulParams(msgType, n);
						} else if (lookupStrings[48].equals(nodeName)) {
							decodedMsg = new NodeMessage50(msgType, n);
						} else if (lookupStrings[62].equals(nodeName)) {
							decodedMsg = new NodeMessage50Alt(msgType, n);
						} else if (lookupStrings[11].equals(nodeName)) {
							decodedMsg = new NodeMessage49(msgType, n);
						} else if (lookupStrings[18].equals(nodeName)) {
							decodedMsg = new NodeMessage51(msgType, n);
						} else if (lookupStrings[49].equals(nodeName)) {
							decodedMsg = new TechLogFilesMessage(msgType, n);
						} else if (lookupStrings[25].equals(nodeName)) {
							// The keep-alive message is built from the type alone; the node is not
							// passed.
							decodedMsg = new KeepAliveMessage(msgType);
						} else {
							// An unmatched child is only logged at trace level, and the loop moves
							// on to the next sibling.
							logger.trace(lookupStrings[68]+nodeName+lookupStrings[16]);
						}
						// A match always returns or throws, so decodedMsg is non-null here only
						// when this child matched.
						if (decodedMsg != null)
						{
							// For example, a header with type 3 placed before the element returns
							// the message, while a missing type leaves 0 and leads to the
							// exception below.
							if (msgType>0)
							{
								decodedMsg.setInstanceId(instanceId);
								decodedMsg.setMessageId(messageId);
								// A 401 status from the connection marks the message unauthorized;
								// any other status sets the flag to false.
								decodedMsg.setUnauthorized(message.getStatusCode() == 401);
								return decodedMsg;
							}
							logger.error(lookupStrings[70]);
							// Thrown inside the try, so the catch of Exception below catches it,
							// logs it a second time and replaces it with a new
							// InstantiationException whose message contains this one.
							throw new InstantiationException(lookupStrings[24]);
						}
					}
				}
			}
		} catch (SAXParseException exception) {
			// SAXParseException has to be caught before its parent SAXException; the failing line
			// number and system id are joined into the log text.
			String details = lookupStrings[45]
					+ exception.getLineNumber()
					+ lookupStrings[71]
					+ exception.getSystemId();
			logger.error(lookupStrings[55] + details);
			throw new InstantiationException(lookupStrings[23] + exception
					+ "");
		} catch (SAXException e) {
			logger.error(lookupStrings[51], e);
			throw new InstantiationException(lookupStrings[5] + e + "");
		} catch (Exception e) {
			// Catches anything else from parsing or from a message constructor, including
			// NumberFormatException, NullPointerException and the InstantiationException thrown
			// above.
			logger.error(lookupStrings[67], e);
			throw new InstantiationException(lookupStrings[10] + e
					+ "");
		} catch (Throwable t) {
			// Errors such as OutOfMemoryError are also logged and turned into an
			// InstantiationException, so a failure reaches the caller only as that checked type.
			logger.error(lookupStrings[50], t);
			throw new InstantiationException(lookupStrings[54]
					+ t + "");
		}

		// Reached only when nothing matched, so the returned value is null.
		return decodedMsg;
	}

}
