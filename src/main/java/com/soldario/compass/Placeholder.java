/*
 * An empty public final class that declares no fields or methods.
 */
package com.soldario.compass;

public final class Placeholder {
}
