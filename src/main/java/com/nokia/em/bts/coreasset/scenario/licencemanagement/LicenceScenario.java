/*
 * Requests licences from a BTS connection and also acts as a snapshot provider that saves the last
 * licence response. start rejects reuse while running, unregisters from CoreAssetSettings and
 * hands the work to a LicenceRequestTask, which fills the package-private fields and reports to
 * listener. cancel swaps the listener for a LicenceCancelTask and interrupts the current scenario
 * id. For snapshots, save writes response to a file under the snapshot folder on a background
 * thread, reporting progress and finally taskFinished to the given SnapshotProgress.
 */
package com.nokia.em.bts.coreasset.scenario.licencemanagement;

import com.nokia.em.bts.coreasset.CoreAssetSettings;
import com.nokia.em.bts.coreasset.message.LicenceResponseMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage.NodeType;
import com.nokia.em.bts.rp.master.snapshot.SnapshotProgress;
import com.nokia.em.bts.rp.master.snapshot.SnapshotProvider;
import com.nokia.em.bts.rp.master.tool.MasterXmlTool;
import com.nokia.em.bts.rp.master.tool.ScenarioThread;
import com.nokia.em.poseidon.services.snapshot.save.SnapshotSaveTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collection;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;

public class LicenceScenario implements Scenario, SnapshotProvider {
    /**
     * These package-private fields are read and written directly by LicenceRequestTask, so task
     * and scenario share state without accessors.
     */
    BtsConnection connection;
    LicenceListener listener;
    String requestData;
    long timeout;
    boolean started;
    /**
     * Replaced only after a successful reply; until then saveFile writes no text.
     */
    String response = "";

    private static final String NAME;
    private static final String FILE_NAME;

    private static final int DEFAULT_PROGRESS = 10000;

    // how long to wait for a response from the BTS
    protected static final long RECEIVE_TIMEOUT = 120000L;

    /**
     * Set when LicenceRequestTask creates the scenario; it stays 0 until then, so a cancel before
     * start interrupts id 0.
     */
    int scenarioId;

    Logger log;

    /**
     * Defaults to BTS; only the five-argument constructor or setNodeType changes it.
     */
    NodeType nodeType = NodeType.BTS;

    // XOR-encoded message texts
    private static final String[] TEXTS;

    static {
        FILE_NAME = decode("");
        NAME = decode("");
        String[] encoded = new String[] { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "" };
        TEXTS = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            TEXTS[i] = decode(encoded[i]);
        }
    }

    /**
     * Same position-modulo-5 XOR scheme as in LicenceRequestTask, but with its own keys.
     */
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 81;
                    break;
                case 1:
                    key = 118;
                    break;
                case 2:
                    key = 122;
                    break;
                case 3:
                    key = 81;
                    break;
                default:
                    key = 47;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public LicenceScenario(BtsConnection connection, LicenceListener listener, String requestData, long timeout) {
        // The logger is named after the runtime class, so subclasses log under their own name.
        log = Logger.getLogger(this.getClass());
        this.connection = connection;
        this.listener = listener;
        this.requestData = requestData;
        this.timeout = timeout;
    }

    public LicenceScenario(BtsConnection connection, LicenceListener listener, String requestData, long timeout,
            NodeType nodeType) {
        this(connection, listener, requestData, timeout);
        this.nodeType = nodeType;
    }

    void loadLicences() {

        // Reads the stored licence XML from a path built under the data location; readXml yields
        // null when nothing usable is read.
        Element e = MasterXmlTool.readXml(CoreAssetSettings.getDataLocation().getFile() + File.separator
                + TEXTS[24] + File.separator + TEXTS[23]
                + TEXTS[21]);
        if (e == null) {
            log.error(TEXTS[22]);
            try {
                ScenarioThread.sleep(200);
            } catch (Exception ex) {
            }
            // Failure code 10 is used both for a missing document and for a parse failure below.
            listener.scenarioFailed(10);
            return;
        }
        try {
            // The stored document is parsed through the same response class as a live reply, with
            // 0 in place of a scenario id.
            LicenceResponseMessage msg = new LicenceResponseMessage(0, e);
            LicenceEntry[] fl = msg.getLicences();
            listener.licencesReceived(fl);
        } catch (Exception e2) {
            log.error(TEXTS[20], e2);
            try {
                Thread.sleep(200);
            } catch (Exception ex) {
            }
            listener.scenarioFailed(10);
            return;
        }
    }

    @Override
    public void start() throws IllegalStateException {
        // started is cleared only in LicenceRequestTask.cleanup, so a second start while a request
        // is running throws.
        if (started) {
            throw new IllegalStateException(TEXTS[26]);
        }

        // Unregistered before the request; the task registers it again only on a success status.
        CoreAssetSettings.unregister(this);
        started = true;
        (new LicenceRequestTask(this)).start();
    }

    @Override
    public boolean cancel() throws IllegalStateException {
        // Replacing the listener sends any result that arrives after cancel to LicenceCancelTask
        // instead of the caller's listener.
        listener = new LicenceCancelTask(this);
        if (connection != null) {
            log.debug(TEXTS[0]);
            // The interrupt targets the id stored by the running task.
            connection.interruptScenario(scenarioId);
        }

        // The result does not depend on whether an interrupt was sent.
        return true;
    }

    public Collection getSavingTasks(SnapshotSaveTask task) {
        // The list always holds exactly one entry, a text label.
        ArrayList l = new ArrayList();
        l.add(TEXTS[25]);
        return l;
    }

    public boolean isLocalisationRequired() {
        return true;
    }

    public void save(final String url, final SnapshotSaveTask saveTask, final SnapshotProgress sp) {
        (new ScenarioThread() {
            @Override
            protected Object execute() {
                saveFile(url, sp);
                return null;
            }

        }).start();

    }

    private void saveFile(String snapshotFolder, SnapshotProgress progress) {
        OutputStreamWriter fos = null;
        boolean failed = false;

        progress.startTask(TEXTS[11], 7, 10000, this.isLocalisationRequired());
        new File(snapshotFolder + File.separator + TEXTS[4]).mkdir();

        File f = new File(snapshotFolder + File.separator + TEXTS[1]
                + File.separator + TEXTS[2] + TEXTS[12]);

        try {

            // false opens in overwrite mode, replacing any earlier file at this path.
            fos = new OutputStreamWriter(new FileOutputStream(f, false));

            fos.write(response);
        } catch (IOException e) {
            failed = true;
            progress.updateTask(TEXTS[5], 4, this.isLocalisationRequired());
            log.error(TEXTS[8]);
        } finally {
            try {
                fos.close();
                // Success is reported only when both write and close went through; a failing close
                // reports its own error step instead.
                if (!failed) {
                    progress.updateTask(TEXTS[3], 8, this.isLocalisationRequired());
                    log.debug(TEXTS[16]);
                }
            } catch (Exception e) {
                progress.updateTask(TEXTS[15], 4, this.isLocalisationRequired());
                log.error(TEXTS[18]);
            }
        }
        // Reached after both the success and the failure paths, so the progress tracker learns the
        // task ended either way.
        progress.taskFinished(this);
    }

    public void cancel(SnapshotProgress progress) {
        // Only notifies the progress object; a save thread that is already running keeps going.
        progress.taskCancelled(this);
    }

    public int getSavingPriority() {
        return 2;
    }

    public void stopProcess(int processId) {
    }

    /**
     * @return the nodeType
     */
    public NodeType getNodeType() {
        return nodeType;
    }

    /**
     * @param nodeType
     *            the nodeType to set
     */
    public void setNodeType(NodeType nodeType) {
        this.nodeType = nodeType;
    }

    /**
     * @return the licence response received from the BTS
     */
    public String getResponse() {
        // Holds the content of the last successful reply.
        return response;
    }
}
