package com.nokia.em.bts.coreasset.scenario.fileoperation;

import com.nokia.em.bts.coreasset.CoreAssetSettings;
import com.nokia.em.bts.coreasset.message.StartFileTransferRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioFactory;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileEntry;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferCallbackImpl;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferException;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferHandler;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.NodeType;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;
import com.nokia.em.bts.rp.master.message.FileListMessage;
import com.nokia.em.bts.rp.master.message.FileListResponse;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.log4j.Logger;

/**
 * 
 * FileSetTransfer: Scenario that requests a file list from the BTS and transfers the listed files.
 * 
 */
public class FileSetTransfer implements Scenario
{
    /** Opaque switch; nothing sets it. */
    static int sharedState;

    private final Logger log;

    /** BtsConnection */
    private final BtsConnection connection;

    /** FileSetListener */
    private FileSetListener listener;

    /** System id */
    private int siteId;

    /** File name */
    private String fileName = null;

    /**
     * 'transferMode' flags the transfer mode. 'localDirectory' denotes the path of a local directory for storing the
     * transferred files. By default, 'localDirectory' would be set as null.
     */
    private int transferMode = -1;
    private File localDirectory = null;

    /** lists of names in transfer */
    protected List<String> pendingNames;
    protected List<String> startedNames;
    private List<FileTransferHandler> activeTransfers;

    /** scenario id */
    private int scenarioId;

    private int resultCode;

    private boolean notifyBts = false;

    /** node type for the scenario */
    private NodeType targetType = NodeType.BTS;

    /** maximum and current number of file list requests, used for retries on an empty file list */
    private int maxAttempts;
    private int attemptCount;

    /**
     * This parameter specifies delay in seconds for next retry to get file list.
     */
    private int retryDelay;

    /** Defines maximum time in milliseconds that the thread waits for the response */
    int timeout = -1;

    // true once the scenario has been started
    private boolean started = false;

    // XOR-encoded texts, decoded once when the class is loaded
    private static final String[] STRINGS;

    static
    {
        String[] encoded = new String[] { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
        for (int index = 0; index < encoded.length; index++)
        {
            encoded[index] = decode(encoded[index]);
        }
        STRINGS = encoded;
    }

    private static String decode(String value)
    {
        char[] chars = value.toCharArray();
        int index = 0;
        while (index < chars.length)
        {
            int key;
            switch (index % 5)
            {
                case 0:
                    key = 97;
                    break;
                case 1:
                    key = 114;
                    break;
                case 2:
                    key = 8;
                    break;
                case 3:
                    key = 121;
                    break;
                default:
                    key = 95;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        return new String(chars).intern();
    }

    public void setNotifyBts(boolean notifyBts)
    {
        this.notifyBts = notifyBts;
    }

    private class DefaultCallback extends FileTransferCallbackImpl
    {
        @Override
        public void fileSetTransferFailed(int errorCode)
        {
            listener.filesetTransferFailed(errorCode);
        }

        @Override
        public void fileTransferFailed(String fileName)
        {
            listener.fileTransferFailed(pendingNames.remove(0));
        }

        @Override
        public void onTransferStarted(String fileName, long fileSize)
        {
            listener.fileTransferStarted(startedNames.remove(0));
        }

        @Override
        public void fileTransferSucceeded(String fileName)
        {
            if (resultCode == 36)
            {
                listener.fileTransferSucceeded(fileName, pendingNames.remove(0));
                return;
            }

            listener.fileTransferSucceeded(fileName, pendingNames.remove(0), resultCode);
        }
    }

    /**
     * This constructor creates a function object for transferring files from BTS.
     * 
     * @param connection
     *            BtsConnection connection object
     * @param listener
     *            FileSetListener callback interface
     * @param siteId
     */
    public FileSetTransfer(BtsConnection connection, FileSetListener listener, int siteId)
    {

        this.listener = listener;
        this.siteId = siteId;
        this.log = Logger.getLogger(this.getClass());
        this.connection = connection;
        this.pendingNames = new CopyOnWriteArrayList<String>();
        this.startedNames = new CopyOnWriteArrayList<String>();
        this.activeTransfers = new CopyOnWriteArrayList<FileTransferHandler>();
    }

    /**
     * This constructor creates a function object for transferring files from BTS.
     * 
     * @param connection
     *            BtsConnection connection object
     * @param listener
     *            FileSetListener callback interface
     * @param siteId
     * @param targetType
     */
    public FileSetTransfer(BtsConnection connection, FileSetListener listener, int siteId, NodeType targetType)
    {
        this(connection, listener, siteId);
        this.targetType = targetType;
    }

    /**
     * This constructor creates a function object for transferring files from BTS. This is used when node type is
     * specified and BTS retries needs to be implemented if 0 files in list
     * 
     * @param connection
     *            BtsConnection connection object
     * @param listener
     *            FileSetListener callback interface
     * @param siteId
     * @param nodeType
     * @param maxAttempts
     * @param retryDelay
     */
    public FileSetTransfer(BtsConnection connection, FileSetListener listener, int siteId, NodeType nodeType,
                    int maxAttempts, int retryDelay)
    {
        this(connection, listener, siteId, nodeType);
        this.maxAttempts = maxAttempts;
        this.retryDelay = retryDelay;
    }

    /**
     * This constructor creates a function object for transferring files from BTS.
     * 
     * @param connection
     *            BtsConnection connection object
     * @param listener
     *            FileSetListener callback interface
     * @param siteId
     *            System Id
     * @param timeout
     *            timeout in ms.
     * @param nodeType
     */
    public FileSetTransfer(BtsConnection connection, FileSetListener listener, int siteId, int timeout,
                    NodeType nodeType)
    {
        this(connection, listener, siteId, nodeType);
        this.timeout = timeout;
    }

    /**
     * This constructor creates a function object for transferring specific files from BTS.
     * 
     * @param connection
     *            BtsConnection connection object
     * @param listener
     *            FileSetListener callback interface
     * @param siteId
     *            System Id
     * @param fileName
     *            fileName
     */
    public FileSetTransfer(BtsConnection connection, FileSetListener listener, int siteId, String fileName)
    {

        this(connection, listener, siteId);
        this.fileName = fileName;

    }

    /**
     * This constructor creates a function object for transferring specific files from BTS.
     * 
     * @param connection
     *            BtsConnection connection object
     * @param listener
     *            FileSetListener callback interface
     * @param siteId
     *            System Id
     * @param fileName
     *            fileName
     * @param nodeType
     */
    public FileSetTransfer(BtsConnection connection, FileSetListener listener, int siteId, String fileName,
                    NodeType nodeType)
    {

        this(connection, listener, siteId, fileName);
        this.targetType = nodeType;
    }

    /**
     * This constructor creates a function object for transferring specific files from BTS.
     * 
     * @param connection
     *            BtsConnection connection object
     * @param listener
     *            FileSetListener callback interface
     * @param siteId
     *            System Id
     * @param fileName
     *            fileName
     * @param localDirectory
     *            the File directory for saving the transferred files.
     */
    public FileSetTransfer(BtsConnection connection, FileSetListener listener, int siteId, String fileName,
                    File localDirectory)
    {
        this(connection, listener, siteId, fileName);
        this.localDirectory = localDirectory;
    }

    /**
     * @param connection
     *            BtsConnection connection object
     * @param listener
     *            FileSetListener callback interface
     * @param siteId
     *            System Id
     * @param fileName
     *            fileName
     * @param transferMode
     *            Flags to control transfer mode
     * @param timeout
     *            Maximum time in milliseconds that the thread waits for the response. If 0, or negative, the response
     *            is received without a timeout.
     */
    public FileSetTransfer(BtsConnection connection, FileSetListener listener, int siteId, String fileName,
                    int transferMode, int timeout)
    {
        this(connection, listener, siteId, fileName);
        this.transferMode = transferMode;
        this.timeout = timeout;
    }

    /**
     * Start the scenario
     * 
     */
    @Override
    public void start()
    {

        if (this.isStarted())
        {
            log.debug(STRINGS[16]);
            throw new IllegalStateException(STRINGS[15]);
        }
        else
        {
            this.setStarted(true);
        }

        // start transfer thread
        new TransferWorker(this).start();
    }

    /**
     * Stop scenario
     */
    @Override
    public boolean cancel()
    {
        // don't call listener anymore
        listener = new NullFileSetListener();

        if (connection != null)
        {
            log.debug(STRINGS[1]);
            connection.interruptScenario(scenarioId);
        }

        if (!activeTransfers.isEmpty())
        {

            log.debug(STRINGS[2]);

            for (FileTransferHandler handler : activeTransfers)
            {
                handler.cancel();
            }
        }

        log.debug(STRINGS[0]);

        return true;
    }

    private void setStarted(boolean started)
    {
        this.started = started;
    }

    protected boolean isStarted()
    {
        return started;
    }

    public NodeType getTargetType()
    {
        return targetType;
    }

    public void setTargetType(NodeType targetType)
    {
        this.targetType = targetType;
    }

    protected Object sendRequest(int timeout)
    {
        // transfer disabled: report failure and stop
        if (CoreAssetSettings.isOffline())
        {
            log.debug(STRINGS[6]);
            listener.filesetTransferFailed(85);
            return true;
        }

        // count attempts
        attemptCount++;
        scenarioId = connection.createScenario();

        // request the file list from BTS

        StartFileTransferRequest request;

        if (transferMode != -1)
        {
            request = new StartFileTransferRequest(scenarioId, siteId, fileName, transferMode, targetType);
        }
        else
        {
            request = new StartFileTransferRequest(scenarioId, siteId, fileName, targetType);
        }

        if (!connection.sendToBTS(request))
        {
            log.error(STRINGS[5]);
            listener.filesetTransferFailed(37);
            connection.deleteScenario(scenarioId);
            return null;
        }

        BtsMessage btsResponse = null;

        if (timeout > 0)
        {
            btsResponse = connection.receiveFromBTS(scenarioId, timeout);
        }
        else
        {
            btsResponse = connection.receiveFromBTS(scenarioId);
        }

        if (btsResponse instanceof ErrorMessage2)
        {
            log.debug(STRINGS[3]);
            connection.deleteScenario(scenarioId);
            listener.filesetTransferFailed(68);
            return false;
        }
        else if (btsResponse instanceof FileListResponse)
        {

            return handleResponse(btsResponse);

        }
        else
        {
            log.error(STRINGS[4]);

            if (connection.isBTSConnected())
            {
                listener.filesetTransferFailed(28);
            }

            else
            {
                listener.filesetTransferFailed(87);
            }

            // delete scenario for startfiletranfer request
            connection.deleteScenario(scenarioId);
            return null;
        }
    }

    private Object handleResponse(BtsMessage btsResponse)
    {
        Object response = null;
        FileListResponse message = (FileListResponse) btsResponse;

        resultCode = message.getResultCode();
        List<FileEntry> fileList = message.getFiles();

        if (fileList.size() > 0)
        {
            ScenarioFactory.setFileTransferSession(fileList.get(0));
            List<String> filesTransferred = new ArrayList<String>();
            // start file transfer for each file
            for (FileEntry entry : fileList)
            {

                String fileName = new String(entry.getNameBytes());

                if (entry.getType().equalsIgnoreCase(STRINGS[11])
                                || entry.getLocation().equalsIgnoreCase(STRINGS[9])
                                || fileName.equalsIgnoreCase(STRINGS[8])
                                || entry.getPath().equalsIgnoreCase(STRINGS[13]))
                {
                    listener.fileTransferFailed(entry.getPath());
                    continue;
                }

                // create FileTranfer object to transfer the file

                FileTransferHandler transfer = connection.getFileTransferFactory().createFileTransfer();

                transfer.setFileEntry(entry);

                if (localDirectory != null)
                {
                    // set local destination file name,
                    // this is to save file name with specified path
                    // which can be directly used in file writing operation
                    File extractedFile = new File(entry.getPath());
                    transfer.setLocalPath(new File(localDirectory, extractedFile.getName()).getPath());
                }

                try
                {

                    pendingNames.add(entry.getPath());
                    startedNames.add(entry.getPath());

                    activeTransfers.add(transfer);
                    transfer.transfer(new DefaultCallback());
                    activeTransfers.remove(transfer);
                    // If files transferred with success.
                    filesTransferred.add(entry.getPath());
                }
                catch (FileTransferException e)
                {
                    pendingNames.remove(entry.getPath());
                    startedNames.remove(entry.getPath());
                    activeTransfers.remove(transfer);
                    // a missing file (404) is not reported as failed
                    if (e.getErrorCode() != 404)
                    {
                        listener.fileTransferFailed(entry.getPath());
                    }

                }
            }

            if (notifyBts)
            {
                connection.sendToBTS(new FileListMessage(scenarioId, filesTransferred, siteId));
            }
            else
            {
                connection.sendToBTS(new FileListMessage(scenarioId, filesTransferred));
            }

            // wait up to 3 s for the reply to the file list message
            connection.receiveFromBTS(scenarioId, 3 * 1000L);

            connection.deleteScenario(scenarioId);
            listener.filesetTransferFinished();
            response = true;
        }
        else
        {
            // delete scenario for filelist response, in case if it failed
            connection.deleteScenario(scenarioId);

            // no files listed: retry while attempts remain if the result code is 27
            if (resultCode == 27 && attemptCount < maxAttempts)
            {
                log.debug(STRINGS[12] + retryDelay + STRINGS[10] + attemptCount);
                try
                {
                    synchronized (this)
                    {
                        this.wait(Math.max(1, retryDelay * 1000));
                    }
                }
                catch (InterruptedException e)
                {
                    log.error(STRINGS[7] + siteId);
                    Thread.currentThread().interrupt();
                    return false;
                }

                // stopped while waiting: ask the BTS no more
                if (listener instanceof NullFileSetListener)
                {
                    return false;
                }

                response = sendRequest(timeout);
            }
            else
            {
                log.error(STRINGS[14]);
                listener.filesetTransferFailed(66);
                return false;
            }
        }
        return response;
    }

}
