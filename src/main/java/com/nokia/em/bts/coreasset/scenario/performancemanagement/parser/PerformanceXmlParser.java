/*
 * Streams a performance XML file with StAX and passes each measured value to a
 * PerformanceDataSink. parseFile carries context across events: the latest timestamp taken from an
 * element attribute, the first node text, the latest cell id, and a flag that is on while inside a
 * measurement block. Each other element seen while the flag is on is reported with its name, its
 * text and that context. parseDate picks a time zone through findTimeZone, which memoises zones
 * per date string in zoneCache. The shared SimpleDateFormat and cache mean one instance should
 * parse one file at a time.
 */
package com.nokia.em.bts.coreasset.scenario.performancemanagement.parser;

import com.nokia.em.bts.coreasset.CoreAssetSettings;
import com.nokia.em.poseidon.util.file.FileUtil;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamReader;

/**
 * XML parser class for performance data.
 */
public class PerformanceXmlParser {

    /**
     * Entries are used by index: the date pattern, the URL prefix, element and attribute names, a
     * default zone ID, a zone ID prefix and the zone regex.
     */
    private static final String[] strings;

    // The string table is stored XOR-encoded and decoded when the class is loaded.
    static {
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "" };
        for (int i = 0; i < encoded.length; i++) {
            char[] chars = encoded[i].toCharArray();
            for (int j = 0; j < chars.length; j++) {
                int key;
                switch (j % 5) {
                    case 0: key = 88; break;
                    case 1: key = 81; break;
                    case 2: key = 63; break;
                    case 3: key = 127; break;
                    default: key = 47; break;
                }
                chars[j] = (char) (chars[j] ^ key);
            }
            encoded[i] = new String(chars).intern();
        }
        strings = encoded;
    }

    public static boolean debugFlag = false;

    /**
     * Kept per instance because parseDate changes its time zone on every call.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat(strings[0]);
    /**
     * Keyed by the whole date string, not the zone, so each distinct timestamp adds an entry, and
     * nothing removes them.
     */
    private Map<String, TimeZone> zoneCache = new HashMap<String, TimeZone>();
    private PerformanceDataSink sink;
    
    
    public PerformanceXmlParser(PerformanceDataSink sink) {
    	if (debugFlag) {
    		CoreAssetSettings.active = !CoreAssetSettings.active;
    	}
        this.sink = sink;
    }
    
    public void parse(File file) throws Exception {
        parseFile(file);
    }


    private void parseFile(File file) throws Exception {
        boolean cdata = false;
        String localName = "";
        Date date = null;
        String node = "";
        String cellid = "";
        
        // The absolute path is appended to a prefix and read through a URL stream rather than a
        // FileInputStream.
        URL url = new URL(strings[1] + file.getAbsolutePath());
        InputStream in = null;
        try {
        	in = url.openStream();
        	XMLInputFactory factory = XMLInputFactory.newInstance();
        	// External entity references in the document are not resolved.
        	factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
        	XMLStreamReader reader = factory.createXMLStreamReader(in);
	        while (reader.hasNext()) {
	            // Events other than start and end elements are ignored. Text is read only through
	            // getElementText, which leaves the reader on the element's end tag, so next()
	            // steps past it.
	            int next = reader.next();
	            switch (next) {
	            case XMLStreamConstants.START_ELEMENT: {
	                localName = reader.getLocalName();
	                if (strings[3].equals(localName)) {
	                    date = parseDate(reader.getAttributeValue(null, strings[4]));
	                } else if (strings[5].equals(localName) && node.length() == 0) {
	                    node = reader.getElementText();
	                } else if (strings[7].equals(localName)) {
	                    cellid = reader.getElementText();
	                } else if (localName.startsWith(strings[2])) {
	                    cdata = true;
	                } else if (cdata) {
	                    // date is still null and node and cellid are empty if their elements have
	                    // not appeared yet.
	                    sink.addValue(date, node, cellid, localName, reader.getElementText());
	                }
	                break;
	            }
	            case XMLStreamConstants.END_ELEMENT: {
	                if (reader.getLocalName().startsWith(strings[6])) {
	                    cdata = false;
	                }
	                break;
	            }
	            }
	        }
        } finally {
        	// Closes the stream even when parsing throws.
        	FileUtil.close(in);
        }
    }
    
    private Date parseDate(String source) throws ParseException {
        TimeZone timeZone = findTimeZone(source);
        dateFormat.setTimeZone(timeZone!=null ? timeZone : TimeZone.getTimeZone(strings[8]));
        Date date = dateFormat.parse(source);
        // The Calendar round trip returns a Date for the same instant that was parsed.
        Calendar c = Calendar.getInstance();
        c.setLenient(true);
        c.setTime(date);
        return c.getTime();
    }
    
    private TimeZone findTimeZone(String dateStr) {
        TimeZone cached = zoneCache.get(dateStr);
        if (cached != null) {
            return cached;
        }
        // The pattern is compiled on every cache miss. Groups 1 and 2 are joined after the prefix
        // to form the zone ID.
        Matcher matcher = Pattern.compile(strings[10]).matcher(dateStr);
        if (matcher.find()) {
            TimeZone tz = TimeZone.getTimeZone(strings[9] + matcher.group(1) + matcher.group(2));
            zoneCache.put(dateStr, tz);
            return tz;
        }
        // A failed match is not cached, so the regex runs again for that string on the next call.
        return null;
    }
}
