// Stand-in for the snapshot service's task that a component saves its data in.
package com.nokia.em.poseidon.services.snapshot.save;

public class SnapshotSaveTask {
}
