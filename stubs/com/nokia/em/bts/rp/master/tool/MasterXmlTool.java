// Stand-in for the master RP framework's XML and archive tool, on JAXP and java.util.zip.
package com.nokia.em.bts.rp.master.tool;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipInputStream;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public final class MasterXmlTool {

    private MasterXmlTool() {
    }

    /** The root element of the XML file, or null when it can't be read. */
    public static Element readXml(String path) {
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(path)).getDocumentElement();
        } catch (Exception e) {
            return null;
        }
    }

    public static Element parseXml(String path) {
        return readXml(path);
    }

    public static Node findNode(String path) {
        return readXml(path);
    }

    public static String toXml(Node node) {
        try {
            StringWriter out = new StringWriter();
            javax.xml.transform.Transformer t = TransformerFactory.newInstance().newTransformer();
            t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            t.transform(new DOMSource(node), new StreamResult(out));
            return out.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String parseNode(Node node) {
        return toXml(node);
    }

    public static String readHeader(Node node) {
        return toXml(node);
    }

    public static String getNodeText(Node node) {
        return node.getTextContent();
    }

    public static boolean isZipFile(File file) {
        return startsWith(file, 0x50, 0x4B, 0x03, 0x04);
    }

    public static boolean isGzipFile(File file) {
        return startsWith(file, 0x1F, 0x8B);
    }

    /** Unpacks a gzip file, or the first entry of a zip file, into a temporary file; the file itself when not packed. */
    public static File unpack(File file) {
        try {
            InputStream in;
            if (isGzipFile(file)) {
                in = new GZIPInputStream(new FileInputStream(file));
            } else if (isZipFile(file)) {
                ZipInputStream zip = new ZipInputStream(new FileInputStream(file));
                if (zip.getNextEntry() == null) {
                    zip.close();
                    return null;
                }
                in = zip;
            } else {
                return file.isFile() ? file : null;
            }
            try (InputStream source = in) {
                File target = File.createTempFile("unpacked", ".xml");
                Files.copy(source, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
                return target;
            }
        } catch (IOException e) {
            return null;
        }
    }

    private static boolean startsWith(File file, int... magic) {
        try (InputStream in = new FileInputStream(file)) {
            for (int b : magic) {
                if (in.read() != b) {
                    return false;
                }
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
