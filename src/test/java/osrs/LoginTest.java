/*
 * Logs the client in against a GameServer account that needs a PIN, then speaks the login
 * handshake to the server directly to check its refusals. The first test swaps the account's
 * password under the client to force a refusal, restores it, then submits a wrong PIN and the
 * right one. The second shows the server answering 22 when no RSA key is set and when the proof is
 * bad, and 2 once the key from the client's file settings is used.
 */
package osrs;

import static org.junit.Assert.assertEquals;

import gameserver.GameServer;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.math.BigInteger;
import java.net.Socket;
import java.util.Properties;
import net.runelite.client.Host;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LoginTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	static void submitPin(String pin)
	{
		// submitPin reads the entry from TextInput.text, so that field is set first.
		TextInput.text = pin;
		PinLoginHandler.submitPin();
	}

	@Test
	public void fromTheStartTheClientLogsInAskingForThePinAndRefusingAWrongPasswordOrPin() throws Exception
	{
		GameServer server = new GameServer("localhost", 0);
		server.addAccount("player", "secret", 123456);
		server.start();
		new Host(OnDemandStartTest.settings(folder, server.getPort())).getClient().start();
		OnDemandStartTest.await(() -> client.field496 == 11 && MessageLog.line2.equals("authenticator app."));

		// Re-adding the account with another password makes the client's stored password stop
		// matching, so the next login is refused.
		server.addAccount("player", "other", 123456);
		submitPin("123456");
		OnDemandStartTest.await(() -> LoginScreen.step == 3 && client.field496 == 10);
		assertEquals(1, LoginSession.status);
		// The screen shows the refusal, and the client connects no more until a PIN is entered.
		assertEquals("Invalid user name or password.", MessageLog.line1);
		assertEquals(0, LoginManager.state);

		server.addAccount("player", "secret", 123456);
		submitPin("111111");
		OnDemandStartTest.await(() -> client.field496 == 11 && MessageLog.line1.equals("The code you entered was incorrect."));

		submitPin("123456");
		OnDemandStartTest.await(() -> client.field496 == 30 && server.sessionCount() == 1);
		server.close();
	}

	@Test
	public void theServerRefusesABlockInTheCodesKeyAndABadProof() throws Exception
	{
		GameServer server = new GameServer("localhost", 0);
		server.start();
		Properties settings = new Properties();
		settings.setProperty("server.port", Integer.toString(server.getPort()));
		// With no login.rsa settings the server answers 22.
		assertEquals(22, LoginManager.login(client.openConnection(settings), settings, new int[4]));
		Properties file = client.fileSettings();
		settings.setProperty("login.rsa.modulus", file.getProperty("login.rsa.modulus"));
		settings.setProperty("login.rsa.exponent", file.getProperty("login.rsa.exponent"));
		assertEquals(2, LoginManager.login(client.openConnection(settings), settings, new int[4]));

		// A good block after a proof whose hash lacks the zero bits.
		try (Socket socket = new Socket("localhost", server.getPort()))
		{
			DataOutputStream out = new DataOutputStream(socket.getOutputStream());
			DataInputStream in = new DataInputStream(socket.getInputStream());
			out.write(client.GAME_CONNECTION);
			Buffer challenge = new Buffer(in.readUnsignedShort());
			in.readFully(challenge.array);
			String key = new CacheKey(challenge).getKey();
			long proof = 0;
			// The search stops at the first proof whose hash starts with a nonzero byte, giving a
			// proof that lacks the zero bits.
			while (new HashDigest().computeHash(key, proof)[0] == 0)
			{
				++proof;
			}
			// A 22-byte block: a leading 1, twenty bytes left zero by moving the offset, then a 0;
			// it is then raised to the file's exponent modulo its modulus.
			Buffer block = new Buffer(22);
			block.writeByte(1);
			block.offset += 20;
			block.writeByte(0);
			byte[] rsa = new BigInteger(block.array).modPow(new BigInteger(file.getProperty("login.rsa.exponent")), new BigInteger(file.getProperty("login.rsa.modulus"))).toByteArray();
			// The frame is a 2-byte length of the rest, the 8-byte proof, a 2-byte RSA length, the
			// RSA bytes and one zero byte, hence 12 + rsa.length + 1.
			Buffer login = new Buffer(12 + rsa.length + 1);
			login.writeShort(login.array.length - 2);
			login.writeLong(proof);
			login.writeShort(rsa.length);
			login.writeBytes(rsa, 0, rsa.length);
			login.writeByte(0);
			out.write(login.array);
			// Though the block is well formed, the bad proof still draws 22.
			assertEquals(22, in.readUnsignedByte());
		}
		server.close();
	}
}
