/*
 * Wraps the system fingerprint sensor for one listener, delivering every result on the main
 * thread. The constructor asks FingerprintLogic for a CryptoObject, and the field is filled in
 * whenever that arrives. startListening checks the permission, reports whether it is granted and
 * starts authentication. Each failure or error is reported at once, followed by a reset to the
 * default hint after a delay. stopListening detaches the callback before cancelling, so nothing
 * reaches it afterwards. The cancellationSignal field is the listening state: it is non-null from
 * the start until success, an error or stop.
 */
package com.calnotro.notification.history.service.lock.fingerprint;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Looper;

import com.calnotro.notificationservice.R;

/**
 * Listens for a fingerprint through the framework FingerprintManager, with the CryptoObject that
 * FingerprintLogic prepares, and reports to one FingerprintCallback on the main thread.
 */
@TargetApi(Build.VERSION_CODES.M)
public class FingerprintHelper {
    /** Delay before a failed or erroneous attempt is reported as reset. */
    private static final long RESET_DELAY_MS = 1600;

    private final Context context;
    private final FingerprintManager fingerprintManager;
    /**
     * Authentication results are delivered through this main-looper handler, so every callback
     * method runs on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The field is volatile because FingerprintLogic can set it from another thread. It is still
     * null if FingerprintLogic has not reported when listening starts.
     */
    private volatile FingerprintManager.CryptoObject cryptoObject;
    private FingerprintCallback callback;
    private CancellationSignal cancellationSignal;

    public FingerprintHelper(Context context) {
        this.context = context;
        fingerprintManager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
        new FingerprintLogic(new FingerprintLogic.FingerprintCallback() {
            @Override
            public void onCryptoObjectReady(FingerprintManager.CryptoObject object) {
                cryptoObject = object;
            }
        });
    }

    public void setCallback(FingerprintCallback callback) {
        this.callback = callback;
    }

    public boolean isHardwareDetected() {
        return fingerprintManager != null && fingerprintManager.isHardwareDetected();
    }

    public boolean hasEnrolledFingerprints() {
        return fingerprintManager != null && fingerprintManager.hasEnrolledFingerprints();
    }

    public boolean isListening() {
        return cancellationSignal != null;
    }

    public void startListening() {
        // Availability is reported before the check result is acted on, so the callback hears
        // about a denied permission even though nothing starts.
        boolean permitted = context.checkSelfPermission(Manifest.permission.USE_FINGERPRINT)
                == PackageManager.PERMISSION_GRANTED;
        if (callback != null) {
            callback.onAvailabilityChanged(permitted);
        }
        if (!permitted) {
            return;
        }
        cancellationSignal = new CancellationSignal();
        fingerprintManager.authenticate(cryptoObject, cancellationSignal, 0, authenticationCallback, handler);
    }

    /** Cancels a running authentication and reports nothing more, the cancel itself included. */
    public void stopListening() {
        // The callback is cleared first, so the error that cancel() produces, and any pending
        // reset, report to nobody.
        callback = null;
        handler.removeCallbacks(resetRunnable);
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }

    private final Runnable resetRunnable = new Runnable() {
        @Override
        public void run() {
            if (callback != null) {
                callback.onStateReset(R.string.fingerprint_hint);
            }
        }
    };

    private final FingerprintManager.AuthenticationCallback authenticationCallback =
            new FingerprintManager.AuthenticationCallback() {
                @Override
                public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                    handler.removeCallbacks(resetRunnable);
                    // Success ends the session, so isListening turns false and no reset is posted
                    // after it.
                    cancellationSignal = null;
                    if (callback != null) {
                        callback.onAuthenticated();
                    }
                }

                @Override
                public void onAuthenticationFailed() {
                    // Only the failure is reported here; cancellationSignal is kept, so
                    // isListening stays true and the sensor goes on listening for another attempt.
                    reportFailure(R.string.fingerprint_not_recognized);
                }

                @Override
                public void onAuthenticationError(int errorCode, CharSequence errString) {
                    // The sensor stopped listening (cancelled, locked out, ...).
                    cancellationSignal = null;
                    reportFailure(R.string.fingerprint_error);
                }
            };

    private void reportFailure(int res) {
        if (callback != null) {
            callback.onAuthenticationFailed(res);
        }
        // Any pending reset is removed before a new one is posted, so repeated failures restart
        // the timer. For example, failures at 0 ms and 1000 ms give a single reset at 2600 ms.
        handler.removeCallbacks(resetRunnable);
        handler.postDelayed(resetRunnable, RESET_DELAY_MS);
    }

    public interface FingerprintCallback {
        void onAuthenticated();

        /** res: string resource of the hint now shown. */
        void onStateReset(int res);

        /** res: string resource telling what went wrong. */
        void onAuthenticationFailed(int res);

        /** Whether the app may use the fingerprint sensor. */
        void onAvailabilityChanged(boolean available);
    }
}
