// Stand-in for the master RP framework's message carrying raw XML content.
package com.nokia.em.bts.rp.master.message;

public class BaseMessage extends BtsMessage {

    private String content = "";

    public BaseMessage(int type) {
        super(type);
    }

    public BaseMessage(int type, NodeType nodeType) {
        super(type, nodeType);
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
