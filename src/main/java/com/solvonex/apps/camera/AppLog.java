/*
 * Holds one compile-time logging flag, set to false.
 */
package com.solvonex.apps.camera;

public class AppLog {
	public static final boolean ENABLE_LOG = false;
}
