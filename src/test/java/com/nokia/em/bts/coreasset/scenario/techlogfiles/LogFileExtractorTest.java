package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** T9: the unpacking of a downloaded log archive. */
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
}
