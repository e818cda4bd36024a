/*
 * Configuration item contract: its values, site and asset, the cells and sectors it uses, and
 * asynchronous request and notify calls whose outcome arrives through a RequestListener.
 */
package com.nokia.em.bts.coreasset.configuration;

import java.util.List;

/**
 * A core asset configuration item: its values and the cells and sectors it uses.
 */
public interface ConfigItem extends Configurable
{
    AssetSettings getAsset();

    int getMode();

    int getType();

    int getState2();

    int getStatus();

    /** Sends the item to the BTS (priority 49, 50 or 63). */
    void startRequest(RequestListener listener, int priority);

    /** Notifies the BTS of the item (priority 49, 50 or 63). */
    void startNotify(RequestListener listener, int priority);

    List<Integer> getSectorIds();

    List<Integer> getCellIds();

    int getCapacity();

    int getLimit();

    String getName();

    int[] getValues();

    Site getSite();

    /**
     * Site stores items under getState(), not getConfigurationId(), so changing either id after
     * registration does not re-key the item there.
     */
    void setSite(Site site);

    List<Cell> getSortedCells();

    ConfigItem copy();

    void addCell(Cell cell);

    void removeCell(Cell cell);

    void removeCellById(int id);

    Cell getCellById(int id);

    Cell getCellByName(String name);

    List<Cell> getCells();

    void addSector(Sector sector);

    void removeSector(Sector sector);

    void removeSectorById(int id);

    Sector getSectorById(int id);

    List<Sector> getSectors();

    void updateCapacity(int capacity);

    void releaseChildren();

    /**
     * Comparators.byValue orders items by this id, so changing it can move an item in a sorted
     * list.
     */
    void changeConfigurationId(int id);

    int getConfigurationId();
}
