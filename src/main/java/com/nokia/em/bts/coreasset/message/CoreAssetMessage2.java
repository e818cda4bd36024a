package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

public class CoreAssetMessage2 extends BtsMessage {

    public CoreAssetMessage2(int msgType, NodeType nodeType) {
        super(msgType, nodeType);
    }

    public CoreAssetMessage2(int msgType) {
        super(msgType);
    }

    @Override
    public String getMessageName() {
        return messageName;
    }

    private static final String messageName = "";
}
