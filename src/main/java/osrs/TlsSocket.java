/*
 * Wraps a BouncyCastle TLS client protocol as an SSLSocket. startHandshake runs the protocol's
 * handshake through a CertificateHolder given this socket, then tells each registered listener.
 * Data then flows through the protocol's own streams, and close shuts the protocol. Cipher,
 * protocol, mode and client-auth settings are not kept: setters do nothing and getters return
 * fixed values.
 */
package osrs;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HandshakeCompletedEvent;
import javax.net.ssl.HandshakeCompletedListener;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;

import net.runelite.mapping.ObfuscatedName;

import org.bouncycastle.crypto.tls.TlsClientProtocol;

/**
 * A TLS socket that SslFactory lays over a connected socket: the handshake runs on startHandshake,
 * then reads and writes go through the TLS protocol's streams, and the session serves the server's
 * certificates.
 */
@ObfuscatedName("aq")
final class TlsSocket extends SSLSocket {

   private SslFactory factory;
   private TlsClientProtocol protocol;
   /** The host named to the server in the handshake. */
   String host;
   /** The server's certificates, in the order sent; set during the handshake. */
   Certificate[] certificates;
   /**
    * Filled by addHandshakeCompletedListener and notified in insertion order on each
    * startHandshake; a listener added twice is called twice, and remove drops only its first
    * entry.
    */
   private List listeners = new ArrayList();

   TlsSocket(SslFactory factory, TlsClientProtocol protocol, String host) {
      this.factory = factory;
      this.protocol = protocol;
      this.host = host;
   }

   @Override
   public final void startHandshake() throws IOException {
      // If the handshake throws, the exception propagates before any listener is notified.
      this.protocol.connect(new CertificateHolder(this));
      // getSession builds a new SslSessionStub on each call, so the event's session is a different
      // object from any later getSession result.
      HandshakeCompletedEvent event = new HandshakeCompletedEvent(this, this.getSession());
      for(int i = 0; i < this.listeners.size(); ++i) {
         ((HandshakeCompletedListener)this.listeners.get(i)).handshakeCompleted(event);
      }
   }

   @Override
   public final InputStream getInputStream() throws IOException {
      // Reads go through the protocol's input stream, which decrypts, rather than through the
      // wrapped socket's stream.
      return this.protocol.getInputStream();
   }

   @Override
   public final OutputStream getOutputStream() throws IOException {
      return this.protocol.getOutputStream();
   }

   @Override
   public final synchronized void close() throws IOException {
      // Closing goes through the protocol rather than straight to the wrapped socket.
      this.protocol.close();
   }

   @Override
   public final SSLSession getSession() {
      return new SslSessionStub(this);
   }

   @Override
   public final void addHandshakeCompletedListener(HandshakeCompletedListener listener) {
      this.listeners.add(listener);
   }

   @Override
   public final void removeHandshakeCompletedListener(HandshakeCompletedListener listener) {
      this.listeners.remove(listener);
   }

   @Override
   public final String[] getSupportedCipherSuites() {
      return null;
   }

   @Override
   public final String[] getEnabledCipherSuites() {
      return null;
   }

   @Override
   public final void setEnabledCipherSuites(String[] suites) {
   }

   @Override
   public final String[] getSupportedProtocols() {
      return null;
   }

   @Override
   public final String[] getEnabledProtocols() {
      return null;
   }

   @Override
   public final void setEnabledProtocols(String[] protocols) {
   }

   @Override
   public final void setUseClientMode(boolean mode) {
   }

   @Override
   public final boolean getUseClientMode() {
      // Fixed at true, since setUseClientMode ignores its argument.
      return true;
   }

   @Override
   public final void setNeedClientAuth(boolean need) {
   }

   @Override
   public final boolean getNeedClientAuth() {
      return false;
   }

   @Override
   public final void setWantClientAuth(boolean want) {
   }

   @Override
   public final boolean getWantClientAuth() {
      return false;
   }

   @Override
   public final void setEnableSessionCreation(boolean flag) {
   }

   @Override
   public final boolean getEnableSessionCreation() {
      return true;
   }
}
