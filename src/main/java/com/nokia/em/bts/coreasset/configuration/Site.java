/*
 * Thread-safe registry of one BTS's items, cells and sectors, each keyed by its state. All methods
 * lock on the Site itself, and lists are returned as copies.
 */
package com.nokia.em.bts.coreasset.configuration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The live registry of one BTS: its configuration items, cells and sectors by id (their state).
 */
public class Site
{
    /**
     * Insertion-ordered, so getItems lists items in the order they were first added. Adding an
     * item with an existing id replaces it but keeps its old position.
     */
    private final Map<Integer, ConfigItem> items=new LinkedHashMap<Integer, ConfigItem>();
    private final Map<Integer, Cell> cells=new HashMap<Integer, Cell>();
    private final Map<Integer, Sector> sectors=new HashMap<Integer, Sector>();

    public synchronized void addItem(ConfigItem item)
    {
        // The key is read once, here. A later change to the item's state leaves it under the old
        // key.
        items.put(item.getState(), item);
    }

    public synchronized void addCell(Cell cell)
    {
        cells.put(cell.getState(), cell);
    }

    public synchronized void addSector(Sector sector)
    {
        sectors.put(sector.getState(), sector);
    }

    public synchronized ConfigItem getItem(int id)
    {
        // Returns null if no item has that id.
        return items.get(id);
    }

    public synchronized List<ConfigItem> getItems()
    {
        // A copy made under the lock, so callers may iterate while other threads keep adding.
        return new ArrayList<ConfigItem>(items.values());
    }

    public synchronized Cell getCell(int id)
    {
        return cells.get(id);
    }

    public synchronized Sector getSector(int id)
    {
        return sectors.get(id);
    }
}
