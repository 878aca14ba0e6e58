/*
 * Loads a trust KeyStore from application resources, whose type, password and file each come from
 * a resource id, and keeps it in a static field for later readers. setInstance must run before
 * getInstance, or readers get null.
 */
package com.telrelor.network.ssl;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

/**
 * Helper class to get the custom trust KeyStore for secured connections. It
 * contains the server's certificate.
 */
class CertifyingKeyStore {
	/**
	 * Shared by every caller. It stays null until setInstance runs and is replaced on each call.
	 */
	private static KeyStore keyStore = null;

	/**
	 * Provides the KeyStore with the server's trusted certificate.
	 * 
	 * @return KeyStore which contains the trusted certificate
	 */
	public static KeyStore getInstance() {
		// Returns whatever the last setInstance stored, or null if it never ran.
		return keyStore;
	}

	/**
	 * Initialize the CertifyingKeyStore.
	 * 
	 * @param context
	 *            of the application to retrieve applications resources, in
	 *            particular the certificate and its secret.
	 * @param keystoreInstanceStringResourceId
	 *            string resource holding the KeyStore type
	 * @param keystoreSecretStringResourceId
	 *            string resource holding the KeyStore password
	 * @param keystoreFileRawResourceId
	 *            raw resource holding the KeyStore file
	 * @return the KeyStore having a trusted certificate
	 */
	public static KeyStore setInstance(Context context, int keystoreInstanceStringResourceId,
			int keystoreSecretStringResourceId, int keystoreFileRawResourceId) {
		KeyStore trusted = null;
		try {
			// If the type name is not supported, the KeyStoreException skips loading, and null is
			// stored and returned.
			trusted = KeyStore.getInstance(context.getString(keystoreInstanceStringResourceId));
			InputStream in = context.getResources().openRawResource(
					keystoreFileRawResourceId);
			try {

				trusted.load(in, context.getString(keystoreSecretStringResourceId).toCharArray());

			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			} catch (CertificateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// Runs whether or not load succeeded, so the raw resource stream is always
				// released.
				try {
					in.close();
				} catch (IOException e) {
					// closing failure is ignored
				}
			}
		} catch (KeyStoreException e) {
		}
		// Assigned even when load threw and was only printed, so getInstance may then return a
		// store that was never loaded.
		keyStore = trusted;
		return trusted;
	}
}
