// Stand-in for the master RP framework's base of every BTS message.
package com.nokia.em.bts.rp.master.message;

public class BtsMessage {

    /** The node a message is addressed to. */
    public enum NodeType { BTS }

    private final int scenarioId;
    private NodeType nodeType = NodeType.BTS;
    private int instanceId;
    private int messageId;
    private boolean unauthorized;

    public BtsMessage(int scenarioId) {
        this.scenarioId = scenarioId;
    }

    public BtsMessage(int scenarioId, NodeType nodeType) {
        this(scenarioId);
        this.nodeType = nodeType;
    }

    /** The scenario the message belongs to (the stand-in BTS routes by it). */
    public int getScenarioId() {
        return scenarioId;
    }

    public void setInstanceId(int instanceId) {
        this.instanceId = instanceId;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public void setUnauthorized(boolean unauthorized) {
        this.unauthorized = unauthorized;
    }

    public String getMessageName() {
        return getClass().getSimpleName();
    }

    /** The body the link sends to the BTS; a request gives it its values. */
    protected String describe() {
        return "";
    }

    @Override
    public String toString() {
        return getMessageName() + "[scenario " + scenarioId + ", " + nodeType + ", instance " + instanceId
                + ", message " + messageId + (unauthorized ? ", unauthorized] " : "] ") + describe();
    }
}
