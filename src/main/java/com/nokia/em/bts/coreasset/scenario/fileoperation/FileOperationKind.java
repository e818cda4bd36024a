package com.nokia.em.bts.coreasset.scenario.fileoperation;

/**
 * Told the outcome of a FileOperationOptionsScenario.
 */
public interface FileOperationKind extends FileOperationListener
{
}
