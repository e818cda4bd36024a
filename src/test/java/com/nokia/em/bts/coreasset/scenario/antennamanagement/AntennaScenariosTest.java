/*
 * Drives each antenna scenario from the factory with a queued reply. Each test checks the callback
 * line the Recorder builds and the text of the request sent to the BTS. Success cases check the
 * request type or its XML body. Failure cases run offline or answer with an error code, a reply of
 * the wrong kind or an ErrorMessage2, and they compare the code that each scenario kind reports.
 * The file case moves a real file between temporary folders.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nokia.em.bts.coreasset.message.CoreAssetInfo;
import com.nokia.em.bts.coreasset.message.FlagMessage;
import com.nokia.em.bts.coreasset.message.AntennaQueryResponse;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AntennaScenariosTest {

    /**
     * Gives each test fresh local and BTS-side folders, which are removed after the test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Recorder r = new Recorder();

    /** Starts the scenario with the BTS's reply queued and expects one callback. */
    private void answer(Scenario scenario, BtsMessage reply, String event) throws Exception {
        r.bts.reply(reply);
        scenario.start();
        r.expect(event);
    }

    private static FlagMessage flag() throws Exception {
        return new FlagMessage(0, Recorder.xml("<flag/>"));
    }

    @Test
    public void queryReadsGainAndTilt() throws Exception {
        answer(r.factory.createAntennaScenario(r, 3),
                new AntennaQueryResponse(0, Recorder.xml("<m><gain>1.5</gain><tilt>-2.0</tilt></m>")), "values 1.5 -2.0 3");
        assertTrue(r.sent(1).startsWith("AntennaQueryMessage"));
    }

    @Test
    public void queryFailures() throws Exception {
        // The query reports each failure with the antenna id. Offline it reports 85. An
        // ErrorMessage, even with code 0, gives 31. A flag reply gives 40, and an ErrorMessage2
        // gives 28.
        r.offline(r.factory.createAntennaScenario(r, 3), "queryFailed 85 3");
        answer(r.factory.createAntennaScenario(r, 3), new ErrorMessage(0, 0), "queryFailed 31 3");
        answer(r.factory.createAntennaScenario(r, 3), flag(), "queryFailed 40 3");
        answer(r.factory.createAntennaScenario(r, 3), new ErrorMessage2(0), "queryFailed 28 3");
    }

    @Test
    public void settingsAreWritten() throws Exception {
        // For a setting, an ErrorMessage with code 0 counts as success. A nonzero code such as 12
        // is passed on as the failure code.
        answer(r.factory.createAntennaRangeScenario(r, 2, 1.5f, 3f), new ErrorMessage(0, 0), "settingSucceeded 2");
        assertTrue(r.sent(1).startsWith("AntennaSettingMessage"));
        answer(r.factory.createAntennaFlagScenario(r, 4, true), new ErrorMessage(0, 12), "settingFailed 12 4");
        // Both scenarios send on the same connection, so the second request is the flag one, and
        // its body ends with the antenna id and the flag value.
        assertTrue(r.sent(2).endsWith("<antennaId>4</antennaId><flag>true</flag>"));
    }

    @Test
    public void settingFailures() throws Exception {
        r.offline(r.factory.createAntennaFlagScenario(r, 4, false), "settingFailed 85 4");
        answer(r.factory.createAntennaFlagScenario(r, 4, false), new ErrorMessage2(0), "settingFailed 28 4");
    }

    @Test
    public void configurationIsWritten() throws Exception {
        // Every configuration scenario reports complete for an ErrorMessage with code 0. Each one
        // adds one sent message, so the checked index runs from 1 to 4.
        answer(r.factory.createAntennaTiltScenario(r, 1, 1, 2.5f), new ErrorMessage(0, 0), "complete");
        assertTrue(r.sent(1).startsWith("AntennaConfigRequest"));
        answer(r.factory.createAntennaDataScenario(r, 4, 1.5f, new Byte[] {1, 2}), new ErrorMessage(0, 0), "complete");
        assertTrue(r.sent(2).endsWith("<antennaId>4</antennaId><value>1.5</value><data>1</data><data>2</data>"));
        answer(r.factory.createAntennaGainScenario(r, 4, 1f, 2f), new ErrorMessage(0, 0), "complete");
        assertTrue(r.sent(3).endsWith("<antennaId>4</antennaId><gain>1.0</gain><tilt>2.0</tilt>"));
        answer(r.factory.createAntennaIndexScenario(r, 4, 7), new ErrorMessage(0, 0), "complete");
        assertTrue(r.sent(4).endsWith("<antennaId>4</antennaId><index>7</index>"));
    }

    @Test
    public void configurationFailures() throws Exception {
        r.offline(r.factory.createAntennaIndexScenario(r, 4, 7), "error 85");
        // Configuration failures carry no antenna id. A code in the reply, here 9, is passed on
        // unchanged, while an ErrorMessage2 gives 68 here where the query gives 28.
        answer(r.factory.createAntennaIndexScenario(r, 4, 7), new ErrorMessage(0, 9), "error 9");
        answer(r.factory.createAntennaDataScenario(r, 4, null, null), flag(), "error 40");
        answer(r.factory.createAntennaGainScenario(r, 4, 1f, 2f), new ErrorMessage2(0), "error 68");
        answer(r.factory.createAntennaTiltScenario(r, 1, 0, 2.5f), new CoreAssetInfo(0, 36), "error 28");
    }

    @Test
    public void fileIsSentToTheBts() throws Exception {
        File file = new File(tmp.newFolder("local"), "antenna.xml");
        Files.write(file.toPath(), "config".getBytes());
        File btsFolder = tmp.newFolder("bts");
        // Points the file transfer side at the BTS-side folder, so the pulled file lands there and
        // can be read back at the end.
        r.bts.getFileTransferFactory().setBtsFolder(btsFolder);
        r.factory.createAntennaFileScenario(r, file).start();
        assertTrue(r.sent(1).startsWith("FileTransferRequest"));
        // The pull happens once the request has been seen. After it, the two queued replies, an
        // ErrorMessage with code 0 and then a CoreAssetInfo with 36, lead to the transferred
        // callback with the file's path.
        r.bts.getFileTransferFactory().pull("antenna.xml");
        r.bts.reply(new ErrorMessage(0, 0));
        r.bts.reply(new CoreAssetInfo(0, 36));
        r.expect("transferred " + file);
        assertEquals("config", new String(Files.readAllBytes(new File(btsFolder, "antenna.xml").toPath())));
        // The scenario of the first sent message must be deleted once the transfer has ended.
        r.closed(1);
    }

    @Test
    public void fileTransferFailures() throws Exception {
        File file = tmp.newFile("antenna.xml");
        r.offline(r.factory.createAntennaFileScenario(r, file), "transferFailed 85");
        answer(r.factory.createAntennaFileScenario(r, file), new ErrorMessage(0, 14), "transferFailed 14");
        // This reply and the CoreAssetInfo queued by the next call form one run: the code 0 is
        // accepted, and 37 where 36 is expected gives 301.
        r.bts.reply(new ErrorMessage(0, 0));
        answer(r.factory.createAntennaFileScenario(r, file), new CoreAssetInfo(0, 37), "transferFailed 301");
        answer(r.factory.createAntennaFileScenario(r, file), new ErrorMessage2(0), "transferFailed 28");
        // the scenario ends with no answer
        r.factory.createAntennaFileScenario(r, file).start();
        // The fourth sent message belongs to this run, after the three answered runs above.
        // Deleting its scenario with no answer gives 28.
        r.bts.deleteScenario(r.bts.awaitSent(4, 5000).get(3).getScenarioId());
        r.expect("transferFailed 28");
    }
}
