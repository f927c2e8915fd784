package com.soldario.compass;

import com.soldario.util.TickListener;

class CountdownListener implements TickListener {

    final ActivityFinal activity;

    CountdownListener(ActivityFinal activity) {
        this.activity = activity;
    }

    @Override
    public void onTick() {
        // One step per tick: starting from 6, the activity finishes on the sixth tick; until then
        // the countdown restarts.
        activity.counter--;
        activity.updateExitLabel(activity.counter);

        if (activity.counter == 0) {
            activity.finish();
        } else {
            activity.countdown.restart();
        }
    }
}
