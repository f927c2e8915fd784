package com.soldario.widget;

/**
 * The type of ViewfinderView's event listener.
 */
public interface RotationListener {
}
