/*
 * Part of the game server stand-in: its web server, on the game port (a connection whose first
 * byte is 'G' is a plain HTTP request, one whose first byte is 22 a TLS handshake, over which an
 * HTTP request follows). It answers GET requests with the resource the server holds at the path
 * (200) or 404, one request per connection. Its resources at start: the world list (WORLD_LIST)
 * and a remote config (REMOTE_CONFIG). TLS uses a self-signed certificate for the server's host,
 * made at the first TLS connection.
 */
package gameserver;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.Date;
import java.util.Map;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.security.auth.x500.X500Principal;
import org.bouncycastle.x509.X509V1CertificateGenerator;

final class Web
{
	/** Where the world list and the remote config are served. */
	static final String WORLD_LIST = "/worldlist", REMOTE_CONFIG = "/config.json";

	private static SSLContext tls;

	/**
	 * Serves one request on socket, whose first byte (first) was read: over TLS when it is 22,
	 * else as plain HTTP.
	 */
	static void serve(Socket socket, int first, String host, Map<String, byte[]> resources) throws Exception
	{
		InputStream in = socket.getInputStream();
		OutputStream out = socket.getOutputStream();
		if (first == 22)
		{
			Socket secure = context(host).getSocketFactory().createSocket(socket, new ByteArrayInputStream(new byte[]{22}), true);
			in = secure.getInputStream();
			out = secure.getOutputStream();
			first = in.read();
		}
		// The request line, then the headers up to an empty line.
		ByteArrayOutputStream head = new ByteArrayOutputStream();
		head.write(first);
		for (int b; !head.toString("ISO-8859-1").endsWith("\r\n\r\n") && (b = in.read()) != -1; )
		{
			head.write(b);
		}
		String[] request = head.toString("ISO-8859-1").split(" ", 3);
		byte[] body = request.length > 1 && request[0].equals("GET") ? resources.get(request[1]) : null;
		String status = body == null ? "404 Not Found" : "200 OK";
		body = body == null ? status.getBytes(StandardCharsets.ISO_8859_1) : body;
		out.write(("HTTP/1.1 " + status + "\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
		out.write(body);
		out.flush();
		socket.shutdownOutput();
		while (in.read() != -1)
		{
			// Until the client closes.
		}
	}

	/** The TLS context: an RSA key and a self-signed certificate for host. */
	static synchronized SSLContext context(String host) throws Exception
	{
		if (tls == null)
		{
			KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
			generator.initialize(2048);
			KeyPair pair = generator.generateKeyPair();
			X509V1CertificateGenerator certificates = new X509V1CertificateGenerator();
			X500Principal name = new X500Principal("CN=" + host);
			certificates.setSerialNumber(BigInteger.ONE);
			certificates.setIssuerDN(name);
			certificates.setSubjectDN(name);
			certificates.setNotBefore(new Date(System.currentTimeMillis() - 86400000L));
			certificates.setNotAfter(new Date(System.currentTimeMillis() + 365 * 86400000L));
			certificates.setPublicKey(pair.getPublic());
			certificates.setSignatureAlgorithm("SHA256withRSA");
			KeyStore store = KeyStore.getInstance("PKCS12");
			store.load(null, null);
			store.setKeyEntry("server", pair.getPrivate(), new char[0], new Certificate[]{certificates.generate(pair.getPrivate())});
			KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			keys.init(store, new char[0]);
			tls = SSLContext.getInstance("TLSv1.2");
			tls.init(keys.getKeyManagers(), null, null);
		}
		return tls;
	}

	/**
	 * The world list as osrs.WorldListLoader reads it: an int (the size of the rest), the world
	 * count as a short, then per world its number (a short), flags (an int), host and activity
	 * (strings), location (a byte) and population (a short). Three worlds on host, out of order
	 * (302, 301, 330).
	 */
	static byte[] worldList(String host)
	{
		Object[][] worlds = {{302, 1, "Trade", 0, 120}, {301, 0, "-", 0, 40}, {330, 0, "House party", 1, 75}};
		ByteBuffer list = ByteBuffer.allocate(1000);
		list.putInt(0).putShort((short) worlds.length);
		for (Object[] world : worlds)
		{
			list.putShort((short) (int) world[0]).putInt((int) world[1]).put((host + "\0" + world[2] + "\0").getBytes(StandardCharsets.ISO_8859_1))
				.put((byte) (int) world[3]).putShort((short) (int) world[4]);
		}
		list.putInt(0, list.position() - 4);
		return java.util.Arrays.copyOf(list.array(), list.position());
	}

	/**
	 * A remote config as osrs.RemoteConfig, ComponentRegistry and ConfigComponent read it: version
	 * 2, one component for "osrs" at location "stand-in" with a name, one value and one content item.
	 */
	static byte[] remoteConfig()
	{
		return ("{\"version\": 2, \"lastfullsyncat\": 0, \"lastcardupdatedat\": 0, \"crmcomponents\": [{\"game\": \"osrs\", "
			+ "\"removed\": false, \"platform\": \"desktop\", \"location\": \"stand-in\", \"name\": \"News\", "
			+ "\"values\": {\"greeting\": \"hello\"}, \"contents\": [{\"id\": \"welcome\"}]}]}").getBytes(StandardCharsets.UTF_8);
	}
}
