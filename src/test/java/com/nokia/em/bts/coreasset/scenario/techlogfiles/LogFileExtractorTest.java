/*
 * Checks that LogFileExtractor unpacks a gzip file into one output file and a zip archive into the
 * files inside its folders, reading back each output's text. Output names are made unique with
 * System.nanoTime() and the outputs are deleted in finally blocks, since the zip case writes them
 * relative to the working directory rather than into the temporary folder.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The unpacking of a downloaded log archive. */
public class LogFileExtractorTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void unpacksAGzipFile() throws Exception {
		File source = tmp.newFile("trace.gz");
		try (GZIPOutputStream gzip = new GZIPOutputStream(new FileOutputStream(source))) {
			gzip.write("gzipped log".getBytes());
		}
		List<File> outputs = new LogFileExtractor(source, "tl-" + System.nanoTime() + ".log", 7).getOutputFiles();
		try {
			assertEquals(1, outputs.size());
			assertEquals("gzipped log", new String(Files.readAllBytes(outputs.get(0).toPath())));
		} finally {
			outputs.get(0).delete();
		}
	}

	@Test
	public void unpacksTheFilesInTheFoldersOfAZipArchive() throws Exception {
		File source = tmp.newFile("logs.zip");
		File folder = new File("tl-folder-" + System.nanoTime());
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(source))) {
			// A directory entry, marked by its trailing slash, comes before the file entry; only
			// the file is expected among the outputs, at the same relative path.
			zip.putNextEntry(new ZipEntry(folder + "/"));
			zip.putNextEntry(new ZipEntry(folder + "/trace.log"));
			zip.write("zipped log".getBytes());
		}
		try {
			// The filter rejects every name, and the expected output list shows the rejected entry
			// is still unpacked.
			List<File> outputs = new LogFileExtractor(source, "logs.zip", 7, true, (name, btsId) -> false)
					.getOutputFiles();
			assertEquals(Arrays.asList(new File(folder, "trace.log")), outputs);
			assertEquals("zipped log", new String(Files.readAllBytes(outputs.get(0).toPath())));
		} finally {
			new File(folder, "trace.log").delete();
			// The folder is deleted after its file because File.delete removes only empty
			// directories.
			folder.delete();
		}
	}
}
