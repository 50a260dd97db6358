/*
 * Stand-in for the fingerprint-auth library's helper, which no registry reachable here serves. The
 * app only declares a field of this type, so the type is empty.
 */
package com.multidots.fingerprintauth;

public class FingerPrintAuthHelper {
}
