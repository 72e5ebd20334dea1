package com.prirara.media;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * Sockets come from sslContext, not from the key store given to super.
 */
class PlatformSSLSocketFactory extends SSLSocketFactory {
	SSLContext	sslContext	= SSLContext.getInstance("TLS");

	final LiveSourceHelper	owner;

	public PlatformSSLSocketFactory(LiveSourceHelper owner, KeyStore truststore) throws NoSuchAlgorithmException,
			KeyManagementException, KeyStoreException, UnrecoverableKeyException {
		super(truststore);
		this.owner = owner;
		// No key managers means no client certificate is sent; trust comes from
		// owner.trustManagers.
		this.sslContext.init(null, owner.trustManagers, new SecureRandom());
	}

	@Override
	public Socket createSocket() throws IOException {
		return this.sslContext.getSocketFactory().createSocket();
	}

	/**
	 * The layered overload wraps an existing socket, for example one already connected through a
	 * proxy, and checks the host name with the parent's verifier.
	 */
	@Override
	public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
		SSLSocket sslSocket = (SSLSocket) this.sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
		getHostnameVerifier().verify(host, sslSocket);
		return sslSocket;
	}

}
