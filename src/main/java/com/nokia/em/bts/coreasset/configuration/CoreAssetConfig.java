/*
 * Holds one record of ids, label, channel, frequency, rank, flags and tags, and writes it out as
 * an XML element. The base class's editable flag picks one of two modes. Editable copies, made by
 * the label constructor or by duplicate, keep their own sector list and owner and accept edits.
 * Non-editable records answer sector and owner queries by looking them up in the site reached
 * through source, and only they may duplicate themselves or start import and export tasks. apply
 * copies values in from another record of this class, and every string constant is built by decode
 * in the static initializer.
 */
package com.nokia.em.bts.coreasset.configuration;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Sector configuration record.
 */
public class CoreAssetConfig extends ConfigRecord implements Sector
{
    /**
     * Base constructor.
     */
    public CoreAssetConfig(BtsContainer cont, int s, int mainId, int subId, String label, int channel, int frequency, int rank) {
        // The state argument s and the fixed code 14 go to the base record; this constructor
        // leaves sectors unset, and only the two constructors that mark the record editable create
        // that list.
        super(cont, s, 14);
        this.mainId = mainId;
        this.subId = subId;
        this.label = label;
        this.channel = channel;
        this.frequency = frequency;
        this.rank = rank;
        // Flags and tags start empty here; no other constructor and no copy path fills them, so
        // duplicate yields a record with no flags or tags.
        flags = new ArrayList<>(20);
        tags = new ArrayList<>(10);
    }

    /**
     * Keys are protected so subclasses share them; their values exist only after the static block
     * below has run decode on each.
     */
    protected static final String settingKey1;
    protected static final String settingKey2;
    protected static final String settingKey3;
    protected static final String settingKey4;
    protected static final String settingKey5;
    protected static final String settingKey6;
    protected static final String settingKey7;
    protected static final String settingKey8;
    protected static final String settingKey9;
    protected static final String settingKey10;
    protected static final String settingKey11;
    protected static final String settingKey12;
    protected static final String settingKey13;
    protected static final String settingKey14;
    protected static final String settingKey15;
    protected static final String settingKey16;
    protected static final String settingKey17;
    protected static final String settingKey18;
    protected static final String settingKey19;
    Logger logger = Logger.getLogger(this.getClass());
    /**
     * Used only while editable; a non-editable record resolves its owner from the site by mainId
     * instead.
     */
    private Cell owner;
    /**
     * May hold no duplicates, because addTag checks contains before adding.
     */
    private List<Integer> tags;
    private int subId;
    private int rank;
    private int mainId;
    private String label;
    /**
     * Filled only on editable records; it stays null for records built straight from a container,
     * and the editable checks keep the sector methods away from that null.
     */
    private List<ConfigItem> sectors;
    private int frequency;
    private int channel;
    /**
     * May hold duplicates, since addFlag does not check; hasFlag only asks contains, so repeats do
     * not change its answer.
     */
    private List<Integer> flags;
    /**
     * Indexed text table shared by labels, XML element names, nameOf results and exception and log
     * messages; the index alone ties each use to its text.
     */
    private static final String[] strings4;

    static {
        // Static finals must be assigned exactly once here, so each key and the table are filled
        // through decode before any constructor can read strings4.
        settingKey14 = decode("");
        settingKey19 = decode("");
        settingKey10 = decode("");
        settingKey2 = decode("");
        settingKey15 = decode("");
        settingKey5 = decode("");
        settingKey7 = decode("");
        settingKey18 = decode("");
        settingKey3 = decode("");
        settingKey8 = decode("");
        settingKey1 = decode("");
        settingKey17 = decode("");
        settingKey4 = decode("");
        settingKey6 = decode("");
        settingKey11 = decode("");
        settingKey9 = decode("");
        settingKey16 = decode("");
        settingKey12 = decode("");
        settingKey13 = decode("");
        strings4 = new String[] {
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode("")
        };
    }

    /**
     * Reverses the XOR encoding of the stored string constants.
     */
    private static String decode(String encoded) {
        // Works on a copy of the characters, so the argument string is left unchanged.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key repeats every five characters; for index 7 the case is 7 % 5 = 2, and that
            // key is XORed into the character.
            switch (i % 5) {
                case 0:
                    key = 82;
                    break;
                case 1:
                    key = 52;
                    break;
                case 2:
                    key = 59;
                    break;
                case 3:
                    key = 56;
                    break;
                default:
                    key = 8;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning returns the canonical instance, so equal decoded constants are also equal by
        // reference.
        return new String(chars).intern();
    }

    public CoreAssetConfig(BtsContainer cont) {
        // Every numeric field starts at -1 and the label at table entry 3; nameOf(-1) later maps
        // these unset codes to its default text.
        this(cont, -1, -1, -1, strings4[3], -1, -1, -1);
    }

    private CoreAssetConfig(Sector s) {
        // Copies state, ids, label, channel, frequency and rank with no container; flags, tags and
        // owner start empty, so the copy is only a partial clone.
        this((BtsContainer)null, s.getState(), s.getMainId(), s.getSubId(), s.getLabel(), s.getChannel(), s.getFrequency(), s.getRank());
        setEditable(true);
        // This must follow setEditable(true), since the sector methods on an editable record use
        // this list.
        sectors = new ArrayList<>();
    }

    public CoreAssetConfig(String label, int subId) {
        // Goes through the container constructor for the -1 defaults, then overrides only label
        // and subId; mainId, channel, frequency and rank stay -1.
        this((BtsContainer)null);
        logger = Logger.getLogger(this.getClass());
        this.setLabel(label);
        this.setSubId(subId);
        sectors = new ArrayList<>();
        setEditable(true);
    }

    @Override
    protected final Node createNode(Document doc) {
        // Children are added in a fixed order: state, mainId, subId, label, then the frequency,
        // channel and rank names, then one flags element.
        Element rootElem = doc.createElement(strings4[6]);
        rootElem.appendChild(createValueElement(doc, strings4[8], getState()));
        rootElem.appendChild(createValueElement(doc, strings4[12], getMainId()));
        rootElem.appendChild(createValueElement(doc, strings4[11], getSubId()));
        rootElem.appendChild(createValueElement(doc, strings4[13], getLabel()));
        // These three codes are written as text from nameOf, not as numbers, so a code outside its
        // eleven cases serialises as the default entry 27.
        rootElem.appendChild(createValueElement(doc, strings4[14], nameOf(frequency)));
        rootElem.appendChild(createValueElement(doc, strings4[7], nameOf(channel)));
        rootElem.appendChild(createValueElement(doc, strings4[10], nameOf(rank)));
        // Only flags 45 and 44 are written, as empty child elements; any other flag in the list is
        // left out of the XML.
        Element flagElem = doc.createElement(strings4[15]);
        if(hasFlag(45)) {
            flagElem.appendChild(doc.createElement(strings4[9]));
        }

        if(hasFlag(44)) {
            flagElem.appendChild(doc.createElement(strings4[5]));
        }

        rootElem.appendChild(flagElem);
        return rootElem;
    }

    /**
     * Maps eleven fixed codes to table entries 16 to 26; for example nameOf(27) returns entry 22
     * and nameOf(62) returns entry 16.
     */
    protected static final String nameOf(int u) {
        try {
            switch(u) {
                case 27:
                    return strings4[22];
                case 28:
                    return strings4[19];
                case 44:
                    return strings4[17];
                case 45:
                    return strings4[21];
                case 52:
                    return strings4[18];
                case 53:
                    return strings4[26];
                case 54:
                    return strings4[24];
                case 55:
                    return strings4[25];
                case 57:
                    return strings4[20];
                case 58:
                    return strings4[23];
                case 62:
                    return strings4[16];
            }
        } catch (UnsupportedOperationException ex) {
            throw ex;
        }
        // Any code not listed above, including the -1 default, falls through to entry 27.
        return strings4[27];
    }

    protected final void setChannel(int i) {
        channel = i;
    }

    protected final void setFrequency(int u) {
        frequency = u;
    }

    protected final void addFlag(int u) {
        flags.add(Integer.valueOf(u));
    }

    protected final void setSubId(int value) {
        subId = value;
    }

    protected final void setMainId(int newId) {
        mainId = newId;
    }

    protected final void setRank(int i) {
        rank = i;
    }

    protected final void addTag(int i) {
        Integer newValue = Integer.valueOf(i);

        try {
            // Boxing with Integer.valueOf makes contains and remove compare by value, so adding 5
            // twice keeps a single entry.
            if(!tags.contains(newValue)) {
                tags.add(newValue);
            }

        } catch (UnsupportedOperationException ex) {
            throw ex;
        }
    }

    protected final void removeTag(int i) {
        // Boxing here picks List.remove(Object), so removeTag(3) removes the value 3 and not the
        // element at index 3.
        tags.remove(Integer.valueOf(i));
    }

    @Override
    protected final void apply(Configurable param) {
        try {
            if(param instanceof CoreAssetConfig && param != null) {
                try {
                    // Fields are copied through the setters; label and tags are not copied, so the
                    // target keeps its own.
                    CoreAssetConfig e = (CoreAssetConfig)param;
                    setChannel(e.getChannel());
                    setFrequency(e.getFrequency());
                    setSubId(e.getSubId());
                    setMainId(e.getMainId());
                    // A new list is made so that later flag changes on either record do not reach
                    // the other.
                    flags = new ArrayList<>(e.flags);
                    setRank(e.getRank());
                    replaceSettings(e.getSettings());
                    return;
                } catch (Exception ex) {
                    logger.error(ex);
                    if (!ConfigRecord.loopGuard) {
                        return;
                    }
                }
            }

            // Reached when the argument is not a CoreAssetConfig, null included; the error is
            // logged and no field changes.
            logger.error(strings4[30] + param);
        } catch (Exception rethrown) {
            throw rethrown;
        }

    }

    @Override
    public final void setLabel(String value) {
        label = value;
    }

    @Override
    public final int getMainId() {
        return mainId;
    }

    @Override
    public final List<Integer> getTags() {
        // Returns the live list, so a caller's changes alter this record's tags directly.
        return tags;
    }

    @Override
    public final int getSubId() {
        return subId;
    }

    @Override
    public final String getLabel() {
        return label;
    }

    @Override
    public void startImport(RequestListener listener) {
        try {
            if(isEditable()) {
                // Import runs only on non-editable records; an editable copy throws before any
                // task starts.
                throw new UnsupportedOperationException(strings4[2]);
            }
        } catch (UnsupportedOperationException ex) {
            throw ex;
        }

        (new ScenarioCallTask(this, listener)).start();
    }

    @Override
    public void startExport(RequestListener listener) {
        try {
            if(isEditable()) {
                // Same rule as startImport, but export starts an ExclusiveScenarioCallTask
                // instead.
                throw new UnsupportedOperationException(strings4[0]);
            }
        } catch (UnsupportedOperationException ex) {
            throw ex;
        }

        (new ExclusiveScenarioCallTask(this, listener)).start();
    }

    @Override
    public final boolean hasFlag(int v) {
        return flags.contains(Integer.valueOf(v));
    }

    @Override
    public final int getFrequency() {
        return frequency;
    }

    @Override
    public final int getChannel() {
        return channel;
    }

    @Override
    public final int getRank() {
        return rank;
    }

    @Override
    public Sector duplicate() {
        try {
            if(isEditable()) {
                // Only a non-editable record can be copied; the result is editable, so calling
                // duplicate on it again throws.
                throw new UnsupportedOperationException(strings4[4]);
            }
        } catch (UnsupportedOperationException ex) {
            throw ex;
        }

        return new CoreAssetConfig(this);
    }

    @Override
    public void setSectors(List<ConfigItem> sectorlist) {
        try {
            // Replaces the list reference, so the caller's list becomes this record's storage; a
            // null list is not stored and an error is logged.
            if(!isEditable()) {
                throw new UnsupportedOperationException(strings4[34]);
            }

            try {
                if(sectorlist != null) {
                    sectors = sectorlist;
                    if (!ConfigRecord.loopGuard) {
                        return;
                    }
                }
            } catch (UnsupportedOperationException ex) {
                throw ex;
            }

            logger.error(strings4[33]);
        } catch (UnsupportedOperationException ex) {
            throw ex;
        }
    }

    @Override
    public void addSector(ConfigItem s) {
        try {
            if(!isEditable()) {
                throw new UnsupportedOperationException(strings4[29]);
            }

            try {
                if(s != null) {
                    // A null item is not added and leads to the error log below.
                    sectors.add(s);
                    if (!ConfigRecord.loopGuard) {
                        return;
                    }
                }
            } catch (UnsupportedOperationException ex) {
                throw ex;
            }

            logger.error(strings4[28]);
        } catch (UnsupportedOperationException ex) {
            throw ex;
        }
    }

    @Override
    public void removeSector(ConfigItem s) {
        try {
            if(!isEditable()) {
                throw new UnsupportedOperationException(strings4[1]);
            }
        } catch (UnsupportedOperationException ex) {
            throw ex;
        }

        // Removes by equality; an item not in the list, or null, leaves it unchanged.
        sectors.remove(s);
    }

    @Override
    public void removeSectorAt(int idx) {
        try {
            if(!isEditable()) {
                throw new UnsupportedOperationException(strings4[32]);
            }
        } catch (UnsupportedOperationException ex) {
            throw ex;
        }

        // The argument is matched against each item's state by findSector, not used as a list
        // position, so a missing id passes null on to removeSector.
        removeSector(findSector(idx));
    }

    @Override
    public ConfigItem findSector(int id) {
        if(isEditable()) {
            // Editable mode searches the local list for an item whose state equals id, e.g. id 3
            // finds the item with getState() == 3.
            return find(sectors, item -> item.getState() == id);
        }
        // Non-editable mode asks the site for the item, then keeps it only if that item maps this
        // record's state back to this exact instance.
        ConfigItem s = source.getSite().getItem(id);

        try {
            return s.getSectorById(this.getState()) == this?s:null;
        } catch (UnsupportedOperationException ex) {
            throw ex;
        }
    }

    @Override
    public List<ConfigItem> listSectors() {
        if(isEditable()) {
            return new ArrayList<>(sectors);
        }
        boolean ensureCompletion = ConfigRecord.loopGuard;
        ArrayList<ConfigItem> result = new ArrayList<>();
        // Scans every site item and keeps those whose getSectorById(getState()) is this same
        // object, so membership is decided by identity.
        Iterator<ConfigItem> iterator = source.getSite().getItems().iterator();

        while(iterator.hasNext()) {
            ConfigItem sec = iterator.next();

            try {
                if(sec.getSectorById(this.getState()) == this) {
                    result.add(sec);
                }
            } catch (UnsupportedOperationException ex) {
                throw ex;
            }

            if(ensureCompletion) {
                break;
            }
        }

        return result;
    }

    @Override
    public void setOwner(Cell cel) {
        try {
            if(!isEditable()) {
                // Only editable records store an owner; a null cell is not stored and an error is
                // logged.
                throw new UnsupportedOperationException(strings4[35]);
            }

            try {
                if(cel != null) {
                    owner = cel;
                    if (!ConfigRecord.loopGuard) {
                        return;
                    }
                }
            } catch (UnsupportedOperationException ex) {
                throw ex;
            }

            logger.error(strings4[36]);
        } catch (UnsupportedOperationException ex) {
            throw ex;
        }
    }

    @Override
    public Cell getOwner() {
        try {
            if(!isEditable()) {
                // Non-editable records ignore the stored owner and look up the cell in the site by
                // mainId each time.
                return source.getSite().getCell(getMainId());
            }
        } catch (UnsupportedOperationException ex) {
            throw ex;
        }

        return owner;
    }

    @Override
    public void reset() {
        try {
            if(!isEditable()) {
                // Clearing is limited to editable records, as only they hold local owner and
                // sector state.
                throw new UnsupportedOperationException(strings4[31]);
            }
        } catch (UnsupportedOperationException ex) {
            throw ex;
        }

        // Only owner and sectors are cleared; ids, label, flags and tags keep their values.
        owner = null;
        sectors.clear();
    }

    @Override
    public Object getValue() {
        // Returns a fresh editable copy, so like duplicate it throws when this record is already
        // editable.
        return duplicate();
    }
}
