/*
 * Starts a commissioning exchange with the BTS on a background CommissioningTask and passes each
 * file's transfer outcome to a CommissioningListener. The task adds every queued file name to both
 * sentFileNames and pendingFileNames, and the inner FileTransferCallback removes the head of both
 * lists on every outcome, so the two lists work as FIFO queues that expect outcomes in queueing
 * order. The static skipRetry flag is shared by all instances and by the task.
 */
package com.nokia.em.bts.coreasset.scenario.commissioning;

import com.nokia.em.bts.coreasset.CoreAssetSettings;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferCallbackImpl;
import com.nokia.em.bts.rp.master.message.BtsMessage;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.log4j.Logger;

/**
 * Scenario that sends SCENARIO_START to the master RP, takes the BTS id from the BTS_INFO
 * response and starts the transfer of the listed files with FILE_LIST messages.
 */
public class CommissioningScenario implements Scenario
{
	final private static String debugMessage = decode("");
	final Logger logger;
	final BtsConnection connection;
	final CommissioningListener listener;
	//list of sent file names
	protected List<String> sentFileNames;
	protected List<String> pendingFileNames;
	
	BtsMessage.NodeType target = BtsMessage.NodeType.BTS;
	/**
	 * Shared by every instance; the task reads it once per run and may invert it, and with it set
	 * a run stops after its first file or fails even on an accepted error.
	 */
	public static boolean skipRetry;

    public CommissioningScenario(CommissioningListener listener,
                                 BtsConnection connection) {
        logger = Logger.getLogger(getClass());

        this.listener = listener;
        this.connection = connection;
        // Copy-on-write lists let the task add names while callbacks remove them without extra
        // locking.
        sentFileNames = new CopyOnWriteArrayList<String>();
        pendingFileNames = new CopyOnWriteArrayList<String>();

        checkCommissionRetry();
	}

    public CommissioningScenario(CommissioningListener listener,
                                 BtsConnection connection, BtsMessage.NodeType target) {
        this(listener, connection);
        this.target = target;
    }

	@Override
	public void start()
	{
		// Returns at once; cancel() does not stop the thread started here.
		new CommissioningTask(this).start();
	}

    @Override
	public boolean cancel() {
        logger.debug(debugMessage);
        return true;
	}
	
	class FileTransferCallback extends FileTransferCallbackImpl {
		@Override
		public void fileTransferSucceeded(String fileName) {
			// Each callback must match one earlier add, else remove(0) throws
			// IndexOutOfBoundsException.
			pendingFileNames.remove(0);
			listener.onSuccess(fileName, sentFileNames.remove(0));
		}
		
		@Override
		public void fileTransferFailed(String fileName) {
			pendingFileNames.remove(0);
			listener.onFailure(sentFileNames.remove(0));
		}
		
        @Override
		public void fileTransferSkipped(String filename, long numberOfBlocks)
		{
			sentFileNames.remove(0);
			listener.onSkipped(pendingFileNames.remove(0));
		}
	}

    private void checkCommissionRetry()
    {
        // With skipRetry set, each new instance inverts the global toggleFlag, so two
        // constructions in a row restore it.
        if (skipRetry) {
            CoreAssetSettings.toggleFlag = !CoreAssetSettings.toggleFlag;
        }
    }

    // XOR decoding of the obfuscated string constant
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // Key repeats every five characters by index; e.g. index 7 gives 7 % 5 = 2, key 87.
            switch (i % 5) {
                case 0:
                    key = 124;
                    break;
                case 1:
                    key = 10;
                    break;
                case 2:
                    key = 87;
                    break;
                case 3:
                    key = 108;
                    break;
                default:
                    key = 119;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
