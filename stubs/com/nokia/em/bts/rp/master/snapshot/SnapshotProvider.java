// Stand-in for the snapshot service's interface of a component that saves its data into a snapshot.
package com.nokia.em.bts.rp.master.snapshot;

import com.nokia.em.poseidon.services.snapshot.save.SnapshotSaveTask;
import java.util.Collection;

public interface SnapshotProvider {

    Collection getSavingTasks(SnapshotSaveTask task);

    void save(String url, SnapshotSaveTask task, SnapshotProgress progress);

    void cancel(SnapshotProgress progress);

    int getSavingPriority();

    void stopProcess(int processId);

    boolean isLocalisationRequired();
}
