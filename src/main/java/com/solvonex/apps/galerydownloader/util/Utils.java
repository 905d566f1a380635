/*
 * Declares an empty utility class that holds no fields or methods.
 */
package com.solvonex.apps.galerydownloader.util;

public class Utils {
}
