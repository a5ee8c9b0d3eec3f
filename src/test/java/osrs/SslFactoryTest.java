/*
 * Builds a self-signed RSA certificate for localhost, serves it from a TLSv1.2 server socket on
 * loopback, and checks that a socket wrapped by SslFactory completes a handshake, sees exactly
 * that certificate, and carries data both ways. The server thread adds one to each of three bytes
 * it reads, so sending 1, 2, 3 must read back 2, 3, 4.
 */
package osrs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Date;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;
import javax.security.auth.x500.X500Principal;
import org.bouncycastle.x509.X509V1CertificateGenerator;
import org.junit.Test;

public class SslFactoryTest
{
	@Test
	public void handshakesWithALoopbackServerAndKeepsItsCertificate() throws Exception
	{
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(2048);
		KeyPair pair = generator.generateKeyPair();
		X509V1CertificateGenerator certificates = new X509V1CertificateGenerator();
		X500Principal name = new X500Principal("CN=localhost");
		certificates.setSerialNumber(BigInteger.ONE);
		certificates.setIssuerDN(name);
		certificates.setSubjectDN(name);
		// Valid from a minute ago to an hour ahead, so a slight clock difference cannot make the
		// certificate not yet valid during the handshake.
		certificates.setNotBefore(new Date(System.currentTimeMillis() - 60000L));
		certificates.setNotAfter(new Date(System.currentTimeMillis() + 3600000L));
		certificates.setPublicKey(pair.getPublic());
		certificates.setSignatureAlgorithm("SHA256withRSA");
		X509Certificate certificate = certificates.generate(pair.getPrivate());

		KeyStore store = KeyStore.getInstance("PKCS12");
		// load(null, null) creates an empty keystore, which setKeyEntry requires first.
		store.load(null, null);
		store.setKeyEntry("server", pair.getPrivate(), new char[]{'x'}, new Certificate[]{certificate});
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(store, new char[]{'x'});
		SSLContext context = SSLContext.getInstance("TLSv1.2");
		// Null trust managers and a null random fall back to the defaults; only the server side
		// needs a key.
		context.init(keys.getKeyManagers(), null, null);

		try (SSLServerSocket server = (SSLServerSocket) context.getServerSocketFactory().createServerSocket(0, 1, InetAddress.getLoopbackAddress()))
		{
			// Failures here surface as client-side read errors or timeouts, so its exceptions are
			// dropped.
			Thread echo = new Thread(() ->
			{
				try (Socket peer = server.accept())
				{
					InputStream in = peer.getInputStream();
					OutputStream out = peer.getOutputStream();
					for (int i = 0; i < 3; ++i)
					{
						out.write(in.read() + 1);
					}
					out.flush();
				}
				catch (Exception ignored)
				{
				}
			});
			// Daemon, so a thread still blocked in accept cannot keep the JVM alive.
			echo.setDaemon(true);
			echo.start();

			Socket raw = new Socket(server.getInetAddress(), server.getLocalPort());
			// A 10 second read timeout turns a stalled handshake or echo into a failure instead of
			// a hang.
			raw.setSoTimeout(10000);
			// Layered over the already connected raw socket; true makes closing the TLS socket
			// close the raw one too.
			Socket socket = new SslFactory().createSocket(raw, "localhost", server.getLocalPort(), true);
			((javax.net.ssl.SSLSocket) socket).startHandshake();
			// The session's peer chain must be exactly the generated certificate.
			assertArrayEquals(new Certificate[]{certificate}, ((javax.net.ssl.SSLSocket) socket).getSession().getPeerCertificates());

			socket.getOutputStream().write(new byte[]{1, 2, 3});
			socket.getOutputStream().flush();
			InputStream in = socket.getInputStream();
			assertEquals(2, in.read());
			assertEquals(3, in.read());
			assertEquals(4, in.read());
			socket.close();
		}
	}
}
