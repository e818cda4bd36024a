// Stand-in for the master RP framework's decoder of the BTS's responses into messages.
package com.nokia.em.bts.rp.master.connection;

import com.nokia.em.bts.rp.master.message.BtsMessage;

public interface MessageDecoder {

    BtsMessage parseMessage(ConnectionResponse response) throws InstantiationException;
}
