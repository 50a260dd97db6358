/*
 * Stand-in for the Reprint fingerprint library, which no registry reachable here serves. It hands
 * on to the platform's FingerprintManager, so the device's sensor (or a test's shadow of it) decides.
 */
package com.github.ajalt.reprint.core;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;

public class Reprint {
    private static FingerprintManager sFingerprintManager;
    private static CancellationSignal sCancellationSignal;

    public static void initialize(Context context) {
        sFingerprintManager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
    }

    public static void authenticate(final AuthenticationListener listener) {
        final CancellationSignal signal = new CancellationSignal();
        sCancellationSignal = signal;
        sFingerprintManager.authenticate(null, signal, 0, new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                if (!signal.isCanceled()) listener.onSuccess(0);
            }

            @Override
            public void onAuthenticationFailed() {
                if (!signal.isCanceled()) {
                    listener.onFailure(AuthenticationFailureReason.AUTHENTICATION_FAILED, false, null, 0, 0);
                }
            }

            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                if (!signal.isCanceled()) {
                    // Every platform error becomes UNKNOWN in this stub, unlike Reprint, which
                    // maps errors to reasons such as LOCKED_OUT or TIMEOUT.
                    listener.onFailure(AuthenticationFailureReason.UNKNOWN, true, errString, 0, errorCode);
                }
            }
        }, null);
    }

    public static void cancelAuthentication() {
        if (sCancellationSignal != null) sCancellationSignal.cancel();
    }
}
