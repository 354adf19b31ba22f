/*
 * Holds the base address for all server requests, taken from the zhuzhu.server system property
 * when that is set.
 */
package com.example.commom;

/**
 * The server every request goes to. The system property zhuzhu.server points it elsewhere, e.g. at
 * a local back-end for runs and tests.
 */
public class Host {
	public static final String URL = System.getProperty("zhuzhu.server", "http://203.0.113.10:8081");
}
