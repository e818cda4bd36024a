// Stand-in for the master RP framework's radio access technology type.
package com.nokia.em.bts.rp.master;

public enum RatType {
}
