// Stand-in for the master RP framework's alarm description.
package com.nokia.em.bts.rp.master.alarm;

public class AlarmDescription {

    public AlarmDescription() {
    }
}
