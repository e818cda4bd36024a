/*
 * Immutable pair of a name and a file; FileTransferThread passes both to its unpacker and names
 * failures by the name.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import java.io.File;

/**
 * A received file and the name it is kept under.
 */
public class NamedFile {

	private final String name;

	private final File file;

	public NamedFile(String name, File file) {
		this.name = name;
		this.file = file;
	}

	public String getName() {
		return name;
	}

	public File getFile() {
		return file;
	}
}
