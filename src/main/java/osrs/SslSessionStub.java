/*
 * Gives a TlsSocket's peer certificates to code that expects a standard SSLSession. The one live
 * value is the owning socket's certificates array, read on each getPeerCertificates call. Most
 * other methods throw UnsupportedOperationException, and a few return fixed values: zero for the
 * application buffer size and peer port, null for the peer certificate chain and principal.
 */
package osrs;

import java.security.Principal;
import java.security.cert.Certificate;

import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSessionContext;
import javax.security.cert.X509Certificate;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("av")
final class SslSessionStub implements SSLSession {
	/**
	 * Socket whose certificates field backs getPeerCertificates; it is set once in the constructor
	 * and never reassigned.
	 */
	@ObfuscatedSignature(
		signature = "Laq;"
	)
	private TlsSocket owner;

	@Override
	public final Certificate[] getLocalCertificates() {
		throw new UnsupportedOperationException();
	}

	/**
	 * Returns a fixed zero instead of throwing, unlike the packet buffer size below.
	 */
	@Override
	public final int getApplicationBufferSize() {
		return 0;
	}

	@Override
	public final String getCipherSuite() {
		throw new UnsupportedOperationException();
	}

	@Override
	public final long getCreationTime() {
		throw new UnsupportedOperationException();
	}

	@Override
	public final long getLastAccessedTime() {
		throw new UnsupportedOperationException();
	}

	@Override
	public final Principal getLocalPrincipal() {
		throw new UnsupportedOperationException();
	}

	@Override
	public final int getPacketBufferSize() {
		throw new UnsupportedOperationException();
	}

	/**
	 * Returns null rather than throwing, so any caller of this or getPeerPrincipal must handle a
	 * null result.
	 */
	@Override
	public final X509Certificate[] getPeerCertificateChain() throws SSLPeerUnverifiedException {
		return null;
	}

	@Override
	public final Principal getPeerPrincipal() throws SSLPeerUnverifiedException {
		return null;
	}

	@Override
	public final int getPeerPort() {
		return 0;
	}

	@Override
	public final byte[] getId() {
		throw new UnsupportedOperationException();
	}

	@Override
	public final SSLSessionContext getSessionContext() {
		throw new UnsupportedOperationException();
	}

	@Override
	public final String[] getValueNames() {
		throw new UnsupportedOperationException();
	}

	@Override
	public final boolean isValid() {
		throw new UnsupportedOperationException();
	}

	@Override
	public final void putValue(String name, Object value) {
		throw new UnsupportedOperationException();
	}

	@Override
	public final String getPeerHost() {
		throw new UnsupportedOperationException();
	}

	/**
	 * Hands back the owner's array itself with no copy, so callers see whatever the socket holds
	 * at the moment of the call.
	 */
	@Override
	public final Certificate[] getPeerCertificates() throws SSLPeerUnverifiedException {
		return this.owner.certificates;
	}

	@Override
	public final void invalidate() {
		throw new UnsupportedOperationException();
	}

	@Override
	public final Object getValue(String name) {
		throw new UnsupportedOperationException();
	}

	@Override
	public final void removeValue(String name) {
		throw new UnsupportedOperationException();
	}

	@Override
	public final String getProtocol() {
		throw new UnsupportedOperationException();
	}

	@ObfuscatedSignature(
		signature = "(Laq;)V"
	)
	SslSessionStub(TlsSocket owner) {
		this.owner = owner;
	}
}
