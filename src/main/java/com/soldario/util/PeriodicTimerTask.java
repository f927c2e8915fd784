package com.soldario.util;

class PeriodicTimerTask implements Runnable {
	final PeriodicTimer timer;

	PeriodicTimerTask(final PeriodicTimer timer) {
		this.timer = timer;
	}

	@Override
	public void run() {
		// Without a callback the tick does nothing, and nothing is rescheduled. The next tick is
		// posted first, so a callback that stops the timer cancels it.
		if (timer.callback != null) {
			timer.start();
			timer.callback.onTick();
		}
	}
}
