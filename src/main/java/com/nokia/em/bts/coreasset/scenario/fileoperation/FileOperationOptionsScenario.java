/*
 * Specializes a single-file operation. The constructors gather the option and extra values, and
 * createRequest turns them into a fileOperation request with the operation, file, option and
 * values entries.
 */
package com.nokia.em.bts.coreasset.scenario.fileoperation;

import com.nokia.em.bts.coreasset.scenario.RequestScenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;

import java.util.Collections;

/**
 * A file operation on one BTS file, with an option flag and further values
 * that the BTS is to apply.
 */
public class FileOperationOptionsScenario extends FileOperationScenario
{
	private final int operation;
	private final Boolean option;
	private final Object[] values;

	public FileOperationOptionsScenario(BtsConnection connection, FileOperationKind listener, int operation, String path,
			Boolean option, BtsMessage.NodeType target) {
		this(connection, listener, operation, path, option, new Object[0]);
		setTarget(target);
	}

	/** @param timeout how long to wait for the BTS's answer, in ms; -1 for the default */
	public FileOperationOptionsScenario(BtsConnection connection, FileOperationKind listener, int operation, String path,
			Boolean option, String first, String second, String third, long timeout, BtsMessage.NodeType target) {
		this(connection, listener, operation, path, option, new Object[] { first, second, third });
		setTarget(target);
		// -1 keeps the timeout the superclass set; any other value replaces it.
		if (timeout != -1L) {
			this.timeout = timeout;
		}
	}

	public FileOperationOptionsScenario(BtsConnection connection, FileOperationKind listener, int operation, String path,
			Boolean option, int first, int second) {
		// The ints are boxed. No target is set here, so the superclass's own target stays.
		this(connection, listener, operation, path, option, new Object[] { first, second });
	}

	private FileOperationOptionsScenario(BtsConnection connection, FileOperationKind listener, int operation, String path,
			Boolean option, Object[] values) {
		// The path becomes a one-element file list, which is why createRequest reads
		// fileNames.get(0).
		super(connection, listener, operation, Collections.singletonList(path));
		this.operation = operation;
		this.option = option;
		this.values = values;
	}

	@Override
	protected BtsMessage createRequest(int scenarioNumber) {
		StringBuilder valueElements = new StringBuilder();
		for (Object value : values) {
			// Each value becomes its own element by string concatenation. For example, {3, 7}
			// gives <value>3</value><value>7</value>, a null becomes the text null, and no values
			// give an empty string.
			valueElements.append("<value>" + value + "</value>");
		}
		return new RequestScenario.Request(scenarioNumber, getTarget(), "fileOperation", "operation", operation,
				"file", fileNames.get(0), "option", option, "values", valueElements);
	}
}
