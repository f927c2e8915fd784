/*
 * Runs a TickListener on a Handler every interval milliseconds: start posts a PeriodicTimerTask,
 * which posts itself again before each tick until stop removes it.
 */
package com.soldario.util;

import android.os.Handler;

public class PeriodicTimer {
	private Handler handler;
	private int interval;
	TickListener callback;
	private boolean running = false;

	private Runnable task = new PeriodicTimerTask(this);

	public PeriodicTimer(final int interval, final TickListener callback) {
		this.interval = interval;
		this.callback = callback;
		// The no-argument Handler binds to the constructing thread's Looper, so ticks run on that
		// thread.
		handler = new Handler();
	}

	public void start() {
		handler.postDelayed(task, interval);
		running = true;
	}

	public void stop() {
		handler.removeCallbacks(task);
		running = false;
	}

	/**
	 * Schedules the next tick afresh, dropping one still pending.
	 */
	public void restart() {
		stop();
		start();
	}

	public boolean isRunning() {
		return running;
	}
}
