package com.nokia.em.bts.coreasset.scenario.fileoperation;

/**
 * Told the outcome of a FileOperationParamScenario.
 */
public interface FileOperationType extends FileOperationListener
{
}
