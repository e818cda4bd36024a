/*
 * Keeps the units awaiting configuration, keyed by state, in a synchronized Hashtable. Each
 * configuration runs in a new UnitTask built on this manager.
 */
package com.nokia.em.bts.coreasset.configuration;

import java.util.Hashtable;
import java.util.Map;

import com.nokia.em.bts.rp.master.connection.BtsConnection;

import org.apache.log4j.Logger;

/**
 * The units (sectors) that are configured on the BTS one by one; a unit leaves
 * once the BTS has configured it.
 */
public class UnitManager
{
    final Logger logger=Logger.getLogger(UnitManager.class);
    final BtsConnection connection;
    /**
     * A Hashtable locks every call and rejects null values. A unit added under an existing id
     * replaces the earlier one.
     */
    private final Map<Integer, Sector> units=new Hashtable<Integer, Sector>();

    public UnitManager(BtsConnection connection)
    {
        this.connection=connection;
    }

    public void addUnit(Sector unit)
    {
        units.put(unit.getState(), unit);
    }

    public Sector findUnit(int id)
    {
        return units.get(id);
    }

    public void removeUnit(int id)
    {
        units.remove(id);
    }

    /** Sends the unit's configuration to the BTS; the unit's listeners hear the result. */
    public void startConfiguration(int unitId)
    {
        // Returns as soon as the task is started, with no result of its own. Any id is accepted
        // here, even one that was never added.
        new UnitTask(this, unitId).start();
    }
}
