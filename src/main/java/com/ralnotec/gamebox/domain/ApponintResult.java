/*
 * Gson fills status from the reservation call's JSON; a missing field leaves it 0.
 */
package com.ralnotec.gamebox.domain;

/**
 * Reservation answer: status 1 when reserved now, 2 when it was reserved already.
 */
public class ApponintResult {
    private int status;

    public int getStatus() {
        return status;
    }
}
