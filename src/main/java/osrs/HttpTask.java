/*
 * Fetches the URL held by a UrlRequest over http or https and stores the body bytes and a result
 * code back on that request. process opens the connection, lets NetTask.configureConnection set it
 * up, reads the body either by its declared length or in chunks, and takes the result from
 * NetTask.getResponseCode2. Protocols other than http and https, or an IOException while opening,
 * give UrlRequest.failed instead. wrapAngle is a separate static helper that shifts an angle by a
 * full 2048 turn so it lies near client.field486.
 */
package osrs;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URLConnection;

import javax.net.ssl.HttpsURLConnection;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("eb")
public final class HttpTask extends NetTask {
	@ObfuscatedName("ad")
	private boolean secure;

	/**
	 * When secure is true, https connections keep their default socket factory; when false, they
	 * are given the shared SslFactory instead.
	 */
	public HttpTask(boolean secure, int ignored) {
		super(228);
		this.secure = secure;
	}

	@Override
	@ObfuscatedName("ay")
	@ObfuscatedSignature(
		signature = "(Len;I)V",
		garbageValue = "-1821014649"
	)
	final void process(UrlRequest request) throws IOException {
		URLConnection connection = null;
		boolean active = false;

		try {
			// Leaving this block with break attempt skips the final active = false, but the catch
			// that breaks has already cleared it, so the finally never disconnects twice.
			attempt: {
				try {
					active = true;
					String protocol;
					if ((protocol = request.url.getProtocol()).equals("http")) {
						int unused = 24310;
						URLConnection httpConnection = request.url.openConnection();
						NetTask.configureConnection(this, httpConnection, (byte) -22);
						connection = httpConnection;
					} else {
						// Any other scheme, for example "ftp", fails at once without opening
						// anything, so connection stays null and nothing is disconnected.
						if (!protocol.equals("https")) {
							request.result = UrlRequest.failed;
							active = false;
							return;
						}

						HttpsURLConnection httpsConnection = (HttpsURLConnection) request.url.openConnection();
						if (!this.secure) {
							// The factory is created lazily on first use and then shared by every
							// later insecure https task.
							if (SslFactory.instance == null) {
								SslFactory.instance = new SslFactory();
							}

							httpsConnection.setSSLSocketFactory(SslFactory.instance);
						}

						NetTask.configureConnection(this, httpsConnection, (byte) 22);
						connection = httpsConnection;
					}

					URLConnection openConnection = connection;
					HttpTask task = this;
					DataInputStream stream = null;
					boolean reading = false;
					response: {
						readError: {
							try {
								try {
									reading = true;
									// URLConnection reports -1 when the server gives no length,
									// which sends the read down the chunked branch.
									int contentLength = openConnection.getContentLength();
									stream = new DataInputStream(openConnection.getInputStream());
									byte[] data;
									if (contentLength >= 0) {
										data = new byte[contentLength];
										// readFully throws EOFException, an IOException, if the
										// stream ends early, so a short body lands in the catch
										// below with data left null.
										stream.readFully(data);
									} else {
										// unknown length: read in chunks until end of stream
										data = new byte[0];
										byte[] chunk = BufferCache.allocate(5000);

										// Each pass copies the whole array so far into a new one,
										// for example a 5000-byte read then a 1200-byte read grows
										// data from 0 to 5000 to 6200 bytes.
										for (int read = stream.read(chunk); read >= 0; read = stream.read(chunk)) {
											byte[] grown;
											System.arraycopy(data, 0, grown = new byte[data.length + read], 0, data.length);
											System.arraycopy(chunk, 0, grown, data.length, read);
											data = grown;
										}

										Bounds.recycleBuffer(chunk);
									}

									request.data = data;
								} catch (IOException e) {
									request.data = null;
									break readError;
								}
							} catch (Throwable t) {
								// Any other Throwable still records the response code before it is
								// rethrown, so the caller sees the status even on an unexpected
								// error.
								if (reading) {
									request.result = NetTask.getResponseCode2(task, openConnection, (byte) -1);
								}

								throw t;
							}

							// Successful read: the result is the response code and control skips
							// the readError assignment.
							request.result = NetTask.getResponseCode2(task, openConnection, (byte) -24);
							break response;
						}

						request.result = NetTask.getResponseCode2(task, openConnection, (byte) 68);
					}

					// The stream is closed on both the success and the read-error path, and a
					// failure to close is ignored.
					if (stream != null) {
						try {
							stream.close();
						} catch (IOException ignoredException) {
						}
					}
				} catch (IOException e) {
					// Failure to open or configure the connection marks the request failed and
					// clears active, so only the final disconnect runs.
					request.result = UrlRequest.failed;
					active = false;
					break attempt;
				}

				active = false;
			}
		} finally {
			// active is still true only when a Throwable escaped, so the connection is
			// disconnected here before it propagates.
			if (active) {
				if (connection != null && connection instanceof HttpURLConnection) {
					((HttpURLConnection) connection).disconnect();
				}

			}
		}

		// Normal exit, including the failed and read-error cases: HTTP connections are released
		// here.
		if (connection != null && connection instanceof HttpURLConnection) {
			((HttpURLConnection) connection).disconnect();
		}

	}

	@ObfuscatedName("hl")
	@ObfuscatedSignature(
		signature = "(IB)I",
		garbageValue = "2"
	)
	static final int wrapAngle(int angle) {
		if (Math.abs(angle - client.field486) > 1024) {
			angle += (angle < client.field486 ? 1 : -1) << 11;
		}

		return angle;
	}
}
