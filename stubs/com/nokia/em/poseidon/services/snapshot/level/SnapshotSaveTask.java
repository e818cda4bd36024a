// Stand-in for the snapshot service's save levels.
package com.nokia.em.poseidon.services.snapshot.level;

public enum SnapshotSaveTask {
    /** Save the data at hand; don't ask the BTS. */
    AVAILABLE_DATA
}
