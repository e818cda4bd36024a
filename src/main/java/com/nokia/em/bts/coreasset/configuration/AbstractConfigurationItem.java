/*
 * Base for leaf configuration entries that carry a label, offset, sequence and weight on top of
 * the parent, instance and unit id kept by ConfigRecord. When the class loads, a static block
 * builds five shared key strings for subclasses and one private message. The constructor sets all
 * four per-item fields, and subclasses may change them later through the final setters. Unless a
 * subclass overrides getValue, it is refused with UnsupportedOperationException, and the four
 * getters are final so subclasses cannot change what they return.
 */
package com.nokia.em.bts.coreasset.configuration;

public abstract class AbstractConfigurationItem extends ConfigRecord implements ConfigurationLeaf {

    static {
        // Decodes the string constants
        String decodedKeyOne = null;
        String decodedKeyTwo = null;
        String decodedKeyThree = null;
        String decodedKeyFour = null;
        String decodedKeyFive = null;
        String decodedErrorMessage = null;
        String str = "";
        int next = -1;
        // Each pass of this loop turns the current buffer into one string, and the state value
        // picks where it goes. The states run -1 (message), then 0, 1, 2, 3 and 4, and state 4
        // leaves the loop, so each of the six constants is written exactly once.
        l1: while (true) {
            int state = next;
            char[] chars = str.toCharArray();
            int length = chars.length;
            int pos = 0;
            boolean xorPending = length == 1;
            // Walks the buffer one character at a time. A step either turns xorPending on, or XORs
            // the character at pos and advances, so every character is XORed once with a key that
            // repeats every five positions.
            while (true) {
                if (xorPending) {
                    int key;
                    switch (pos % 5) {
                        case 0:
                            key = 49;
                            break;
                        case 1:
                            key = 74;
                            break;
                        case 2:
                            key = 10;
                            break;
                        case 3:
                            key = 72;
                            break;
                        default:
                            key = 68;
                            break;
                    }
                    chars[pos] = (char) (chars[pos] ^ key);
                    pos++;
                    xorPending = false;
                    continue;
                }
                // Reached once pos has passed the last character; intern makes equal strings share
                // one instance.
                if (length <= pos) {
                    String value = new String(chars).intern();
                    switch (state) {
                        case 0:
                            decodedKeyThree = value;
                            str = "";
                            next = 1;
                            continue l1;
                        case 1:
                            decodedKeyOne = value;
                            str = "";
                            next = 2;
                            continue l1;
                        case 2:
                            decodedKeyFour = value;
                            str = "";
                            next = 3;
                            continue l1;
                        case 3:
                            decodedKeyFive = value;
                            str = "";
                            next = 4;
                            continue l1;
                        case 4:
                            decodedKeyTwo = value;
                            break l1;
                        default:
                            decodedErrorMessage = value;
                            str = "";
                            next = 0;
                            continue l1;
                    }
                }
                xorPending = true;
            }
        }
        // Copied from locals after the loop because each static final field must be assigned
        // exactly once.
        keyOne = decodedKeyOne;
        keyTwo = decodedKeyTwo;
        keyThree = decodedKeyThree;
        keyFour = decodedKeyFour;
        keyFive = decodedKeyFive;
        errorMessage = decodedErrorMessage;
    }

    protected static final String keyOne;
    protected static final String keyTwo;
    protected static final String keyThree;
    protected static final String keyFour;
    protected static final String keyFive;
    private static final String errorMessage;
    private String label;
    private int offset;
    private int sequence;
    private int weight;

    /**
     * parent, instance and unitId go to ConfigRecord; the other four values are kept here and can
     * be replaced later through the setters.
     */
    public AbstractConfigurationItem(BtsContainer parent, int instance, int unitId, int sequence, String label, int offset, int weight) {
        super(parent, instance, unitId);

        this.sequence = sequence;
        this.label = label;
        this.offset = offset;
        this.weight = weight;
    }

    protected final void setSequence(int sequence) {
        this.sequence = sequence;
    }

    protected final void setLabel(String label) {
        this.label = label;
    }

    protected final void setOffset(int offset) {
        this.offset = offset;
    }

    protected final void setWeight(int weight) {
        this.weight = weight;
    }

    /**
     * Throws unless a subclass overrides it; the exception text is the message built in the static
     * block.
     */
    @Override public Object getValue() {
        throw new UnsupportedOperationException(errorMessage);
    }

    @Override
    public final String getLabel() {
        return label;
    }

    @Override
    public final int getSequence() {
        return sequence;
    }

    @Override
    public final int getOffset() {
        return offset;
    }

    @Override
    public final int getWeight() {
        return weight;
    }
}
