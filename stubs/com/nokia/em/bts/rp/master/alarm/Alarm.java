// Stand-in for the master RP framework's alarm: it holds the values it is made with.
package com.nokia.em.bts.rp.master.alarm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class Alarm {

    private final List<Object> values;

    public Alarm(int severity, int id, int type, int a4, int a5, String source, AlarmDescription description,
            String raisedDate, HashMap m1, HashMap m2, String argument, int a12, int a13, int a14, int a15, int a16,
            int a17, String s18, int a19, String s20, int a21, ArrayList list, int a23) {
        values = Arrays.asList(severity, id, type, a4, a5, source, description, raisedDate, m1, m2, argument, a12,
                a13, a14, a15, a16, a17, s18, a19, s20, a21, list, a23);
    }

    @Override
    public String toString() {
        return "Alarm" + values;
    }
}
