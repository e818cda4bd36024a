/*
 * Checks the body each request message class builds from its constructor arguments, by matching
 * the end of BtsMessage.toString after the "] " separator. Unset optional numbers show as -1,
 * unset strings as empty text, and lists in List.toString form. A FileEntry shows as its name,
 * host, user and password separated by spaces.
 */
package com.nokia.em.bts.coreasset.message;

import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwManagementState;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.ScenarioEntry;
import com.nokia.em.bts.rp.master.filetransfer.FileEntry;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.NodeType;

public class RequestMessagesTest {

    /** The stand-in BtsMessage shows the body a request sends at the end of its text. */
    private static void assertBody(String body, BtsMessage request) {
        // The whole string is the failure message, so a mismatch shows everything, while endsWith
        // checks only the body.
        assertTrue(request.toString(), request.toString().endsWith("] " + body));
    }

    @Test
    public void createScenarioCarriesNameWithParametersOrMode() {
        // The name is followed by the parameter text, or by an empty string when no parameters are
        // given, or by the mode number.
        assertBody("gain level=2", new CreateScenarioMessage(1, "gain", "level=2", NodeType.BTS));
        // "reset " ends in a space because the missing parameter text is empty.
        assertBody("reset ", new CreateScenarioMessage(1, "reset", NodeType.BTS));
        assertBody("/tests/a.xml 3", new CreateScenarioMessage(1, "/tests/a.xml", 3, NodeType.BTS));
    }

    @Test
    public void fileTransferRequestNamesTheFileAndTheServerLogin() {
        FileEntry file = new FileEntry("sw.zip", "10.0.0.2:2121", "ftp", "secret".toCharArray());
        // The boolean comes first, followed by the file entry's four fields.
        assertBody("true sw.zip 10.0.0.2:2121 ftp secret", new FileTransferRequest(4, true, file, NodeType.BTS));
    }

    @Test
    public void techLogRequestForms() {
        // A ScenarioEntry prints as id=value, so id 427 with value 5 gives [427=5]; its third
        // value is not shown.
        assertBody("bts level [427=5]", new TechLogRequest(2, "bts", "level",
                Collections.singletonList(new ScenarioEntry(427L, 5L, "bts"))));
        // Without a target the body starts with a space, and the empty list shows as [].
        assertBody(" trace []", new TechLogRequest(2, "trace", NodeType.BTS));
        assertBody("set  [a.log, b.log]", new TechLogRequest(2, "set", Arrays.asList("a.log", "b.log"), NodeType.BTS));
    }

    @Test
    public void optionalValuesThatAreNotGiven() {
        // Code 119 with no file name gives two spaces around the empty name, then -1.
        assertBody("119  -1", new StartFileTransferRequest(3, 119));
        assertBody("7 f.dat -1", new StartFileTransferRequest(3, 7, "f.dat", NodeType.BTS));
        assertBody("[1, 2] true -1", new ScenarioStartRequest(3, Arrays.asList(1, 2), true, NodeType.BTS));
        assertBody("-1", new ResetMessage(3, NodeType.BTS));
        // ScenarioStartMessage sends an empty body.
        assertBody("", new ScenarioStartMessage(3, NodeType.BTS));
    }

    @Test
    public void hwManagementRequestSendsStatusAndNodeValues() {
        HwManagementState state = new HwManagementState();
        state.setStatus(HwManagementState.Status.ACTIVE);
        state.setNode0("a");
        state.setNode10("k");
        // The status is printed first, then eleven node values from node0 to node10, with unset
        // ones shown as null.
        assertBody("ACTIVE [a, null, null, null, null, null, null, null, null, null, k]",
                new HwManagementMessage(6, state, NodeType.BTS));
    }
}
