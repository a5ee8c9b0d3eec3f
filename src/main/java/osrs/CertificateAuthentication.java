/*
 * Receives the TLS server's certificate chain from Bouncy Castle and stores it on the connection
 * reached through the owning CertificateHolder, after converting it to standard Java X.509
 * certificates. It offers no client credentials. The holder is fixed at construction, and its
 * connection must be reachable when notifyServerCertificate runs.
 */
package osrs;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.LinkedList;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

import org.bouncycastle.crypto.tls.Certificate;
import org.bouncycastle.crypto.tls.CertificateRequest;
import org.bouncycastle.crypto.tls.TlsAuthentication;
import org.bouncycastle.crypto.tls.TlsCredentials;

@ObfuscatedName("as")
final class CertificateAuthentication implements TlsAuthentication {

   @ObfuscatedSignature(
      signature = "Laf;"
   )
   private CertificateHolder owner;

   @ObfuscatedSignature(
      signature = "(Laf;)V"
   )
   CertificateAuthentication(CertificateHolder owner) {
      this.owner = owner;
   }

   public final void notifyServerCertificate(Certificate certificate) throws IOException {
      try {
         CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
         LinkedList certificates = new LinkedList<>();

         // Each Bouncy Castle certificate is turned into its encoded bytes and parsed again by the
         // JDK factory, so the chain keeps its order.
         for (int i = 0; i < certificate.getCertificateList().length; i++) {
            org.bouncycastle.asn1.x509.Certificate bouncyCert = certificate.getCertificateList()[i];
            certificates.add(certificateFactory.generateCertificate(new ByteArrayInputStream(bouncyCert.getEncoded())));
         }

         // The new array replaces any earlier chain, and an empty chain gives a zero-length array.
         this.owner.connection.certificates = (java.security.cert.Certificate[]) certificates.toArray(new java.security.cert.Certificate[0]);
      } catch (CertificateException e) {
         // Parse failures are wrapped in IOException, the checked exception this interface method
         // declares, so the error reaches the TLS caller.
         throw new IOException(e);
      }
   }

   public final TlsCredentials getClientCredentials(CertificateRequest request) throws IOException {
      // Returning null supplies no client certificate when the server asks for one.
      return null;
   }
}
