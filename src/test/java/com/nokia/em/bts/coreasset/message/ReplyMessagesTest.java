/*
 * Builds reply message classes directly from DOM elements and checks how each one reads its
 * fields. Integer codes are trimmed, and long fields hold values beyond the int range. Decimals
 * come back as floats, and missing elements give -1 or null. A code that is not a number throws
 * NumberFormatException.
 */
package com.nokia.em.bts.coreasset.message;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.util.Collections;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Element;

import com.nokia.em.bts.rp.master.filetransfer.FileEntry;

public class ReplyMessagesTest {

    /** The root element of the XML text, as the parser hands a message element to its class. */
    static Element xml(String text) throws Exception {
        // The text is parsed as UTF-8 with default factory settings, and the root element is
        // returned, so the classes look up tags starting from that root.
        return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(text.getBytes("UTF-8"))).getDocumentElement();
    }

    @Test
    public void createResponseReadsCodeDurationAndOfferedFile() throws Exception {
        // " 34 " with spaces still reads as 34, and a duration of 3000000000 is above the int
        // maximum, so it comes back as a long.
        CreateScenarioResponse m = new CreateScenarioResponse(5, xml("<m><code> 34 </code><duration>3000000000</duration><fileEntry>"
                + "<name>log.xml</name><host>10.0.0.1</host><user>bts</user><password>pw</password></fileEntry></m>"));
        assertEquals(34, m.getCode());
        assertEquals(3000000000L, m.getDuration());
        FileEntry f = m.getFileEntry();
        assertEquals("log.xml", f.getName());
        assertEquals("10.0.0.1", f.getHost());
        assertEquals("bts", f.getUser());
        // The file entry returns its password as a char array.
        assertArrayEquals("pw".toCharArray(), f.getPassword());
    }

    @Test
    public void absentValuesAreMinusOneOrNull() throws Exception {
        CreateScenarioResponse created = new CreateScenarioResponse(5, xml("<m><other>1</other></m>"));
        // With no code, duration or file entry present, the getters give -1, -1 and null.
        assertEquals(-1, created.getResultCode());
        assertEquals(-1, created.getDuration());
        assertNull(created.getFileEntry());
        // A delta of 0f demands exact equality; -1f, 1.5f and -2.25f are exact in binary floating
        // point, so this holds.
        assertEquals(-1f, new AntennaQueryResponse(5, xml("<m/>")).getTilt(), 0f);
    }

    @Test(expected = NumberFormatException.class)
    public void aCodeThatIsNoNumberFailsTheDecode() throws Exception {
        // The text "OK" where a result code is expected fails in the constructor with
        // NumberFormatException.
        new AckMessage(5, xml("<m><resultCode>OK</resultCode></m>"));
    }

    @Test
    public void antennaValuesAreDecimals() throws Exception {
        AntennaQueryResponse m = new AntennaQueryResponse(5, xml("<m><gain>1.5</gain><tilt>-2.25</tilt></m>"));
        assertEquals(1.5f, m.getGain(), 0f);
        assertEquals(-2.25f, m.getTilt(), 0f);
    }

    @Test
    public void btsParametersById() throws Exception {
        BtsIdReplyMessage m = new BtsIdReplyMessage(5, xml("<m><parameters><parameter><id>427</id>"
                + "<value>9876543210</value></parameter><parameter><id>1</id><value>2</value></parameter></parameters></m>"));
        // Parameters are keyed by a Long id, and the value 9876543210 is beyond the int range, so
        // both must be read as longs.
        assertEquals(Long.valueOf(9876543210L), m.getParameters().get(427L));
        // There is one map entry per parameter element, so the size is 2.
        assertEquals(2, m.getParameters().size());
    }

    @Test
    public void transferProgressInBytes() throws Exception {
        NodeConfigMessage m = new NodeConfigMessage(5, xml("<m><transferredBytes>3000000000</transferredBytes>"
                + "<totalBytes>4000000000</totalBytes></m>"));
        // Both byte counts are beyond the int maximum and are read back exactly as longs.
        assertEquals(3000000000L, m.getTransferredBytes());
        assertEquals(4000000000L, m.getTotalBytes());
    }

    @Test
    public void classesWithEmptyHiddenTagsLoadAndMatchNothing() throws Exception {
        Element e = xml("<m><state>on</state></m>");
        // None of these classes picks up the text "on". The state is -1, the flag is true, the
        // result code is -1, isEnabled is false, and the file list is empty.
        assertEquals(-1, new StateMessage(5, e).getState());
        assertTrue(new FlagMessage(5, e).getFlag());
        assertEquals(-1, new CoreAssetStatusMessage(5, e).getResultCode());
        assertFalse(new CoreAssetFileTransferMessage(5, e).isEnabled());
        assertEquals(Collections.emptyList(), new TechLogFilesMessage(5, e).getTechLogFiles());
        ResultFileMessage fileMessage = new ResultFileMessage(5, e);
        assertEquals(-1, fileMessage.getMessageType());
        assertNull(fileMessage.getFileTransfer());
        // An element holding only text gives a CodeMessage code of -1.
        assertEquals(-1, new CodeMessage(5, xml("<m>text</m>")).getCode());
        // Built from a plain int, ScenarioStatusMessage returns that status unchanged.
        assertEquals(34, new ScenarioStatusMessage(5, 34).getStatus());
    }
}
