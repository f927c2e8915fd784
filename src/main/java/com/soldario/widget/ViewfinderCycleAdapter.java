/*
 * Tick handler that advances ViewfinderView.progress modulo 10, redraws, and rearms the view's
 * timer so that the ticks keep coming.
 */
package com.soldario.widget;

import com.soldario.util.TickListener;

/**
 * Steps the ViewfinderView's brackets through 0..9, wrapping, on every tick.
 */
class ViewfinderCycleAdapter implements TickListener {
	final ViewfinderView view;

	ViewfinderCycleAdapter(ViewfinderView view) {
		this.view = view;
	}

	@Override
	public void onTick() {
		view.progress = (view.progress + 1) % 10;
		view.invalidate();
		view.timer.restart();
	}
}
