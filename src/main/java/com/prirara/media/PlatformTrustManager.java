/*
 * Looks up the platform's default trust manager factory afresh on every call, initialises it with
 * the system keystore, and forwards client and server checks to the first X509 manager it yields.
 */
package com.prirara.media;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Every check is delegated to the platform's default X509 trust manager.
 */
class PlatformTrustManager implements X509TrustManager {
	final LiveSourceHelper	owner;

	PlatformTrustManager(LiveSourceHelper owner) {
		this.owner = owner;
	}

	private X509TrustManager platformTrustManager() throws CertificateException {
		try {
			TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// A null keystore makes the factory use the system's default trusted certificates.
			tmf.init((KeyStore) null);
			for (TrustManager tm : tmf.getTrustManagers()) {
				if (tm instanceof X509TrustManager) {
					return (X509TrustManager) tm;
				}
			}
		} catch (GeneralSecurityException e) {
			// Factory errors surface as CertificateException, so callers see a failed check rather
			// than a different exception type.
			throw new CertificateException(e);
		}
		// Reached when the factory offers no X509 manager; the check then fails.
		throw new CertificateException("No X509TrustManager available");
	}

	public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		platformTrustManager().checkClientTrusted(chain, authType);
	}

	public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		platformTrustManager().checkServerTrusted(chain, authType);
	}

	public X509Certificate[] getAcceptedIssuers() {
		try {
			return platformTrustManager().getAcceptedIssuers();
		} catch (CertificateException e) {
			// This method cannot throw, so a lookup failure reports an empty array of accepted
			// issuers.
			return new X509Certificate[0];
		}
	}

}
