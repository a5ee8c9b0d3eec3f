/*
 * Supplies sockets that run TLS through Bouncy Castle's TlsClientProtocol rather than the JDK's
 * SSL engine. Only the layered createSocket builds anything. It connects a plain socket if needed,
 * wraps its streams with the shared SecureRandom and returns a TlsSocket bound to this factory and
 * host. Every other overload and both cipher-suite getters return null.
 */
package osrs;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.SecureRandom;

import javax.net.ssl.SSLSocketFactory;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

import org.bouncycastle.crypto.tls.TlsClientProtocol;

@ObfuscatedName("ak")
public final class SslFactory extends SSLSocketFactory {

   @ObfuscatedName("ah")
   @ObfuscatedSignature(
      signature = "Lak;"
   )
   public static SslFactory instance;
   @ObfuscatedName("ay")
   private SecureRandom random = new SecureRandom();

   @Override
   public final Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
      // A null socket is replaced by a new one, and an unconnected socket is connected to host and
      // port before the TLS layer is built. autoClose is not used.
      if(socket == null) {
         socket = new Socket();
      }

      if(!socket.isConnected()) {
         socket.connect(new InetSocketAddress(host, port));
      }

      TlsClientProtocol protocol = new TlsClientProtocol(socket.getInputStream(), socket.getOutputStream(), this.random);
      return new TlsSocket(this, protocol, host);
   }

   @Override
   public final String[] getSupportedCipherSuites() {
      return null;
   }

   @Override
   public final String[] getDefaultCipherSuites() {
      return null;
   }

   @Override
   public final Socket createSocket(String host, int port) throws IOException, UnknownHostException {
      return null;
   }

   @Override
   public final Socket createSocket(String host, int port, InetAddress localAddress, int localPort) throws IOException, UnknownHostException {
      return null;
   }

   @Override
   public final Socket createSocket(InetAddress address, int port) throws IOException {
      return null;
   }

   @Override
   public final Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
      return null;
   }
}
