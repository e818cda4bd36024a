/*
 * Immutable name and password pair; ServiceAccountScenario reads the package-private fields
 * directly.
 */
package com.nokia.em.bts.coreasset.scenario.serviceaccount;

/**
 * The service account to set on the BTS: user name and password.
 */
public class ServiceAccountInfo {

	final String name;
	final String password;

	public ServiceAccountInfo(String name, String password) {
		this.name = name;
		this.password = password;
	}
}
