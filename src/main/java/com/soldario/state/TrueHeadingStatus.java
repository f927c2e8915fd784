/*
 * True heading display states; CompassState starts this at DISABLED.
 */
package com.soldario.state;

public enum TrueHeadingStatus {
    TRUEHEADING_STATUS_DISABLED,
    TRUEHEADING_STATUS_UNSELECTED,
    TRUEHEADING_STATUS_SELECTED,
};
