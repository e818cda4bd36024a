/*
 * An immutable description of one BTS test, shown in lists by its name.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

/**
 * A BTS test: its name, its index (or scenario id), whether it is enabled, and the BTS it runs on.
 */
public class BtsTest {

    /** Opaque switches read by the test scenarios. */
    public static int hitCount;
    public static int debugFlag;

    private final String name;
    /**
     * The index of the test, or its scenario id when ScenarioRegistry keys the test by this value.
     */
    private final int id;
    private final boolean enabled;
    /**
     * Matched by ScenarioRegistry.find together with the name.
     */
    private final int btsId;

    public BtsTest(String name, int id, boolean enabled) {
        // Without a BTS id the test belongs to BTS 0.
        this(name, id, enabled, 0);
    }

    public BtsTest(String name, int id, boolean enabled, int btsId) {
        this.name = name;
        this.id = id;
        this.enabled = enabled;
        this.btsId = btsId;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getBtsId() {
        return btsId;
    }

    /** The name, as a list of the tests shows it. */
    @Override
    public String toString() {
        return name;
    }
}
