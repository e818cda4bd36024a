/*
 * Builds a list of files and their numeric type codes from an item list. The constructor reads the
 * header from the given node, then treats each child of that node as one item and scans the item's
 * children for a filename element and a code element. Code text is turned into a number through a
 * fixed table of four known values (36, 37, 122, 123), and any other text becomes 0. Each item
 * that has both parts adds a Flags entry to the list and a name-to-code entry to the map, which
 * hasUnknownCode then checks.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.coreasset.scenario.techlogfiles.Flags;
import com.nokia.em.bts.rp.master.message.MasterMessage;
import com.nokia.em.bts.rp.master.tool.MasterXmlTool;

/**
 * Message that carries a list of files, each with a type code.
 */
public class TechLogFileListMessage extends MasterMessage {

    /**
     * @param opCode Opcode of this message
     * @param node node holding the file entries
     */
    @SuppressWarnings({"unqualified-field-access", "unqualified-method-access"})
	public TechLogFileListMessage(int opCode, Node node) throws Exception {

        super(opCode);

        logger = Logger.getLogger(getClass());
        
        String filename;
        
        setHeader(MasterXmlTool.readHeader(node));

        // Process the item nodes
        NodeList nl = node.getChildNodes();

        // An item that throws is logged by the catch below and the loop moves on, so one bad item
        // drops only itself.
        for (int i = 0; i < nl.getLength(); i++) {

            try {

                NodeList nl2 = nl.item(i).getChildNodes();

                // Reset for each item so a filename from an earlier item is never paired with this
                // item's code.
                filename = null;

                // A code only counts for the item that carried it
                currentCode = -1;

                for (int j = 0; j < nl2.getLength(); j++) {

                    Node node2 = nl2.item(j);

                    // Children with no content of their own, such as empty elements, are skipped,
                    // which keeps the getFirstChild calls below from returning null.
                    if (!node2.hasChildNodes()) {

                        continue;
                    }

                    if (node2.getNodeName().equals(keys[4])) {

                        filename = node2.getFirstChild().getNodeValue().trim();
                    }
                    else if (node2.getNodeName().equals(keys[9])) {

                        // parseCode never returns -1, so any item with a code element passes the
                        // check below, with unmatched text giving 0.
                        currentCode = parseCode(node2);
                    }
                    else {

                        logger.error(keys[7] + node2.getNodeName());
                    }
                }

                // Example: filename text "a.log" and code text equal to keys[2] give currentCode
                // 36, so both collections get a.log with 36.
                if ((filename != null) && (currentCode != -1)) {

                    logger.trace(keys[6] + filename + keys[8] + currentCode);
                    // A repeated filename replaces its map entry but adds a second list entry, so
                    // the two collections can differ in size.
                    codesByName.put(filename, currentCode);
                    files.add(new Flags(filename, currentCode));
                }
            }
            catch (Exception e) {

                logger.error(keys[5], e);
            }
        }
    }

    /**
     * @return the parsed files
     */
    public List<Flags> getFiles() {

        return files;
    }

    /**
     * 
     * @return true if there are no files or any file has a code other than 36
     */
    public boolean hasUnknownCode() {
    	
        // An empty list is reported as unknown.
        if (files.isEmpty()) {
        	
            return true;
        }

        // Walks the map, so for a repeated filename only its last code is checked.
        for (String file : codesByName.keySet()) {

            if (codesByName.get(file) != 36) {

                return true;
            }
        }
        return false;
    }

    private List<Flags> files = new ArrayList<Flags>();

    private final static String tagName1 = decode("");

    private final static String tagName2 = decode("");

    private final static String tagName3 = decode("");

    private final static String tagName4 = decode("");

    private final static String tagName5 = decode("");

    private final static String tagName6 = decode("");

    private int currentCode;

    private Logger logger;
    private Map<String, Integer> codesByName = new HashMap<String, Integer>();
    
    private int parseCode(Node node){

        String codeInNode = node.getFirstChild().getNodeValue().trim();
        // an unknown code is kept as 0, so that hasUnknownCode reports it
        return knownCodes.getOrDefault(codeInNode, 0);
    }

    /**
     * Maps the four code texts in keys[0..3] to their numbers, wrapped as unmodifiable so the
     * shared static table cannot be changed.
     */
    private static Map<String, Integer> buildCodeMap() {

        Map<String, Integer> codes = new HashMap<String, Integer>();
        codes.put(keys[2], 36);
        codes.put(keys[3], 37);
        codes.put(keys[1], 122);
        codes.put(keys[0], 123);
        return Collections.unmodifiableMap(codes);
    }

    /**
     * The constructor uses index 4 as the filename tag, 9 as the code tag, 5 and 7 as error text,
     * 6 and 8 as trace text, and 0 to 3 as code texts.
     */
    private final static String[] keys = {
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode("")
    };

    // Built after keys, which it reads
    private final static Map<String, Integer> knownCodes = buildCodeMap();

    /**
     * Decodes an obfuscated string constant.
     */
    private static String decode(String encoded) {
        // Each char is XORed with a mask picked by its index mod 5 (75, 80, 126, 15, 37 in turn),
        // so index 7 uses 126; applying it twice gives back the input.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 75;
                    break;
                case 1:
                    mask = 80;
                    break;
                case 2:
                    mask = 126;
                    break;
                case 3:
                    mask = 15;
                    break;
                default:
                    mask = 37;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }
}
