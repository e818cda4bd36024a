package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

/**
 * The caller's receiver of the result of a software download.
 */
public interface SoftwareTarget extends TransferResultHandler {
}
