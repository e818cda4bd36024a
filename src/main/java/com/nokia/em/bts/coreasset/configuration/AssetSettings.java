/*
 * Asset contract: an identifier and name, two sets of integer ids, and two child collections,
 * cells and configuration items. Each collection can be added to, removed from, looked up by id
 * and listed, and clear empties the asset.
 */
package com.nokia.em.bts.coreasset.configuration;

import java.util.List;
import java.util.Set;

/**
 * An asset: its cells and configuration items.
 */
public interface AssetSettings extends Configurable
{
    int getIdentifier();

    /**
     * Returns another AssetSettings built from this one.
     */
    AssetSettings copyConfiguration();

    String getName();

    Set<Integer> getSecondaryIds();

    Set<Integer> getPrimaryIds();

    void addChild(Cell child);

    void removeChild(Cell child);

    void removeChildById(int id);

    Cell findChildById(int id);

    Cell findChildByName(String name);

    List<Cell> getChildren();

    void addItem(ConfigItem item);

    void removeItem(ConfigItem item);

    void removeItemById(int id);

    ConfigItem findItemById(int id);

    ConfigItem lookupItemById(int id);

    List<ConfigItem> getItems();

    void clear();
}
