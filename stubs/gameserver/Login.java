/*
 * Part of the game server stand-in: the login exchange on a game connection, the server's side of
 * osrs.LoginManager.login. It sends a proof-of-work challenge (a short size, then a major byte
 * (1), the number of leading zero bits the proof's hash must have (DIFFICULTY) and a random seed
 * as a string); it reads the login block after its short size: the proof (a long), the RSA block
 * (a short size, then the block enciphered with the stand-in's public key, PUBLIC_EXPONENT and
 * MODULUS, which runs give the client through settings) and the user name. The RSA block holds
 * the marker 1, the client's four cipher keys, the authenticator PIN entered (-1 for none) and
 * the password. It answers with one response byte, as osrs.SampleRecorder.handleLoginResponse
 * knows them: 22 for a proof whose SHA-256 hash (of the challenge's key and the proof in hex, as
 * osrs.CacheKey and osrs.HashDigest make it) lacks the zero bits or a block its key does not
 * decipher (one that does not start with 1 and end with the password's 0 byte), 3 for a password that is not the account's, 56 when the account has a PIN and none
 * came, 57 for a wrong PIN, else 2 (logged in). A name with no account given logs in with any
 * password.
 */
package gameserver;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Map;

public final class Login
{
	/** The stand-in's RSA key pair (512 bits); settings.properties gives the client the public part. */
	static final BigInteger MODULUS = new BigInteger("11438508469868023283099172765745998012360635502845742398020051130616935539727527445115810348114332552977158626738992819147096174708645789801877137756369657");
	static final BigInteger PUBLIC_EXPONENT = BigInteger.valueOf(65537);
	private static final BigInteger PRIVATE_EXPONENT = new BigInteger("1527880481944926924031465559780589080980285994047814653589079872399112771636982179970436911237031215265740977257990256539178624787502123044208422130969513");

	/** The leading zero bits the proof's hash must have. */
	static final int DIFFICULTY = 10;

	private static final SecureRandom random = new SecureRandom();

	/**
	 * Runs the exchange; returns the client's four cipher keys once it is logged in, or null
	 * after a refusal. accounts: each name's password and PIN (-1 for none).
	 */
	public static int[] exchange(DataInputStream in, DataOutputStream out, Map<String, Object[]> accounts) throws IOException
	{
		String seed = Long.toHexString(random.nextLong());
		byte[] challenge = ByteBuffer.allocate(3 + seed.length()).put((byte) 1).put((byte) DIFFICULTY)
			.put(seed.getBytes(StandardCharsets.ISO_8859_1)).array();
		out.writeShort(challenge.length);
		out.write(challenge);
		out.flush();

		byte[] packet = new byte[in.readUnsignedShort()];
		in.readFully(packet);
		ByteBuffer login = ByteBuffer.wrap(packet);
		long proof = login.getLong();
		byte[] rsa = new byte[login.getShort() & 0xffff];
		login.get(rsa);
		String name = readString(login);
		ByteBuffer block = ByteBuffer.wrap(new BigInteger(rsa).modPow(PRIVATE_EXPONENT, MODULUS).toByteArray());

		int response = 2;
		int[] keys = new int[4];
		if (zeroBits(hash(Integer.toHexString(1) + Integer.toHexString(DIFFICULTY) + seed + Long.toHexString(proof))) < DIFFICULTY
			|| block.remaining() < 22 || block.get() != 1)
		{
			response = 22;
		}
		else
		{
			for (int i = 0; i < 4; ++i)
			{
				keys[i] = block.getInt();
			}
			int pin = block.getInt();
			String password = readString(block);
			Object[] account = accounts.get(name);
			if (block.hasRemaining())
			{
				response = 22;
			}
			else if (account != null && !account[0].equals(password))
			{
				response = 3;
			}
			else if (account != null && (int) account[1] != -1 && pin != (int) account[1])
			{
				response = pin == -1 ? 56 : 57;
			}
		}
		out.writeByte(response);
		out.flush();
		return response == 2 ? keys : null;
	}

	/** A string as osrs.Buffer writes it: its bytes, then 0. */
	static String readString(ByteBuffer buffer)
	{
		StringBuilder text = new StringBuilder();
		for (byte b; buffer.hasRemaining() && (b = buffer.get()) != 0; )
		{
			text.append((char) (b & 0xff));
		}
		return text.toString();
	}

	static byte[] hash(String text)
	{
		try
		{
			return MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
		}
		catch (NoSuchAlgorithmException e)
		{
			throw new IllegalStateException(e);
		}
	}

	/** How many bits the hash starts with that are zero. */
	static int zeroBits(byte[] hash)
	{
		int bits = 0;
		for (byte b : hash)
		{
			if (b != 0)
			{
				return bits + Integer.numberOfLeadingZeros(b & 0xff) - 24;
			}
			bits += 8;
		}
		return bits;
	}
}
