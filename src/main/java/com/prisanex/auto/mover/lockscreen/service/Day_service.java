package com.prisanex.auto.mover.lockscreen.service;

import java.util.concurrent.TimeUnit;

/**
 * Hour_service's rotation, one step each whole day of elapsed time.
 */
public class Day_service extends Hour_service {

    /**
     * Only the period length differs; counting, image order and restarts all come from
     * Hour_service.
     */
    @Override
    long periods(long millis) {
        return TimeUnit.MILLISECONDS.toDays(millis);
    }
}
