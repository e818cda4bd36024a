/*
 * Checks MessageParser.parseMessage on response bodies. A well-formed message with a header and an
 * ack yields null. A body that names a DTD, at a path where no file exists, also yields null
 * without failing. A truncated document is refused with InstantiationException.
 */
package com.nokia.em.bts.coreasset.message;

import static org.junit.Assert.assertNull;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.nokia.em.bts.rp.master.connection.ConnectionResponse;

public class MessageParserTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void findsNoMessageWhileItsTagsAreHidden() throws Exception {
        String body = "<message><header><type>5</type><instance>1</instance><id>2</id></header>"
                + "<ack><resultCode>36</resultCode></ack></message>";
        // The body is passed with status 200, and the result is null even though the header and
        // ack elements are present.
        assertNull(new MessageParser().parseMessage(new ConnectionResponse(body, 200)));
    }

    @Test
    public void messageNamingItsDtdIsReadWithoutLoadingTheDtd() throws Exception {
        // The DTD path points into an empty temporary folder, so no file exists there; the test
        // expects null, not a failure.
        String body = "<!DOCTYPE message SYSTEM \"" + new File(tmp.getRoot(), "message.dtd").toURI() + "\">"
                + "<message><header><type>5</type></header></message>";
        assertNull(new MessageParser().parseMessage(new ConnectionResponse(body, 200)));
    }

    @Test(expected = InstantiationException.class)
    public void malformedXmlIsRejected() throws Exception {
        // Unclosed elements end in InstantiationException, which the test declares as the expected
        // exception.
        new MessageParser().parseMessage(new ConnectionResponse("<message><header>", 200));
    }
}
