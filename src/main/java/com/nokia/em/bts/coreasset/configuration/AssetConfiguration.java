/*
 * Holds one asset configuration: an identifier and name, ordered sets of primary and secondary
 * ids, and lists of child cells and config items. Equality and hashing use only getState() from
 * ConfigRecord. Every method on the child and item lists requires isEditable() and otherwise
 * throws UnsupportedOperationException with a fixed message; adds and removes report through
 * notifyStatus or notifyChanged. copyConfiguration works the other way round: only a non-editable
 * configuration may be copied, and the copy is a fresh editable one that carries over just the
 * identifier and index. createNode writes the identifier and name as an XML element, and a static
 * block fills the key strings and the 24-entry message table at class load.
 */
package com.nokia.em.bts.coreasset.configuration;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class AssetConfiguration extends ConfigRecord implements AssetSettings {

    /**
     * Indexed by position: every exception text and log message here, the element names in
     * createNode, the default names and the toString pieces are read from this table.
     */
    private static final String[] messages;

    static {
        // Decodes the string constants: states 23 and 24 fill the keys, the others fill the message table
        String[] deobf = new String[24];
        String decodedKeyOne = null;
        String decodedKeyTwo = null;
        int idx = 0;
        String str = "";
        int next = 23;
        // Order of states: 23 fills keyTwo, 24 fills keyOne, and -1 fills slot 0. After that,
        // state k stores into slot k+1 for k from 0 to 22. State 22 writes slot 23 and exits, so
        // all 24 slots are filled once.
        l1: while (true) {
            int state = next;
            char[] chars = str.toCharArray();
            int length = chars.length;
            int pos = 0;
            boolean xorPending = length == 1;
            // Same per-character routine as the other decoder: each character is XORed exactly
            // once, with the key chosen by pos % 5.
            while (true) {
                if (xorPending) {
                    int key;
                    switch (pos % 5) {
                        case 0:
                            key = 23;
                            break;
                        case 1:
                            key = 82;
                            break;
                        case 2:
                            key = 99;
                            break;
                        case 3:
                            key = 51;
                            break;
                        default:
                            key = 102;
                            break;
                    }
                    chars[pos] = (char) (chars[pos] ^ key);
                    pos++;
                    xorPending = false;
                    continue;
                }
                // The finished buffer is interned and stored; idx has already been set to the slot
                // the current table state writes.
                if (length <= pos) {
                    String value = new String(chars).intern();
                    switch (state) {
                        case 0:
                            deobf[idx] = value;
                            idx = 2;
                            str = "";
                            next = 1;
                            continue l1;
                        case 1:
                            deobf[idx] = value;
                            idx = 3;
                            str = "";
                            next = 2;
                            continue l1;
                        case 2:
                            deobf[idx] = value;
                            idx = 4;
                            str = "";
                            next = 3;
                            continue l1;
                        case 3:
                            deobf[idx] = value;
                            idx = 5;
                            str = "";
                            next = 4;
                            continue l1;
                        case 4:
                            deobf[idx] = value;
                            idx = 6;
                            str = "";
                            next = 5;
                            continue l1;
                        case 5:
                            deobf[idx] = value;
                            idx = 7;
                            str = "";
                            next = 6;
                            continue l1;
                        case 6:
                            deobf[idx] = value;
                            idx = 8;
                            str = "";
                            next = 7;
                            continue l1;
                        case 7:
                            deobf[idx] = value;
                            idx = 9;
                            str = "";
                            next = 8;
                            continue l1;
                        case 8:
                            deobf[idx] = value;
                            idx = 10;
                            str = "";
                            next = 9;
                            continue l1;
                        case 9:
                            deobf[idx] = value;
                            idx = 11;
                            str = "";
                            next = 10;
                            continue l1;
                        case 10:
                            deobf[idx] = value;
                            idx = 12;
                            str = "";
                            next = 11;
                            continue l1;
                        case 11:
                            deobf[idx] = value;
                            idx = 13;
                            str = "";
                            next = 12;
                            continue l1;
                        case 12:
                            deobf[idx] = value;
                            idx = 14;
                            str = "";
                            next = 13;
                            continue l1;
                        case 13:
                            deobf[idx] = value;
                            idx = 15;
                            str = "";
                            next = 14;
                            continue l1;
                        case 14:
                            deobf[idx] = value;
                            idx = 16;
                            str = "";
                            next = 15;
                            continue l1;
                        case 15:
                            deobf[idx] = value;
                            idx = 17;
                            str = "";
                            next = 16;
                            continue l1;
                        case 16:
                            deobf[idx] = value;
                            idx = 18;
                            str = "";
                            next = 17;
                            continue l1;
                        case 17:
                            deobf[idx] = value;
                            idx = 19;
                            str = "";
                            next = 18;
                            continue l1;
                        case 18:
                            deobf[idx] = value;
                            idx = 20;
                            str = "";
                            next = 19;
                            continue l1;
                        case 19:
                            deobf[idx] = value;
                            idx = 21;
                            str = "";
                            next = 20;
                            continue l1;
                        case 20:
                            deobf[idx] = value;
                            idx = 22;
                            str = "";
                            next = 21;
                            continue l1;
                        case 21:
                            deobf[idx] = value;
                            idx = 23;
                            str = "";
                            next = 22;
                            continue l1;
                        case 22:
                            deobf[idx] = value;
                            break l1;
                        case 23:
                            decodedKeyTwo = value;
                            str = "";
                            next = 24;
                            continue l1;
                        case 24:
                            decodedKeyOne = value;
                            str = "";
                            next = -1;
                            continue l1;
                        default:
                            deobf[idx] = value;
                            idx = 1;
                            str = "";
                            next = 0;
                            continue l1;
                    }
                }
                xorPending = true;
            }
        }
        // Assigned after the loop so each static final is set once. messages must be ready before
        // any instance exists, because the name field initializer reads it.
        keyTwo = decodedKeyTwo;
        keyOne = decodedKeyOne;
        messages = deobf;
    }

    protected static final String keyOne;
    protected static final String keyTwo;
    /**
     * Stays -1 until a constructor calls setIdentifier.
     */
    private int identifier = -1;
    /**
     * Runs before every constructor body, which is why the static message table must already be
     * filled; the second and private constructors replace this value.
     */
    private String name = messages[16];
    /**
     * Created only by the second and private constructors, as is items.
     */
    private List<Cell> children;
    private List<ConfigItem> items;
    private Logger logger;
    /**
     * TreeSet keeps ids in ascending numeric order with no duplicates.
     */
    private Set<Integer> primaryIds = new TreeSet<Integer>();
    private Set<Integer> secondaryIds = new TreeSet<Integer>();

    /**
     * Sets the identifier only. Unlike the other two constructors, it neither creates the child
     * and item lists nor calls setEditable(true). The two sets it creates replace the ones from
     * the field initializers.
     */
    public AssetConfiguration(int identifier) {
        super(null, -1, 78);
        setIdentifier(identifier);

        primaryIds = new TreeSet<Integer>();
        secondaryIds = new TreeSet<Integer>();

        logger = Logger.getLogger(getClass());
    }

    /**
     * The name passed in overwrites the default assigned just above; the lists start empty and the
     * configuration is editable.
     */
    public AssetConfiguration(int identifier, String name) {
        super(null, -1, 78);
        this.name = messages[6];
        setIdentifier(identifier);
        setName(name);
        setEditable(true);

        logger = Logger.getLogger(getClass());
        items = new ArrayList<ConfigItem>();
        children = new ArrayList<Cell>();
    }

    /**
     * Used only by copyConfiguration. The copy takes the source's index and identifier, while its
     * name, lists and id sets start fresh instead of being copied.
     */
    private AssetConfiguration(AssetSettings parent) {
        super(null, -1, parent.getIndex());
        name = messages[23];
        identifier = -1;
        setIdentifier(parent.getIdentifier());
        setEditable(true);

        logger = Logger.getLogger(getClass());
        items = new ArrayList<ConfigItem>();
        children = new ArrayList<Cell>();
    }

    @Override
    public int getIdentifier() {
        return identifier;
    }

    /**
     * Two configurations are equal when their getState() values match, whatever their names, ids
     * or contents.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof AssetConfiguration)) {
            return false;
        }

        return ((AssetConfiguration) obj).getState() == getState() ? true : false;
    }

    /**
     * Matches equals, so equal objects share a hash; keep the two in step if either changes.
     */
    @Override
    public int hashCode() {
        return getState();
    }

    /**
     * Returns true only if the id was present.
     */
    protected boolean removeSecondaryId(Integer id) {
        return secondaryIds.remove(id);
    }

    protected boolean removePrimaryId(Integer id) {
        return primaryIds.remove(id);
    }

    protected void addSecondaryId(Integer id) {
        secondaryIds.add(id);
    }

    protected void addPrimaryId(Integer id) {
        primaryIds.add(id);
    }

    /**
     * Final and empty, so applying this configuration to a parent has no effect here or in any
     * subclass.
     */
    @Override protected final void apply(Configurable parent) {
        // do nothing.
    }

    /**
     * Produces one element named by messages[9] with two value children: the identifier under
     * messages[8] and the name under messages[10].
     */
    @Override protected final Node createNode(Document doc) {
        Element elem = doc.createElement(messages[9]);
        elem.appendChild(createValueElement(doc, messages[8], Integer.valueOf(getIdentifier())));
        elem.appendChild(createValueElement(doc, messages[10], getName()));
        return elem;
    }

    /**
     * Only a non-editable configuration can be copied, and an editable one throws; the copy itself
     * comes back editable.
     */
    @Override public AssetSettings copyConfiguration() {
        if (isEditable()) {
            throw new UnsupportedOperationException(messages[2]);
        }

        return new AssetConfiguration(this);
    }

    protected final void setName(String name) {
        this.name = name;
    }

    protected final void setIdentifier(int identifier) {
        this.identifier = identifier;
    }

    @Override
    public final String getName() {
        return name;
    }

    /**
     * Returns the set held by this object, so changes made by callers affect it directly.
     */
    @Override
    public Set<Integer> getSecondaryIds() {
        return secondaryIds;
    }

    @Override
    public Set<Integer> getPrimaryIds() {
        return primaryIds;
    }

    /**
     * Adds the child first, then passes its state with code 10 to notifyStatus.
     */
    @Override
    public void addChild(Cell child) {
        if (!isEditable()) {
            throw new UnsupportedOperationException(messages[13]);
        }

        children.add(child);
        notifyStatus(child.getState(), 10);
    }

    /**
     * A null child is ignored without notification. Otherwise the list removes the first element
     * equal to it, and notifyChanged runs even if nothing was removed.
     */
    @Override
    public void removeChild(Cell child) {
        if (!isEditable()) {
            throw new UnsupportedOperationException(messages[12]);
        }

        if (child != null) {
            children.remove(child);
            notifyChanged();
        }
    }

    /**
     * An unknown id makes findChildById return null, which removeChild then ignores.
     */
    @Override
    public void removeChildById(int id) {
        if (!isEditable()) {
            throw new UnsupportedOperationException(messages[5]);
        }

        removeChild(findChildById(id));
    }

    /**
     * Linear search on getState(), returning null when no child matches. When loopGuard is true
     * the loop stops after the first child, so only index 0 is checked.
     */
    @Override
    public Cell findChildById(int id) {
        boolean b = loopGuard;
        if (!isEditable()) {
            throw new UnsupportedOperationException(messages[1]);
        }

        for (int i = 0; i < children.size(); i++) {
            if (children.get(i).getState() == id) {
                return children.get(i);
            }

            if (b) {
                break;
            }
        }

        return null;
    }

    /**
     * Trims both sides and ignores case, so " Main " matches "main"; a null name throws
     * NullPointerException from trim. loopGuard limits the scan as in findChildById.
     */
    @Override
    public Cell findChildByName(String name) {
        boolean b = loopGuard;
        if (!isEditable()) {
            throw new UnsupportedOperationException(messages[0]);
        }

        for (int i = 0; i < children.size(); i++) {
            if (children.get(i).getName().trim().equalsIgnoreCase(name.trim())) {
                return children.get(i);
            }

            if (b) {
                break;
            }
        }

        return null;
    }

    @Override
    public List<Cell> getChildren() {
        if (!isEditable()) {
            throw new UnsupportedOperationException(messages[11]);
        }

        return children;
    }

    /**
     * A non-null item is added and reported with code 5. The error is logged for a null item, and
     * also after a successful add when loopGuard is true.
     */
    @Override
    public void addItem(ConfigItem item) {
        if (!isEditable()) {
            throw new UnsupportedOperationException(messages[22]);
        }

        if (item != null) {
            items.add(item);
            notifyStatus(item.getState(), 5);

            if (!loopGuard) {
                return;
            }
        }

        logger.error(messages[21]);
    }

    /**
     * Same pattern as addItem: a null item only logs, and a true loopGuard also logs after
     * removing.
     */
    @Override
    public void removeItem(ConfigItem item) {
        if (!isEditable()) {
            throw new UnsupportedOperationException(messages[18]);
        }

        if (item != null) {
            items.remove(item);
            notifyChanged();

            if (!loopGuard) {
                return;
            }
        }

        logger.error(messages[19]);
    }

    /**
     * If no item has the id, removeItem receives null and logs its error.
     */
    @Override
    public void removeItemById(int id) {
        if (!isEditable()) {
            throw new UnsupportedOperationException(messages[4]);
        }

        removeItem(findItemById(id));
    }

    /**
     * Same search as findChildById but over items; lookupItemById below differs only in its error
     * message.
     */
    @Override
    public ConfigItem findItemById(int id) {
        boolean b = loopGuard;
        if (!isEditable()) {
            throw new UnsupportedOperationException(messages[7]);
        }

        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getState() == id) {
                return items.get(i);
            }

            if (b) {
                break;
            }
        }

        return null;
    }

    @Override
    public ConfigItem lookupItemById(int id) {
        boolean b = loopGuard;
        if (!isEditable()) {
            throw new UnsupportedOperationException(messages[20]);
        }

        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getState() == id) {
                return items.get(i);
            }

            if (b) {
                break;
            }
        }

        return null;
    }

    /**
     * Returns the list held by this object, so changes made through it skip the editable check and
     * the notifications.
     */
    @Override
    public List<ConfigItem> getItems() {
        if (!isEditable()) {
            throw new UnsupportedOperationException(messages[17]);
        }

        return items;
    }

    /**
     * Empties both lists without any notification and leaves the primary and secondary id sets
     * unchanged.
     */
    @Override
    public void clear() {
        if (!isEditable()) {
            throw new UnsupportedOperationException(messages[3]);
        }

        children.clear();
        items.clear();
    }

    /**
     * Delegates to copyConfiguration, so it throws for an editable configuration.
     */
    @Override public Object getValue() {
        return copyConfiguration();
    }

    /**
     * Joins two table strings with the state and the name.
     */
    @Override public String toString() {
        return messages[14] + getState() + messages[15] + name + "";
    }
}
