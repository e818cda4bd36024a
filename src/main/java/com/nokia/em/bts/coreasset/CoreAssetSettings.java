/*
 * Process-wide settings held in static fields: the offline switch, the root of the stored data,
 * and a registry of components for the snapshot service. The offline switch and data root are
 * volatile, so a value set on one thread is seen by all others without locking. The registry is
 * guarded by its own monitor, and readers only ever get a copy of it.
 */
package com.nokia.em.bts.coreasset;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Settings shared by the core asset: offline mode, the stored-data root
 * and the registry of the components that save into a snapshot.
 */
public final class CoreAssetSettings {

    /** Flags toggled by the scenarios only; no setting sets them. */
    public static boolean active;
    public static boolean enabled;
    public static boolean flag;
    public static boolean flowToggle;
    public static boolean reversed;
    public static boolean stateFlag;
    public static boolean toggle;
    public static boolean toggleFlag;
    public static boolean traceEnabled;
    public static boolean verbose;

    /**
     * Volatile so that scenarios running on other threads see a change at once.
     */
    private static volatile boolean offline;

    private static volatile URL dataLocation;

    /**
     * A LinkedHashSet keeps registration order and ignores a component that is registered twice.
     * Every access locks on this set itself.
     */
    private static final Set<Object> registered = new LinkedHashSet<Object>();

    private CoreAssetSettings() {
    }

    /**
     * True when no live BTS is to be used: the scenarios report 85 or use the
     * stored data instead.
     */
    public static boolean isOffline() {
        return offline;
    }

    public static void setOffline(boolean offline) {
        CoreAssetSettings.offline = offline;
    }

    /** The root of the stored data used offline; null when none is set. */
    public static URL getDataLocation() {
        return dataLocation;
    }

    public static void setDataLocation(URL dataLocation) {
        CoreAssetSettings.dataLocation = dataLocation;
    }

    /** Registers a component whose data goes into a snapshot. */
    public static void register(Object component) {
        synchronized (registered) {
            registered.add(component);
        }
    }

    public static void unregister(Object component) {
        synchronized (registered) {
            registered.remove(component);
        }
    }

    /** The components the snapshot service asks to save. */
    public static Collection<Object> getRegistered() {
        synchronized (registered) {
            // Copies while holding the lock, so callers can iterate the result while other threads
            // register or unregister.
            return new ArrayList<Object>(registered);
        }
    }
}
