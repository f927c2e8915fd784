package com.soldario.widget;

/**
 * The type of PitchRollView's event listener.
 */
public interface PitchRollListener {
}
