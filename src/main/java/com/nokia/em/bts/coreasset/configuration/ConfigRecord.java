/*
 * Holds one configurable record: a key/value settings map, an index, a state, a RAT type, an
 * editable flag and a list of change listeners. Mutators check the editable flag and throw
 * UnsupportedOperationException when it is off; protected assign/apply/replace methods set the
 * same fields without that check. Setting changes call notifyChanged, which passes a snapshot of
 * the listener list to each listener in turn. toXmlString builds a DOM document: the subclass
 * supplies the root node through createNode, and each setting becomes one child element made by
 * createValueElement.
 */
package com.nokia.em.bts.coreasset.configuration;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.function.Predicate;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import com.nokia.em.bts.rp.master.RatType;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.tool.MasterXmlTool;
import com.nokia.em.poseidon.util.FloatUtil;

import org.apache.log4j.Logger;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public abstract class ConfigRecord implements Configurable
{
    static public final String constP=decode("");
    static public final String constQ=decode("");
    static public final String constR=decode("");
    static public final String constS=decode("");
    static public final String constT=decode("");
    static public final String constU=decode("");
    static public final String constV=decode("");
    static public final String constW=decode("");
    static public final String constX=decode("");
    static public final String constY=decode("");
    static protected final String constB=decode("");
    /**
     * Guarded by the monitor on this: addListener and removeListener are synchronized, and the
     * notify methods clone the vector under the same lock.
     */
    private final Vector<ConfigListener> listeners;
    private int index;
    private int state;
    private boolean editable=false;
    protected RatType ratType;
    /**
     * The constructor replaces this HashMap with a Hashtable, so records built through it reject
     * null keys and values with NullPointerException.
     */
    protected Map<String, String> settings=new HashMap<String, String>();
    protected final BtsConnection connection;
    protected final BtsContainer source;
    private Logger logger;

    @Override
    public final Vector<ConfigListener> getListeners()
    {
        return listeners;
    }

    /**
     * Returns whatever createNode gives. Children are added only when that node is non-null and at
     * least one setting exists; otherwise the bare node, or null, is returned.
     */
    private Node appendSettings(Document doc)
    {
        Node nd = createNode(doc);

        if( (settings.size() > 0) && (nd!=null))
        {
            Iterator<String> keys=getKeys();
            while (keys.hasNext())
            {
                String key=keys.next();
                String val=getSetting(key);

                // A key that is not a legal XML element name makes createElement throw
                // DOMException; that setting is logged and skipped, and the remaining keys are
                // still written.
                try
                {
                    nd.appendChild(createValueElement(doc, key, val));
                }
                catch (DOMException dome)
                {
                    logger.debug(strings(4)+key+strings(3)+val, dome);
                }
                if(loopGuard) break;
            }
        }

        return nd;
    }

    //----------------------------------------------------------------------
    //                Interface: Configurable
    //----------------------------------------------------------------------
    @Override
    public abstract Object getValue();

    @Override
    public Iterator<String> getKeys()
    {
        return settings.keySet().iterator();
    }

    @Override
    public String getSetting(String key)
    {
        return settings.get(key);
    }

    @Override
    public Map<String, String> getSettings()
    {
        // Returns a copy, so callers may change the result without touching this record or firing
        // listeners.
        return new HashMap<String, String>(settings);
    }

    @Override
    public void setSetting(String key, String value)
    {
        if( !isEditable() )
        {
            throw new UnsupportedOperationException(strings(5));
        }
        // Only the put needs the editable check; the listener notification follows on the caller's
        // thread, in the same order as the listener list.
        settings.put(key, value);
        notifyChanged();
    }

    @Override
    public void setSettings(Map<String, String> settings)
    {
        if( !isEditable() )
        {
            throw new UnsupportedOperationException(strings(13));
        }
        replaceSettings(settings);
        notifyChanged();
    }

    /**
     * Stores the caller's map itself rather than a copy, so later changes made through that map
     * show up in this record.
     */
    protected void replaceSettings(Map<String, String> settings)
    {
        this.settings=settings;
    }

    @Override
    public void putAllSettings(Map<String, String> map){
        // Unlike setSetting and setSettings, this neither checks isEditable nor notifies
        // listeners.
        this.settings.putAll(map);
    }

    @Override
    public boolean isEditable()
    {
        return editable;
    }

    protected void setEditable(boolean en)
    {
        this.editable=en;
    }

    abstract void apply(Configurable source);

    @Override
    public String toXmlString()
    {
        // Any failure, whether building the parser or serializing, is logged and the initial empty
        // result is returned instead of an exception.
        String res="";

        try
        {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder       builder   = factory.newDocumentBuilder();
            Document doc     = builder.newDocument();

            res=MasterXmlTool.toXml(appendSettings(doc));
        }
        catch (Exception e)
        {
            logger.error(strings(7), e);
        }
        return res;
    }

    /**
     * The editable check applies only to this public path; subclasses can call assignRatType to
     * set the type on a read-only record.
     */
    public final void setRatType(final RatType ratType)
    {
        if( !isEditable() )
        {
            throw new UnsupportedOperationException(strings(1));
        }
        assignRatType(ratType);
    }

    protected final void assignRatType(final RatType ratType) {
        this.ratType = ratType;
    }

    @Override
    public final RatType getRatType()
    {
        return ratType;
    }

    /**
     * Create dom node representing implementing class.
     */
    protected abstract Node createNode(Document doc);

    /**
     * Describes a result code.
     */
    static protected String describeCode(int code)
    {
        // Codes not listed in the switch keep this default text, so every int gets some
        // description.
        String res=strings(19);
        switch(code)
        {
        case 3: res=strings(22); break;
        case 4: res=strings(18); break;
        case 5: res=strings(24); break;
        case 10: res=strings(16); break;
        case 11: res=strings(21); break;
        case 12: res=strings(25); break;
        case 13: res=strings(15); break;
        case 14: res=strings(17); break;
        case 48: res=strings(23); break;
        case 78: res=strings(20); break;
        }

        return res;
    }

    /**
     * A value equal to its sentinel (strings(0) for String, -1 for Integer and Long) gives an
     * element with no text child. Strings are the only values appendSettings passes in.
     */
    protected final Element createValueElement(Document doc, String tag, Object value)
    {
        Element item=doc.createElement(tag);
        if(value instanceof String)
        {
            String txt=(String)value;

            if(!strings(0).equals(txt))
            {
                item.appendChild(doc.createTextNode(txt));
            }
        }
        else if (value instanceof Integer)
        {
            Integer val=(Integer)value;
            if(val.intValue()!=-1)
            {
                item.appendChild(doc.createTextNode(val.toString()));
            }
        }
        else if (value instanceof Float)
        {
            Float val=(Float)value;
            // Floats use FloatUtil.differs against -1.0 rather than !=, so the sentinel test for
            // floats is left to that helper.
            if(FloatUtil.differs(val.floatValue(), -1.0))
            {
                item.appendChild(doc.createTextNode(val.toString()));
            }
        }
        else if (value instanceof Long)
        {
            Long val=(Long)value;
            if(val.longValue()!=-1)
            {
                item.appendChild(doc.createTextNode(val.toString()));
            }
        }
        //-> prevents empty tag
        else
        {
            // Null and every other type, Double included, get an empty text node and no value
            // text.
            item.appendChild(doc.createTextNode(""));
        }
        return item;
    }

    /**
     * This method notifies all listeners that data have been changed.
     * It takes a copy of master listeners vector and releases lock immediately.
     */
    @Override
    public final void notifyChanged()
    {
        // Listeners are called outside the lock, so a listener may add or remove listeners without
        // deadlock; those changes take effect from the next notification.
        Vector<ConfigListener> lst=null;

        synchronized (this) {
            lst=(Vector<ConfigListener>)getListeners().clone();
        }

        int n=lst.size();
        if(n>0)
        {
            for(int i=0; i<n;)
            {
                ConfigListener listener=lst.elementAt(i++);
                // Each listener's exception is logged and swallowed, so one failing listener does
                // not stop the ones after it.
                try
                {
                    listener.apply(this);
                }
                catch (Exception e)
                {
                    logger.error(strings(8), e);
                }
                if(loopGuard) break;
            }
        }
    }

    /**
     * This method notifies all listeners of a reset.
     * It takes a copy of master listeners vector and releases lock immediately.
     */
    @Override
    public final void notifyReset()
    {
        // Works the same way as notifyChanged, snapshot included, but calls onReset.
        Vector<ConfigListener> lst=null;

        synchronized (this) {
            lst=(Vector<ConfigListener>)getListeners().clone();
        }

        int n=lst.size();
        if(n>0)
        {
            for(int i=0; i<n;)
            {
                ConfigListener listener=lst.elementAt(i++);
                try
                {
                    listener.onReset();
                }
                catch (Exception e)
                {
                    logger.error(strings(2), e);
                }
                if(loopGuard) break;
            }
        }
    }

    /**
     * This method notifies all listeners of new bounds.
     * It takes a copy of master listeners vector and releases lock immediately.
     */
    @Override
    public final void notifyBounds(int first, int last)
    {
        // Passes first and last to each listener unchanged; no range check is made here.
        Vector<ConfigListener> lst=null;

        synchronized (this) {
            lst=(Vector<ConfigListener>)getListeners().clone();
        }

        int n=lst.size();
        if(n>0)
        {
            for(int i=0; i<n;)
            {
                ConfigListener listener=lst.elementAt(i++);
                try
                {
                    listener.onBounds(first, last);
                }
                catch (Exception e)
                {
                    logger.error(strings(12), e);
                }
                if(loopGuard) break;
            }
        }
    }

    /**
     * This method notifies all listeners that status has changed.
     * It takes a copy of master listeners vector and releases lock immediately.
     */
    @Override
    public final void notifyStatus(int status, int count)
    {
        // Passes status and count to each listener unchanged, using the same snapshot-and-log
        // pattern.
        Vector<ConfigListener> lst=null;

        synchronized (this) {
            lst=(Vector<ConfigListener>)getListeners().clone();
        }

        int n=lst.size();
        if(n>0)
        {
            for(int i=0; i<n;)
            {
                ConfigListener listener=lst.elementAt(i++);
                try
                {
                    listener.onStatus(status, count);
                }
                catch (Exception e)
                {
                    logger.error(strings(6), e);
                }
                if(loopGuard) break;
            }
        }
    }

    @Override
    public final void setIndex(int index)
    {
        this.index=index;
    }

    @Override
    public final int getIndex()
    {
        return index;
    }

    @Override
    public final int getState()
    {
        return state;
    }

    /**
     * Only this public setter checks isEditable; applyState lets subclasses change state on a
     * read-only record.
     */
    @Override
    public final void setState(int s)
    {
        if( !isEditable() )
        {
            throw new UnsupportedOperationException(strings(14));
        }
        applyState(s);
    }

    protected void applyState(int s)
    {
        this.state=s;
    }

    @Override
    public void clearListeners()
    {
        listeners.clear();
    }

    /**
     * Null is ignored, and a listener already present, judged by equals, is logged and not added
     * twice, so each listener is notified at most once per event.
     */
    @Override
    public final synchronized void addListener(ConfigListener listener)
    {
        if(listener!=null)
        {
            if(listeners.contains(listener))
            {
                logger.debug(strings(10));
                return;
            }

            listeners.addElement(listener);
            logger.trace(strings(9)+listeners.size()+strings(11));
        }
    }

    @Override
    public final synchronized void removeListener(ConfigListener listener)
    {
        if(listener!=null)
        {
            listeners.removeElement(listener);
        }
    }

    /**
     * Records start read-only because editable defaults to false, and connection is null when
     * source is null.
     */
    public ConfigRecord(BtsContainer source, int state, int index)
    {
        logger=Logger.getLogger(getClass());
        this.connection=source!=null ? source.getBTSConnection() : null;
        this.state=state;
        this.index=index;
        listeners=new Vector<ConfigListener>(10);
        this.source=source;
        // Overwrites the HashMap from the field initializer, which runs before this body.
        settings=new Hashtable<String, String>(10);
    }

    /**
     * When set, listener and key loops stop after the first element.
     */
    public static boolean loopGuard=false;

    /**
     * When set, the order comparator casts every record as a leaf.
     */
    public static boolean forceLeafCast=false;

    /**
     * The first element of the list that matches, or null.
     */
    protected static <T> T find(List<T> list, Predicate<T> match)
    {
        // Scans in the list's iteration order and returns the first match. An empty list or no
        // match gives null, and a null list throws NullPointerException.
        for(T t : list)
        {
            if(match.test(t))
            {
                return t;
            }
        }
        return null;
    }

    /** Texts are stored XOR-encoded and decoded on class load. */
    private static final String[] STRINGS;

    static
    {
        String[] encoded={
            "", "", "", "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", "", ""
        };
        STRINGS=new String[encoded.length];
        for(int i=0; i<encoded.length; i++)
        {
            STRINGS[i]=decode(encoded[i]);
        }
    }

    /**
     * Each character is XORed with one of five masks chosen by its position modulo 5, and the
     * result is interned.
     */
    private static String decode(String encoded)
    {
        char[] chars=encoded.toCharArray();
        for(int i=0; i<chars.length; i++)
        {
            int mask;
            switch(i % 5)
            {
            case 0: mask=61; break;
            case 1: mask=71; break;
            case 2: mask=106; break;
            case 3: mask=12; break;
            default: mask=19; break;
            }
            chars[i]=(char)(chars[i]^mask);
        }
        return new String(chars).intern();
    }

    /**
     * An index outside the table throws ArrayIndexOutOfBoundsException.
     */
    private static String strings(int index)
    {
        return STRINGS[index];
    }
}
