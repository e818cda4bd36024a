/*
 * Consumes received tech-log files on a daemon thread: add queues them, and run unpacks each
 * through LogFileExtractor, gathers the output files, and after the END marker waits for the
 * keep-or-delete decision. Keeping moves the outputs into the target folder and reports the set as
 * transferred; deleting, or an interrupt, removes them. Both stopTransfer() and setForceFinalize
 * must be called, or else stopTransfer(boolean), which does both; otherwise run stays blocked.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.function.BiPredicate;

import org.apache.log4j.Logger;

import com.nokia.em.bts.rp.master.filetransfer.FileSetHandle;
import com.nokia.em.poseidon.util.file.diskspace.DiskSpaceException;

/**
 * Receives the files of a tech-log download and unpacks each one. When the
 * download is stopped it either puts the results into the output folder and
 * reports the file set as transferred, or, when the download was aborted,
 * deletes them.
 */
public class FileTransferThread extends Thread {

	/** Put in the queue by {@link #stopTransfer()}: no file comes after it. */
	private static final NamedFile END = new NamedFile("", null);

	private final Logger log = Logger.getLogger(getClass());

	private final BlockingQueue<NamedFile> queue = new LinkedBlockingQueue<NamedFile>();

	private final List<File> results = new ArrayList<File>();

	private final CountDownLatch started = new CountDownLatch(1);

	private final FileSetHandle callback;

	private final String folder;

	private final int btsId;

	private final boolean unpackNested;

	private final BiPredicate<String, Integer> filter;

	private volatile boolean stopped;

	private final CountDownLatch decided = new CountDownLatch(1);

	/** Whether the results are kept, once decided. */
	private volatile boolean keep;

	public FileTransferThread(FileSetHandle callback, TechLogTransfer transfer, String folder, long btsId,
			boolean unpackNested) {
		this(callback, transfer, folder, btsId, unpackNested, null);
	}

	public FileTransferThread(FileSetHandle callback, TechLogTransfer transfer, String folder, long btsId,
			boolean unpackNested, BiPredicate<String, Integer> filter) {
		this.callback = callback;
		this.folder = folder;
		// Narrowed to int, keeping only the low 32 bits of the id.
		this.btsId = (int) btsId;
		this.unpackNested = unpackNested;
		this.filter = filter;
		setDaemon(true);
	}

	/**
	 * Takes a received file to unpack.
	 * @throws DiskSpaceException when its folder has no room left to unpack it
	 */
	public void add(NamedFile file) throws DiskSpaceException {
		File parent = file.getFile().getAbsoluteFile().getParentFile();
		// Compares the free space of the file's own folder with the file's size: a 100 MB file
		// with 80 MB usable throws, and the file is not queued.
		if (parent.getUsableSpace() < file.getFile().length()) {
			throw new DiskSpaceException("No room to unpack " + file.getName());
		}
		queue.add(file);
	}

	@Override
	public void run() {
		started.countDown();
		try {
			// END is matched by identity, so only the shared marker stops the loop.
			for (NamedFile file = queue.take(); file != END; file = queue.take()) {
				unpack(file);
			}
			decided.await();
			if (keep) {
				publish();
				return;
			}
		} catch (InterruptedException e) {
			log.debug("Receiver interrupted");
		}
		// Reached when the results are not kept or the thread was interrupted; files unpacked so
		// far are deleted.
		for (File result : results) {
			result.delete();
		}
	}

	private void unpack(NamedFile file) {
		try {
			results.addAll(new LogFileExtractor(file.getFile(), file.getName(), btsId, unpackNested, filter)
					.getOutputFiles());
		} catch (Exception e) {
			log.error("Cannot unpack " + file.getName(), e);
			callback.fileTransferFailed(file.getName());
		}
	}

	/** Moves the results into the output folder and reports the file set as transferred. */
	private void publish() {
		File target = new File(folder);
		try {
			Files.createDirectories(target.toPath());
			for (File result : results) {
				// Outputs keep their names; of two with the same name only the later one remains,
				// as REPLACE_EXISTING overwrites.
				Files.move(result.toPath(), new File(target, result.getName()).toPath(),
						StandardCopyOption.REPLACE_EXISTING);
			}
		} catch (IOException e) {
			log.error("Cannot write into " + target, e);
			// Outputs moved before the error stay in the target folder; the rest stay where they
			// were unpacked, since run returns without deleting.
			callback.fileSetTransferFailed(-1);
			return;
		}
		callback.fileSetTransferred(target.getPath());
	}

	/** Decides whether the results are kept (true) or deleted, once the files are unpacked. */
	public void setForceFinalize(boolean finalize) {
		// keep is written before the latch counts down, so run reads this value once its wait
		// ends.
		keep = finalize;
		decided.countDown();
	}

	/** No more files come; the thread ends when those received are unpacked. */
	public void stopTransfer() {
		if (!stopped) {
			stopped = true;
			queue.add(END);
		}
	}

	/** Stops the thread, deleting the results if abort is true, else keeping them. */
	public void stopTransfer(boolean abort) {
		// Deciding first means run never waits on the decision after END: stopTransfer(true)
		// deletes the results and stopTransfer(false) keeps them.
		setForceFinalize(!abort);
		stopTransfer();
	}

	public boolean isStopped() {
		return stopped;
	}

	public boolean isStarted() {
		return started.getCount() == 0;
	}

	/** Waits until the thread runs. */
	public void waitForStart() throws InterruptedException {
		started.await();
	}
}
