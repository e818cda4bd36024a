/*
 * Access to one BTS's connection, its Site registry, and whether its HW model is ready.
 */
package com.nokia.em.bts.coreasset.configuration;

import com.nokia.em.bts.rp.master.connection.BtsConnection;

/**
 * Holds the live model of one BTS: the link to it, its site and whether its HW model is ready.
 */
public interface BtsContainer
{
    BtsConnection getBTSConnection();

    boolean isHWModelReady();

    Site getSite();
}
