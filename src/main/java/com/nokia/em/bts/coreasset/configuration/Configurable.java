/*
 * Base contract of every configuration record: an id (state) and kind (index), string settings,
 * listeners with notify methods, an XML form and a RAT type. It also states whether the record may
 * be edited.
 */
package com.nokia.em.bts.coreasset.configuration;

import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import com.nokia.em.bts.rp.master.RatType;

/**
 * A configuration record: its id (state), kind (index), settings and listeners.
 * A live record is read only; an editable one accepts changes.
 */
public interface Configurable
{
    /**
     * Returns the listener Vector.
     */
    Vector<ConfigListener> getListeners();

    /** An editable copy of the record. */
    Object getValue();

    Iterator<String> getKeys();

    String getSetting(String key);

    Map<String, String> getSettings();

    void setSetting(String key, String value);

    void setSettings(Map<String, String> settings);

    void putAllSettings(Map<String, String> map);

    boolean isEditable();

    String toXmlString();

    RatType getRatType();

    void notifyChanged();

    void notifyReset();

    void notifyBounds(int first, int last);

    void notifyStatus(int status, int count);

    void setIndex(int index);

    int getIndex();

    /**
     * Site and UnitManager key records by this value, as read at the moment they are added.
     */
    int getState();

    void setState(int s);

    void clearListeners();

    void addListener(ConfigListener listener);

    void removeListener(ConfigListener listener);
}
