/*
 * Wraps one FileSetHandle and passes each of its seven callbacks on unchanged, with the same
 * arguments. The wrapped handle is fixed at construction, and a null one makes every callback
 * throw NullPointerException.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.rp.master.filetransfer.FileSetHandle;

/**
 * Listener of the download of one file: hands each event on to the listener
 * of the file set; subclasses override the events they handle themselves.
 */
class TransferListener implements FileSetHandle {

	private final FileSetHandle handle;

	TransferListener(FileSetHandle handle) {
		this.handle = handle;
	}

	@Override
	public void onTransferStarted(String fileName, long size) {
		handle.onTransferStarted(fileName, size);
	}

	@Override
	public void fileTransferSucceeded(String fileName) {
		handle.fileTransferSucceeded(fileName);
	}

	@Override
	public void onDataReceived(String fileName, long bytes) {
		handle.onDataReceived(fileName, bytes);
	}

	@Override
	public void reportProgress(String fileName, long bytes) {
		handle.reportProgress(fileName, bytes);
	}

	@Override
	public void onRateUpdate(String fileName, float rate) {
		handle.onRateUpdate(fileName, rate);
	}

	@Override
	public void fileTransferFailed(String fileName) {
		handle.fileTransferFailed(fileName);
	}

	/**
	 * Passed on like the per-file events, so a subclass that leaves it alone fails the whole set
	 * through the wrapped handle.
	 */
	@Override
	public void fileSetTransferFailed(int errorCode) {
		handle.fileSetTransferFailed(errorCode);
	}
}
