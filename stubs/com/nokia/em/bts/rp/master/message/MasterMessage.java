// Stand-in for the master RP framework's decoded BTS reply (header and raw data kept).
package com.nokia.em.bts.rp.master.message;

public class MasterMessage extends BaseMessage {

    private String header = "";

    public MasterMessage(int type) {
        super(type);
    }

    public MasterMessage(int type, NodeType nodeType) {
        super(type, nodeType);
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public void setMasterData(String data) {
        setContent(data);
    }
}
