package com.pelvino.recruit.support;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 倒计时: reports the seconds left once a second on a timer thread, then times out.
 */
public abstract class AlarmTimer {
    private static final int SECONDS = 60;

    public abstract void timeout();

    public abstract void onTimeUpdate(int secondsLeft);

    public void start() {
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            private int left = SECONDS;

            @Override
            public void run() {
                if (left > 0) {
                    // Reports 60 down to 1, one per second, starting at once. timeout follows on
                    // the 61st tick, about 60 s later.
                    onTimeUpdate(left--);
                } else {
                    timer.cancel();
                    timeout();
                }
            }
        }, 0, 1000);
    }
}
