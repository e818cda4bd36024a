/*
 * Package-wide static int, zero unless assigned.
 */
package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

/**
 * Flow flag of the software management scenario; nothing sets it.
 */
class TransferConfig {
    static int mode;
}
