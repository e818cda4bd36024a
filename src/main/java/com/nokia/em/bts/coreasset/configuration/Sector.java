/*
 * Sector contract: a label and ids, radio values, flags, an owning cell, the configuration items
 * that use it, and asynchronous import and export calls.
 */
package com.nokia.em.bts.coreasset.configuration;

import java.util.List;

/**
 * A sector: owned by the cell of its main id, used by configuration items.
 */
public interface Sector extends Configurable
{
    void setLabel(String label);

    int getMainId();

    List<Integer> getTags();

    int getSubId();

    String getLabel();

    /** Starts the import call for this sector on the BTS. */
    void startImport(RequestListener listener);

    /** Starts the exclusive export call for this sector on the BTS. */
    void startExport(RequestListener listener);

    boolean hasFlag(int flag);

    int getFrequency();

    int getChannel();

    int getRank();

    /**
     * Returns another Sector built from this one.
     */
    Sector duplicate();

    void setSectors(List<ConfigItem> items);

    void addSector(ConfigItem item);

    void removeSector(ConfigItem item);

    void removeSectorAt(int id);

    ConfigItem findSector(int id);

    List<ConfigItem> listSectors();

    void setOwner(Cell owner);

    Cell getOwner();

    void reset();
}
