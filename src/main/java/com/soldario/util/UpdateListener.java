/*
 * Declares no methods; GeoUtils keeps one instance in a static field.
 */
package com.soldario.util;

public interface UpdateListener {
}
