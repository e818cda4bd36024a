package com.nokia.em.bts.coreasset.message;

import static org.junit.Assert.assertNull;

import org.junit.Test;

import com.nokia.em.bts.rp.master.connection.ConnectionResponse;

public class MessageParserTest {

    @Test
    public void findsNoMessageWhileItsTagsAreHidden() throws Exception {
        String body = "<message><header><type>5</type><instance>1</instance><id>2</id></header>"
                + "<ack><resultCode>36</resultCode></ack></message>";
        assertNull(new MessageParser().parseMessage(new ConnectionResponse(body, 200)));
    }

    @Test(expected = InstantiationException.class)
    public void malformedXmlIsRejected() throws Exception {
        new MessageParser().parseMessage(new ConnectionResponse("<message><header>", 200));
    }
}
