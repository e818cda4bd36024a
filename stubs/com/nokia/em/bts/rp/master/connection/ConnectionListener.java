// Stand-in for the master RP framework's listener of unsolicited BTS notifications.
package com.nokia.em.bts.rp.master.connection;

import com.nokia.em.bts.rp.master.message.BtsMessage;

public interface ConnectionListener {

    void btsNotificationReceived(BtsMessage message);
}
