// Stand-in for the master RP framework's base of scenarios that follow the connection state.
package com.nokia.em.bts.rp.master.connection;

public abstract class BtsScenarioBase {
}
