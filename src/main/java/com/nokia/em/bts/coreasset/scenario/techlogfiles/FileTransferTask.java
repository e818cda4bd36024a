/*
 * Downloads one file from a base station connection on a worker thread, retrying up to
 * MAX_ATTEMPTS times, and hands the result to a FileTransferThread. Each call to run goes through
 * transferFile, which calls downloadFile once per attempt and waits retryDelay milliseconds
 * between attempts. The cancelled and finished flags are volatile because cancel and isFinished
 * are called from other threads while run is working. cancel stops the current session and sends a
 * cleanup message to the connection.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import java.io.File;
import java.util.Optional;

import org.apache.log4j.Logger;

import com.nokia.em.poseidon.util.file.diskspace.DiskSpaceException;

public class FileTransferTask implements Runnable {
	
	static final int UNSET = -1;

	private Logger logger = Logger.getLogger(this.getClass());

	private com.nokia.em.bts.rp.master.connection.BtsConnection connection;
    private com.nokia.em.bts.rp.master.filetransfer.FileEntry transferInfo;
	private FileTransferThread resultSink;
	private com.nokia.em.bts.rp.master.filetransfer.FileSetHandle transferListener;
	private com.nokia.em.bts.rp.master.filetransfer.FileTransferHandler transferSession;

	private String fileName = "";
	
	private int scenarioId;
	private int retryDelay;
	
	private volatile boolean cancelled = false;
	private volatile boolean finished = false;
	
	public FileTransferTask(com.nokia.em.bts.rp.master.connection.BtsConnection connection,com.nokia.em.bts.rp.master.filetransfer.FileEntry transferInfo,
							FileTransferThread resultSink, com.nokia.em.bts.rp.master.filetransfer.FileSetHandle transferListener,int scenarioId, int downloadDelay){
		this.connection = connection;
		this.transferInfo = transferInfo;
		this.resultSink = resultSink;
		this.transferListener = transferListener;
		this.scenarioId = scenarioId;
		this.retryDelay = downloadDelay;

        // A null name becomes empty, so run and cancel treat a nameless entry as having nothing to
        // transfer.
        fileName = Optional.ofNullable(this.transferInfo.getFileName()).orElse("");
	}
	
	@Override
	public void run() {
		if (fileName == null || fileName.trim().length() == 0) {
			logger.debug(strings[2]);
		} else {
			logger.debug(strings[4] + fileName);
			
			try {

				transferFile();

			} catch (DiskSpaceException e) {

				transferListener.fileSetTransferFailed(UNSET);
				logger.debug(strings[3]);
				if ( DebugFlags.debug ) {
					logger.debug(strings[2]);
				}
			}
		}
		// This is reached after a normal return or a disk-space failure. An unchecked exception
		// from transferFile leaves the flag false.
		finished = true;
	}
	
	
	protected void transferFile() throws DiskSpaceException {
		
		File f = null;
		NamedFile fileRecord;
		int attempts = 0;

        boolean debug = DebugFlags.debug;
		
		fileName = fileName.trim();
        String resolvedName = TransferHelper.sanitizeName(fileName);

		
		// An attempt succeeds only with a non-empty file outside debug mode. If three attempts
		// each return null, return an empty file or throw, then attempts reaches 3 and the failure
		// branch below runs. A success on the third try breaks with attempts at 2.
		while ( attempts < MAX_ATTEMPTS ) {
			// The flag is checked only at the start of each attempt, so a cancel stops further
			// retries but does not interrupt the pause.
			if ( cancelled ) break;
			try {
				f = downloadFile();
				if ( f != null ) {
					if ((f.length() > 0) && ( !debug )){
						break;
					}
				}
			} catch (Exception e) {
				logger.error(strings[5], e);
                TransferHelper.reportFailure(connection,scenarioId,fileName,e);
			}
			
			// The pause also runs after the last failed attempt, before the failure is reported.
			pauseBeforeRetry();
			
			attempts++;
			
			// In debug mode the loop always stops after one attempt, so attempts is 1 and the
			// file, which may be null or empty, goes straight to the result sink.
			if ( debug ) break;
			
		}

        com.nokia.em.bts.rp.master.message.TransferResultMessage fileList = TransferHelper.createFileListMessage(scenarioId, fileName);

        // A cancelled transfer sends nothing here, because cancel sends its own cleanup message.
        if(cancelled) {
            return;
        }

		if ( attempts == MAX_ATTEMPTS ) {

			logger.debug(strings[6] + resolvedName);
			
			try {

				transferListener.fileTransferFailed(transferInfo.getFileName());
			}
			catch (Exception e) {
				logger.error(strings[7] + e);
			}

            fileList.setErrorCode( 0x25 );
            if ( !debug ) {
                connection.sendToBTS(fileList);
                return;
            }

		}
		
		fileRecord = new NamedFile(resolvedName, f);

		resultSink.add(fileRecord);
        connection.sendToBTS(fileList);
	}
	

	protected File downloadFile() throws com.nokia.em.bts.rp.master.filetransfer.FileTransferException {

		// Each attempt opens a new session and stores it, so cancel reaches the session of the
		// attempt in progress.
		transferSession = connection.getFileTransferFactory().create();
		transferSession.init(transferInfo);
		
		return transferSession.transfer(transferListener);
	}

	private void pauseBeforeRetry() {
		
		try {
			Thread.sleep(retryDelay);
		} catch (InterruptedException e) {
			logger.error(strings[0], e);
		}
	}	
	
	public boolean isFinished() {
		return finished;
	}

	public void cancel() {
		if (finished) {
			return;
		}
		// A nameless task never started a transfer, so there is nothing to stop or clean up.
		if ( fileName.isEmpty() )  {
			return;
		}
		cancelled = true;
		
		try {
			Optional.ofNullable(transferSession).ifPresent(t -> t.cancel());
 		} catch (Exception e) {
			logger.debug(strings[1],e);
		}
		
		TransferHelper.sendCleanup(connection,scenarioId,fileName);
	}

	

	private static final  int MAX_ATTEMPTS = 3;

    private static final  String[] strings = decode("", "", "", "", "", "", "", "");

	/**
	 * Restores the encoded message texts; each character is XOR-ed with a key
	 * that repeats every five positions.
	 */
	private static String[] decode(String... encoded) {
		String[] decoded = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			int position = 0;
			while (position < chars.length) {
				chars[position] = (char) (chars[position] ^ keyAt(position));
				position++;
			}
			decoded[n] = new String(chars).intern();
		}
		return decoded;
	}

	private static int keyAt(int position) {
		switch (position % 5) {
		case 0:
			return 7;
		case 1:
			return 117;
		case 2:
			return 85;
		case 3:
			return 48;
		default:
			return 79;
		}
	}

}
