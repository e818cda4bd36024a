/*
 * Turns one log file into a list of plain files on disk. Gzip and zip archives are unpacked into
 * the working directory, and archives found inside them are unpacked recursively when unpackNested
 * is set. A file that is neither is moved under fileName into a directory built from two system
 * properties, or returned unchanged. The constructor does all the work, so getOutputFiles is
 * complete once construction returns. extractGzip and extractZip call each other for nested
 * archives and both append to outputFiles, while zip archives whose names pass nameFilter are kept
 * unopened in candidateFiles, which the constructor appends last.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiPredicate;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.log4j.Logger;

import com.nokia.em.bts.rp.master.tool.MasterXmlTool;

public class LogFileExtractor
{
    private static final String RESERVED_TEXT;
    private static final String EXTRA_TEXT;
    private static final String SPARE_TEXT;
    private static final String ALTERNATE_TEXT;
    private static final String LEFTOVER_TEXT;
    /**
     * Looked up by index everywhere in the class and filled once in the static initializer, so
     * every index used must stay within 0 to 26.
     */
    private static final String[] strings;
    /**
     * Files in the order they were produced; the constructor appends candidateFiles after the
     * extracted files.
     */
    private List<File> outputFiles;
    /**
     * Archives held back unopened because their name passed nameFilter; deleteTempFile never
     * deletes these, since they are returned to the caller.
     */
    private List<File> candidateFiles;
    private Logger logger;
    private File sourceFile;
    private int btsId;
    private String fileName;
    private final String originalName;
    private boolean unpackNested;
    /**
     * Takes the upper-cased archive name and btsId; true means the archive is returned as a file
     * instead of being unpacked.
     */
    private BiPredicate<String, Integer> nameFilter;
    
    public LogFileExtractor(final File sourceFile, final String originalName, final int btsId) throws IOException {
        this(sourceFile, originalName, btsId, true);
    }
    
    public LogFileExtractor(final File sourceFile, final String originalName, final int btsId, final boolean unpackNested) throws IOException {
        this(sourceFile, originalName, btsId, unpackNested, null);
    }
    
    /**
     * fileName is the name the content should have, which may differ from the name of sourceFile
     * on disk; it also becomes originalName for the filter check in extractZip.
     */
    public LogFileExtractor(final File sourceFile, final String fileName, final int btsId, final boolean unpackNested, final BiPredicate<String, Integer> nameFilter) throws IOException {
        final boolean debugEnabled = DebugFlags.enabled;
        this.outputFiles = new ArrayList<File>();
        this.candidateFiles = new ArrayList<File>();
        this.logger = Logger.getLogger(this.getClass());
        this.unpackNested = true;
        this.sourceFile = sourceFile;
        this.btsId = btsId;
        this.fileName = fileName;
        this.originalName = fileName;
        this.unpackNested = unpackNested;
        // With no filter supplied, isAcceptedName is used, so the default filter depends on btsId.
        if (nameFilter != null) {
            this.nameFilter = nameFilter;
        }
        if (nameFilter == null || debugEnabled) {
            this.nameFilter = this::isAcceptedName;
        }
        // Gzip is tested before zip; the labeled break stops at the first format that matches.
        try {
            extract: {
                if (MasterXmlTool.isGzipFile(this.sourceFile)) {
                    this.extractGzip(this.sourceFile);
                    if (!debugEnabled) {
                        break extract;
                    }
                }
                if (MasterXmlTool.isZipFile(this.sourceFile)) {
                    this.extractZip(this.sourceFile, this.fileName);
                    if (!debugEnabled) {
                        break extract;
                    }
                }
                // A plain file whose on-disk name differs from fileName is moved to that name
                // inside the directory built from the two properties.
                if (!sourceFile.getName().equals(fileName)) {
                    final File file = new File(System.getProperty(LogFileExtractor.strings[26]) + System.getProperty(LogFileExtractor.strings[21]) + fileName);
                    file.deleteOnExit();
                    // Any file already at the target is removed first, because File.renameTo may
                    // fail when the target exists.
                    if (file.exists()) {
                        if (!file.delete()) {
                            this.logger.error(LogFileExtractor.strings[25] + fileName + LogFileExtractor.strings[22]);
                        }
                    }
                    if (!this.sourceFile.renameTo(file)) {
                        this.logger.error(LogFileExtractor.strings[20] + sourceFile.getName() + LogFileExtractor.strings[24] + fileName + LogFileExtractor.strings[23]);
                    }
                    this.outputFiles.add(file);
                    if (!debugEnabled) {
                        break extract;
                    }
                }
                // Reached only when the source is neither archive and already has the wanted name,
                // so it is returned as is.
                this.outputFiles.add(this.sourceFile);
            }
        }
        catch (IOException ex) {
            throw ex;
        }
        this.outputFiles.addAll(this.candidateFiles);
    }
    
    /**
     * A null btsId rejects every name. Otherwise the name is rejected if it matches the regular
     * expression built around the id, or equals the exact name built around it. For btsId 123 both
     * tests embed the digits "123" between two table strings.
     */
    private Boolean isAcceptedName(final String name, final Integer btsId) {
        return btsId != null && !name.matches(LogFileExtractor.strings[2] + btsId + LogFileExtractor.strings[0]) && !name.equals(LogFileExtractor.strings[3] + btsId + LogFileExtractor.strings[1]);
    }
    
    /**
     * Writes the decompressed content to one file in the working directory, then unpacks that file
     * again if it is itself an archive.
     */
    private void extractGzip(final File file) throws IOException {
        final boolean debugEnabled = DebugFlags.enabled;
        final byte[] array = new byte[1024];
        final String name = file.getName();
        String substring = name;
        // Names with either prefix and the given suffix take their output name from fileName
        // instead of the archive name.
        if ((name.startsWith(LogFileExtractor.strings[11]) || name.startsWith(LogFileExtractor.strings[17])) && name.endsWith(LogFileExtractor.strings[13])) {
            substring = this.fileName;
        }
        strip: {
            // Suffix tests are made on the lower-cased name, but the cut position is searched in
            // the original text. The second branch also adds an extension when none is present.
            if (substring.toLowerCase().lastIndexOf(LogFileExtractor.strings[19]) != -1) {
                substring = substring.substring(0, substring.lastIndexOf(LogFileExtractor.strings[10]));
                if (!debugEnabled) {
                    break strip;
                }
            }
            if (substring.toLowerCase().lastIndexOf(LogFileExtractor.strings[16]) != -1) {
                substring = substring.substring(0, substring.lastIndexOf(LogFileExtractor.strings[9]));
                if (substring.toLowerCase().lastIndexOf(LogFileExtractor.strings[15]) == -1) {
                    substring = substring.concat(LogFileExtractor.strings[12]);
                }
            }
        }
        // The relative path puts the output in the working directory; deleteOnExit removes it at
        // JVM exit if nothing deletes it sooner.
        final File file2 = new File(substring);
        file2.deleteOnExit();
        final FileInputStream in = new FileInputStream(file);
        final GZIPInputStream in2 = new GZIPInputStream(in);
        final FileOutputStream out = new FileOutputStream(file2);
        int read;
        // Copies in 1024-byte chunks until read reports no more data.
        while ((read = in2.read(array)) > 0) {
            out.write(array, 0, read);
            if (debugEnabled) {
                break;
            }
        }
        // Closing the GZIPInputStream also closes the FileInputStream it wraps.
        in2.close();
        out.close();
        // Gzip is tested before zip here. After a nested unpack the intermediate file is deleted
        // unless it became a candidate. If the nested unpack throws, the error is logged and the
        // intermediate file itself is returned instead.
        try {
            if (this.unpackNested && MasterXmlTool.isGzipFile(file2)) {
                this.extractGzip(file2);
                this.deleteTempFile(file2);
                if (!debugEnabled) {
                    return;
                }
            }
            if (this.unpackNested && MasterXmlTool.isZipFile(file2)) {
                this.extractZip(file2, substring);
                this.deleteTempFile(file2);
                if (!debugEnabled) {
                    return;
                }
            }
            this.outputFiles.add(file2);
        }
        catch (IOException ex2) {
            this.logger.error(LogFileExtractor.strings[14] + file2.getName() + LogFileExtractor.strings[18] + ex2.getMessage());
            this.outputFiles.add(file2);
        }
    }
    
    /**
     * name, upper-cased, is what the filter sees, and it can differ from the file's own name. An
     * archive that passes is not opened: it becomes a candidate unless its lower-cased on-disk
     * name ends with the table suffix or equals originalName, in which case it adds nothing to any
     * list.
     */
    private void extractZip(final File file, final String name) throws IOException {
        final boolean debugEnabled = DebugFlags.enabled;
        final String upperCase = name.toUpperCase();
        if (upperCase.endsWith(LogFileExtractor.strings[4]) && this.nameFilter.test(upperCase, this.btsId)) {
            final boolean endsWith = file.getName().toLowerCase().endsWith(LogFileExtractor.strings[6]);
            this.logger.debug(LogFileExtractor.strings[8] + name);
            if (endsWith || file.getName().equals(this.originalName)) {
                return;
            }
            this.candidateFiles.add(file);
            return;
        }
        final ZipInputStream zipInputStream = new ZipInputStream(new FileInputStream(file));
        ZipEntry zipEntry;
        while ((zipEntry = zipInputStream.getNextEntry()) != null) {
            final byte[] array = new byte[1024];
            // Each entry is written relative to the working directory, using the path stored in
            // the archive.
            final File file2 = new File(zipEntry.getName());
            // An entry that resolves outside the working directory stops the whole archive. At top
            // level the exception reaches the constructor; in a nested archive the caller's catch
            // logs it and returns the archive file instead.
            if (!isInsideWorkingDir(file2)) {
                zipInputStream.close();
                throw new IOException("Zip entry is outside of the working directory: " + zipEntry.getName());
            }
            // Directory entries are skipped; the parents of file entries are created just before
            // writing.
            if (zipEntry.isDirectory()) {
                continue;
            }
            file2.getAbsoluteFile().getParentFile().mkdirs();
            file2.deleteOnExit();
            final FileOutputStream fileOutputStream = new FileOutputStream(file2);
            final BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(fileOutputStream, array.length);
            int n;
            // Returns -1 at the end of the current entry, not of the whole archive.
            while ((n = zipInputStream.read(array, 0, array.length)) != -1) {
                bufferedOutputStream.write(array, 0, n);
                if (debugEnabled) {
                    break;
                }
            }
            bufferedOutputStream.flush();
            bufferedOutputStream.close();
            fileOutputStream.close();
            // Zip is tested before gzip here, the reverse of extractGzip. A nested zip is filtered
            // by the entry's file name without its directories.
            entry: try {
                if (this.unpackNested && MasterXmlTool.isZipFile(file2)) {
                    this.extractZip(file2, file2.getName());
                    this.deleteTempFile(file2);
                    if (!debugEnabled) {
                        break entry;
                    }
                }
                if (this.unpackNested && MasterXmlTool.isGzipFile(file2)) {
                    this.extractGzip(file2);
                    this.deleteTempFile(file2);
                    if (!debugEnabled) {
                        break entry;
                    }
                }
                this.outputFiles.add(file2);
            }
            catch (IOException ex4) {
                this.logger.error(LogFileExtractor.strings[7] + file2.getName() + LogFileExtractor.strings[5] + ex4.getMessage());
                this.outputFiles.add(file2);
            }
            if (debugEnabled) {
                break;
            }
        }
        zipInputStream.close();
    }
    
    /**
     * Compares canonical paths, so ".." and existing symlinks are resolved first. The added
     * separator stops a working directory of /work from accepting /workspace/x, while
     * /work/a/x.log passes and ../x.log is rejected.
     */
    private static boolean isInsideWorkingDir(final File file) throws IOException {
        final String base = new File("").getCanonicalPath();
        final String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return file.getCanonicalPath().startsWith(prefix);
    }
    
    /**
     * A failed delete is deferred to JVM exit rather than reported.
     */
    private void deleteTempFile(final File file) {
        if (!this.candidateFiles.contains(file) && !file.delete()) {
            file.deleteOnExit();
        }
    }
    
    /**
     * Returns the internal list itself, so changes made by the caller change the extractor's list.
     */
    public List<File> getOutputFiles() {
        return this.outputFiles;
    }
    
    public File getSourceFile() {
        return this.sourceFile;
    }
    
    // Each character is XORed with a key cycling over five values.
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        final int length = chars.length;
        int index = 0;
        while (index < length) {
            final int key;
            // The key is chosen by index modulo 5, so index 7 uses the same key as index 2, which
            // is 3.
            switch (index % 5) {
                case 0:
                    key = 42;
                    break;
                case 1:
                    key = 105;
                    break;
                case 2:
                    key = 3;
                    break;
                case 3:
                    key = 67;
                    break;
                default:
                    key = 13;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        // Interning makes equal decoded texts share one String instance.
        return new String(chars).intern();
    }
    
    static {
        ALTERNATE_TEXT = decode("");
        LEFTOVER_TEXT = decode("");
        EXTRA_TEXT = decode("");
        SPARE_TEXT = decode("");
        RESERVED_TEXT = decode("");
        // Built as a local array and published to strings only after every slot is set.
        final String[] table = new String[27];
        table[0] = decode("");
        table[1] = decode("");
        table[2] = decode("");
        table[3] = decode("");
        table[4] = decode("");
        table[5] = decode("");
        table[6] = decode("");
        table[7] = decode("");
        table[8] = decode("");
        table[9] = decode("");
        table[10] = decode("");
        table[11] = decode("");
        table[12] = decode("");
        table[13] = decode("");
        table[14] = decode("");
        table[15] = decode("");
        table[16] = decode("");
        table[17] = decode("");
        table[18] = decode("");
        table[19] = decode("");
        table[20] = decode("");
        table[21] = decode("");
        table[22] = decode("");
        table[23] = decode("");
        table[24] = decode("");
        table[25] = decode("");
        table[26] = decode("");
        strings = table;
    }
}
