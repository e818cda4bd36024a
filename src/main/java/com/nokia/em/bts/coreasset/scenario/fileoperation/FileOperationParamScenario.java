/*
 * Builds a file operation request that names no files. The superclass always gets an empty file
 * list. createRequest sends either the bare operation code or the code with two times, depending
 * on which constructor ran.
 */
package com.nokia.em.bts.coreasset.scenario.fileoperation;

import com.nokia.em.bts.coreasset.scenario.RequestScenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;

import java.util.Collections;

/**
 * A file operation that takes no file names: the operation code with a wait
 * time, or with two times that the BTS is to apply.
 */
public class FileOperationParamScenario extends FileOperationScenario
{
	private final int operation;
	/**
	 * Empty when the wait-time constructor ran, otherwise exactly two entries. createRequest tells
	 * the two request forms apart by this length.
	 */
	private final long[] times;

	/** @param timeout how long to wait for the BTS's answer, in ms */
	public FileOperationParamScenario(BtsConnection connection, FileOperationType listener, int operation, long timeout) {
		super(connection, listener, operation, Collections.<String>emptyList());
		this.operation = operation;
		this.times = new long[0];
		// Only this constructor sets the inherited timeout; the two-time constructor leaves it as
		// the superclass set it.
		this.timeout = timeout;
	}

	public FileOperationParamScenario(BtsConnection connection, FileOperationType listener, int operation, long first, long second) {
		super(connection, listener, operation, Collections.<String>emptyList());
		this.operation = operation;
		this.times = new long[] { first, second };
	}

	@Override
	protected BtsMessage createRequest(int scenarioNumber) {
		// Example: operation 3 with times 10 and 20 sends operation=3, first=10, second=20. With
		// no times, only operation=3 goes out.
		return times.length == 0
				? new RequestScenario.Request(scenarioNumber, getTarget(), "fileOperation", "operation", operation)
				: new RequestScenario.Request(scenarioNumber, getTarget(), "fileOperation", "operation", operation,
						"first", times[0], "second", times[1]);
	}
}
