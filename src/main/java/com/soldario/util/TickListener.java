/*
 * Callback that PeriodicTimer invokes on each tick.
 */
package com.soldario.util;

public interface TickListener {
	public abstract void onTick();
}
