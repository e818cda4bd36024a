/*
 * Outcome callback with a nested interface that declares no methods. onSuccess or onResult(code)
 * reports how the scenario ended.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * Told how a hardware management scenario ended.
 */
public interface ScenarioCallback {

    /** What a hardware management scenario is started for. */
    interface ScenarioCallbackListener {
    }

    void onSuccess();

    void onResult(int code);
}
