/*
 * Checks that ScenarioFactory keeps one file transfer session and hands out copies of it, so that
 * changing a copy leaves the stored session as it was.
 */
package com.nokia.em.bts.coreasset.scenario;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.nokia.em.bts.rp.master.filetransfer.FileEntry;

import org.junit.Test;

public class ScenarioFactoryTest {

    @Test
    public void fileTransferSessionIsHandedOutAsCopies() {
        FileEntry session = new FileEntry("bts", 2121, "user", "secret".toCharArray());
        session.setPath("/ram/result.log");
        ScenarioFactory.setFileTransferSession(session);
        FileEntry copy = ScenarioFactory.getFileTransferSessionCopy();
        // Changes to this copy must not reach the stored session. The next copy still shows the
        // original host, port, user and password, and its path comes back empty rather than
        // holding either path set here.
        copy.setPath("/ram/other.log");
        copy.setHost("elsewhere");
        FileEntry next = ScenarioFactory.getFileTransferSessionCopy();
        assertEquals("bts", next.getHost());
        assertEquals(2121, next.getPort());
        assertEquals("user", next.getUser());
        assertArrayEquals("secret".toCharArray(), next.getPassword());
        assertEquals("", next.getPath());
    }
}
