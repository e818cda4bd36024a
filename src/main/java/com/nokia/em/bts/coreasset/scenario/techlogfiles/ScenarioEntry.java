/*
 * Immutable id, value and name triple; only the name has a getter.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

/**
 * A parameter of a tech-log scenario: its id and value, under the scenario's name.
 */
public class ScenarioEntry {

    private final long id;
    private final long value;
    private final String name;

    public ScenarioEntry(long id, long value, String name) {
        this.id = id;
        this.value = value;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        // Leaves out the name: id 3 and value 10 print as "3=10".
        return id + "=" + value;
    }
}
