/*
 * Prepares a FingerprintManager.CryptoObject backed by an AES/CBC/PKCS7 cipher whose key lives in
 * the Android Key Store and requires user authentication. Field initializers create the KeyStore,
 * KeyGenerator and Cipher, each left null on failure; the constructor wraps the cipher only when
 * all three exist. A background thread then generates the key and initializes the cipher before
 * handing the object, or null, to the callback. Callers should wait for that callback, since
 * getCryptoObject can return the object while its cipher is still being set up.
 */
package com.calnotro.notification.history.service.lock.fingerprint;

import android.annotation.TargetApi;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;
import android.util.Log;

import com.calnotro.notification.history.service.util.Logger;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

/**
 * 指纹模块的逻辑
 *
 */
@TargetApi(Build.VERSION_CODES.M)
public class FingerprintLogic {
    /**
     * Field initializers run in textual order before the constructor body, so keyStore already
     * holds its value when the cipher field is built and when the constructor checks all three.
     */
    private KeyStore keyStore = createKeyStore();

    private KeyGenerator keyGenerator = createKeyGenerator();

    private Cipher cipher = createCipher(keyStore);

    private FingerprintManager.CryptoObject cryptoObject;

    /**
     * cryptoObject is assigned before startInitThread, and Thread.start makes that write visible
     * to the new thread, which skips all key work when it is null.
     */
    public FingerprintLogic(final FingerprintCallback callback) {
        if (keyStore != null && keyGenerator != null && cipher != null) {
            cryptoObject = new FingerprintManager.CryptoObject(cipher);
        }

        startInitThread(callback);
    }

    public static KeyStore createKeyStore() {
        try {
            return KeyStore.getInstance("AndroidKeyStore");
        }catch (Throwable e) {
        }
        return null;
    }

    public static KeyGenerator createKeyGenerator() {
        try {
            return KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
        }catch (Throwable e) {
        }
        return null;
    }

    public static Cipher createCipher(KeyStore keyStore) {
        try {
            return Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/"
                    + KeyProperties.BLOCK_MODE_CBC + "/"
                    + KeyProperties.ENCRYPTION_PADDING_PKCS7);
        }catch (Throwable e) {
        }
        return null;
    }

    private void startInitThread(final FingerprintCallback callback) {
        Thread t = new Thread("FingerprintLogic:InitThread") {
            @Override
            public void run() {
                // An exception from generateKey lands in this catch, so initCipher is skipped and
                // the callback still runs; a false from initCipher is only logged.
                try {
                    if (cryptoObject != null) {
                        generateKey();
                        if (initCipher()) {
                            // Do nothing on success.
                        } else {
                            Logger.log("Failed to init Cipher.");
                        }
                    }
                }catch (Exception e) {
                    Logger.log(" Failed to init Cipher, e:" + Log.getStackTraceString(e));
                }

                // Runs on the worker thread whether or not the steps above succeeded.
                if (callback != null) {
                    callback.onCryptoObjectReady(cryptoObject);
                }
            }
        };
        t.start();
    }

    /**
     * generateKey and initCipher must agree on this alias, since the cipher is initialized with
     * whatever key was last generated under it.
     */
    private static final String KEY_FOR_FINGERPRINT_ALIAS = "crypto_object_fingerprint_key";
    /**
     * Creates a symmetric key in the Android Key Store which can only be used after the user has
     * authenticated.
     */
    private void generateKey() {
        final int purposes = KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT;

        try {
            // A KeyStore must be loaded before use, and the Android Key Store takes a null
            // parameter; each construction generates a key under the same fixed alias.
            keyStore.load(null);
            keyGenerator.init(new KeyGenParameterSpec.Builder(KEY_FOR_FINGERPRINT_ALIAS, purposes)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setUserAuthenticationRequired(true)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .build());
            keyGenerator.generateKey();
        } catch (NoSuchAlgorithmException | InvalidAlgorithmParameterException
                | CertificateException | IOException exc) {
            Logger.log(" Failed to createKey, e:" + Log.getStackTraceString(exc));
            // Wrapping in RuntimeException passes the failure up to the init thread's catch block.
            throw new RuntimeException(exc);
        }
    }

    /**
     * Initialize the {@link Cipher} instance with the created key in the {@link #generateKey()}
     * method.
     *
     * @return {@code true} if initialization is successful, {@code false} if the key has been
     * permanently invalidated.
     */
    private boolean initCipher() {
        try {
            keyStore.load(null);
            SecretKey key = (SecretKey) keyStore.getKey(KEY_FOR_FINGERPRINT_ALIAS, null);
            // In encrypt mode without explicit parameters, the CBC cipher picks its own random IV.
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return true;
        } catch (KeyPermanentlyInvalidatedException e) {
            Logger.log(" Failed to initCipher, e:" + Log.getStackTraceString(e));
            return false;
        } catch (KeyStoreException | CertificateException
                | UnrecoverableKeyException | IOException
                | NoSuchAlgorithmException | InvalidKeyException e) {
            Logger.log(" Failed to initCipher, e :" + Log.getStackTraceString(e));
            throw new RuntimeException("Failed to init Cipher", e);
        }
    }

    /**
     * Null when any of the three primitives failed to be created; otherwise the same instance the
     * callback receives.
     */
    public FingerprintManager.CryptoObject getCryptoObject() {
        return cryptoObject;
    }

    public interface FingerprintCallback {
        /**
         * 注意：在非UI线程回调此方法。
         *
         * @param cryptoObject 可能会为 null（如果创建 KeyStore、KeyGenerator 或 Cipher 失败）。
         */
        void onCryptoObjectReady(FingerprintManager.CryptoObject cryptoObject);
    }
}
