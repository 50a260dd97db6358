/*
 * Stand-in for the Reprint fingerprint library's failure reasons, which no registry reachable here
 * serves.
 */
package com.github.ajalt.reprint.core;

/**
 * The library's enum has more reasons, such as NO_HARDWARE and LOCKED_OUT; this stub has two.
 */
public enum AuthenticationFailureReason {
    /** A finger was read and not recognised; the sensor goes on listening. */
    AUTHENTICATION_FAILED,
    /** The sensor stopped with an error. */
    UNKNOWN
}
