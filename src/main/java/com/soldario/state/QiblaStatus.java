/*
 * Qibla display states; the compass screen starts at HIDDEN or DISABLED.
 */
package com.soldario.state;

public enum QiblaStatus {
	QIBLA_STATUS_HIDDEN,
	QIBLA_STATUS_DISABLED,
	QIBLA_STATUS_UNSELECTED,
	QIBLA_STATUS_SELECTED
};
