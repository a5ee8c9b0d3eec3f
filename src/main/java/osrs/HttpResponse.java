/*
 * Holds one HTTP response as a status code, message, header map and body text. It is either read
 * at once from an open HttpURLConnection, or made locally with status 400, no headers and an empty
 * body to carry an error message. A separate static float helper sits alongside.
 */
package osrs;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.util.Map;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("ai")
public final class HttpResponse {
	@ObfuscatedName("jx")
	static byte[][] buffers;
	@ObfuscatedName("ah")
	final String message;
	@ObfuscatedName("ao")
	final String body;
	@ObfuscatedName("se")
	static boolean enabled;
	@ObfuscatedName("ay")
	@ObfuscatedGetter(
		intValue = 1914974289
	)
	final int statusCode;
	@ObfuscatedName("wb")
	@ObfuscatedGetter(
		intValue = -1716801803
	)
	static int counter;
	@ObfuscatedName("az")
	final Map headers;

	HttpResponse(String message) {
		this.statusCode = 400;
		this.message = message;
		this.headers = null;
		this.body = "";
	}

	HttpResponse(HttpURLConnection connection) throws IOException {
		this.statusCode = connection.getResponseCode();
		this.message = connection.getResponseMessage();
		this.headers = connection.getHeaderFields();
		StringBuilder builder = new StringBuilder();
		// Codes of 300 and above are read from the error stream. Either stream may be null, which
		// leaves the body empty.
		InputStream stream = this.statusCode >= 300?connection.getErrorStream():connection.getInputStream();
		if(stream != null) {
			InputStreamReader streamReader = new InputStreamReader(stream);
			BufferedReader reader = new BufferedReader(streamReader);

			String line;
			while((line = reader.readLine()) != null) {
				// readLine strips line endings, so the lines are joined with no separator.
				builder.append(line);
			}

			stream.close();
		}

		this.body = builder.toString();
	}

	@ObfuscatedName("ao")
	@ObfuscatedSignature(
		signature = "(II)F",
		garbageValue = "1253392583"
	)
	static final float toFloatScale(int value) {
		// Equals 1.0075567 minus 75.56675 / (10075 - value). A value of 0 gives about 1.00006 and
		// 75 gives about 1.0. At 10075 the float division by zero yields -Infinity.
		float remaining = 10075.0F - value;
		return (remaining * 1.0075567F - 75.56675F) / remaining;
	}
}
