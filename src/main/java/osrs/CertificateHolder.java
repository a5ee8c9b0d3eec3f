package osrs;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import net.runelite.mapping.ObfuscatedName;

import org.bouncycastle.crypto.tls.DefaultTlsClient;
import org.bouncycastle.crypto.tls.NameType;
import org.bouncycastle.crypto.tls.ServerName;
import org.bouncycastle.crypto.tls.ServerNameList;
import org.bouncycastle.crypto.tls.TlsAuthentication;
import org.bouncycastle.crypto.tls.TlsExtensionsUtils;

/**
 * The TLS client side of one connection: it names the host it wants and hands the server's
 * certificates to the connection through a CertificateAuthentication.
 */
@ObfuscatedName("af")
final class CertificateHolder extends DefaultTlsClient {

   /** The socket whose handshake this is; it keeps the server's certificates. */
   TlsSocket connection;

   CertificateHolder(TlsSocket connection) {
      this.connection = connection;
   }

   @Override
   public Hashtable getClientExtensions() throws IOException {
      // ensureExtensionsInitialised gives an empty table when the parent returns null, so the add
      // below has a table to write to.
      Hashtable extensions = TlsExtensionsUtils.ensureExtensionsInitialised(super.getClientExtensions());
      Vector names = new Vector();
      // Sends the host name (SNI), so a server holding several certificates on one address can
      // pick the right one.
      names.addElement(new ServerName(NameType.host_name, this.connection.host));
      TlsExtensionsUtils.addServerNameExtension(extensions, new ServerNameList(names));
      return extensions;
   }

   @Override
   public TlsAuthentication getAuthentication() throws IOException {
      // A new authentication for each handshake, tied to this client so the certificates reach its
      // connection.
      return new CertificateAuthentication(this);
   }
}
