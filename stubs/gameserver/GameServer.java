/*
 * Stand-in for the game's server: a plain program on loopback that accepts the game client and
 * sends it, each game tick, the varp values it is given, and serves cache groups on demand from a
 * small placeholder cache that it builds itself. It is no game server: it sends what the jobs need
 * and checks nothing more.
 *
 * The first byte of a connection tells its kind. The on-demand loader (osrs.OnDemandLoader) opens
 * with its login state message, whose first byte is 2 or 3; the game connection sends
 * osrs.client.GAME_CONNECTION first; an HTTP request ('G') or a TLS handshake (22) goes to the
 * web server (Web).
 *
 * A game connection starts with the login exchange (Login); once the client is logged in, both
 * sides' ciphers are seeded with the client's four keys: the client's packets with the keys, the
 * server's with each key plus 50. Each packet's id goes out plus the next value of its sender's
 * cipher. The client's packets are read as it writes them (client.writePackets): the id, a size
 * byte or short where osrs.PacketType gives the id the length -1 or -2, then the payload; tests
 * take them with awaitPacket. An id no client packet has ends the session.
 *
 * On-demand requests are 4 bytes: a kind (1 urgent, 0 prefetch), the archive (one byte) and the
 * group (unsigned short). Kinds 2 and 3 give the login state; kind 4 sets the byte that every
 * reply byte is XORed with from then on. The reply to a group request is the archive byte, the
 * group short, then the group's container as stored (compression byte, length int, data); the
 * reply is cut into 512-byte blocks and every block after the first starts with the marker byte
 * 0xFF. A request for a group the cache lacks ends the connection.
 *
 * Usage: GameServer [ID=VALUE ...]. The address and port come from the settings file
 * (settings.properties, or the file the "settings" system property names: server.host and
 * server.port); the accounts from its account.NAME=PASSWORD[,PIN] lines; the varps from its
 * varp.ID=VALUE lines, then from the command line.
 */
package gameserver;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.zip.CRC32;
import osrs.PacketType;
import osrs.ServerPacket;
import osrs.StreamCipher;

public class GameServer implements Runnable
{
	/** Milliseconds per game tick. */
	static final int TICK_MILLIS = 600;

	/** The archives of the placeholder cache: 0 to 20, each with an index. */
	static final int ARCHIVES = 21;

	/** The config archive, its params' group, and the one param the placeholder cache holds. */
	static final int CONFIGS = 2, PARAMS = 11, PARAM = 3;

	/** The config archive's varbits' group and the one varbit the placeholder cache holds. */
	static final int VARBITS = 14, VARBIT = 5;

	/** Group names by (archive << 16) + group; an archive with any is written with names (name()). */
	static final Map<Integer, String> NAMES = new ConcurrentHashMap<>();

	/** File names by ((archive << 16) + group) << 16 + file, in a named archive (nameFile()). */
	static final Map<Long, String> FILE_NAMES = new ConcurrentHashMap<>();

	private final ServerSocket serverSocket;
	private final String host;
	/** The web server's resources by path (Web). */
	private final Map<String, byte[]> web = new ConcurrentHashMap<>();
	private final Map<Integer, Integer> varps = new ConcurrentHashMap<>();
	/** The packets each connected game session has still to send, in order. */
	private final Set<BlockingQueue<byte[]>> sessions = ConcurrentHashMap.newKeySet();
	/** The accounts a login is checked against: each name's password and PIN (-1 for none). */
	private final Map<String, Object[]> accounts = new ConcurrentHashMap<>();
	/** The packets the game clients sent, oldest first: each the id's byte, then the payload. */
	private final Deque<byte[]> received = new ArrayDeque<>();
	/** The placeholder cache: each group's container by (archive << 16) + group. */
	private final Map<Integer, byte[]> cache = buildCache();

	public GameServer(String host, int port) throws IOException
	{
		serverSocket = new ServerSocket(port, 50, InetAddress.getByName(host));
		this.host = host;
		web.put(Web.WORLD_LIST, Web.worldList(host));
		web.put(Web.REMOTE_CONFIG, Web.remoteConfig());
	}

	/** Serves body at path on the web server from now on (Web); null serves nothing there (404). */
	public void putWeb(String path, byte[] body)
	{
		if (body == null)
		{
			web.remove(path);
		}
		else
		{
			web.put(path, body);
		}
	}

	public int getPort()
	{
		return serverSocket.getLocalPort();
	}

	/** Adds an account that logs in with this password and authenticator PIN (-1 for none). */
	public void addAccount(String name, String password, int pin)
	{
		accounts.put(name, new Object[]{password, pin});
	}

	/** Sets a varp the server sends each tick from now on. */
	public void setVarp(int id, int value)
	{
		varps.put(id, value);
	}

	/**
	 * Sends a packet to every connected game client: the id, the payload's size where the packet's
	 * length is ServerPacket.VAR_BYTE or VAR_SHORT, then the payload.
	 */
	public void send(ServerPacket packet, byte[] payload)
	{
		ByteBuffer bytes = ByteBuffer.allocate(3 + payload.length).put((byte) packet.id);
		if (packet.length == ServerPacket.VAR_BYTE)
		{
			bytes.put((byte) payload.length);
		}
		else if (packet.length == ServerPacket.VAR_SHORT)
		{
			bytes.putShort((short) payload.length);
		}
		bytes.put(payload);
		for (BlockingQueue<byte[]> session : sessions)
		{
			session.add(Arrays.copyOf(bytes.array(), bytes.position()));
		}
	}

	/**
	 * Waits up to timeoutMillis for a packet of this osrs.PacketType id from a game client and
	 * returns its payload (after the size, for a variable-size packet), or null on timeout. Each
	 * packet read is returned once, the oldest of its id first.
	 */
	public byte[] awaitPacket(int packetTypeId, long timeoutMillis) throws InterruptedException
	{
		long end = System.currentTimeMillis() + timeoutMillis;
		synchronized (received)
		{
			while (true)
			{
				for (Iterator<byte[]> packets = received.iterator(); packets.hasNext(); )
				{
					byte[] packet = packets.next();
					if ((packet[0] & 255) == packetTypeId)
					{
						packets.remove();
						return Arrays.copyOfRange(packet, 1, packet.length);
					}
				}
				long wait = end - System.currentTimeMillis();
				if (wait <= 0)
				{
					return null;
				}
				received.wait(wait);
			}
		}
	}

	/** How many game clients are connected. */
	public int sessionCount()
	{
		return sessions.size();
	}

	/** Starts accepting clients on a daemon thread. */
	public void start()
	{
		Thread thread = new Thread(this, "game-server");
		thread.setDaemon(true);
		thread.start();
	}

	public void close() throws IOException
	{
		serverSocket.close();
	}

	@Override
	public void run()
	{
		while (!serverSocket.isClosed())
		{
			try
			{
				Socket socket = serverSocket.accept();
				Thread session = new Thread(() -> serve(socket), "game-session");
				session.setDaemon(true);
				session.start();
			}
			catch (IOException e)
			{
				// The socket was closed; the loop ends.
			}
		}
	}

	private void serve(Socket socket)
	{
		try (Socket s = socket; DataOutputStream out = new DataOutputStream(s.getOutputStream()))
		{
			DataInputStream in = new DataInputStream(s.getInputStream());
			int kind = in.readUnsignedByte();
			if (kind == 2 || kind == 3)
			{
				serveOnDemand(kind, in, out);
				return;
			}
			if (kind == 'G' || kind == 22)
			{
				Web.serve(s, kind, host, web);
				return;
			}
			// The session takes packets from before its login's answer, so none sent once the
			// client is logged in is missed.
			BlockingQueue<byte[]> pending = new LinkedBlockingQueue<>();
			sessions.add(pending);
			try
			{
				int[] keys = Login.exchange(in, out, accounts);
				if (keys == null)
				{
					return;
				}
				StreamCipher inCipher = new StreamCipher(keys);
				for (int i = 0; i < keys.length; ++i)
				{
					keys[i] += 50;
				}
				StreamCipher outCipher = new StreamCipher(keys);
				Thread reader = new Thread(() -> readPackets(s, in, inCipher), "game-session-reader");
				reader.setDaemon(true);
				reader.start();
				long nextTick = System.currentTimeMillis();
				while (!serverSocket.isClosed())
				{
					long wait = nextTick - System.currentTimeMillis();
					byte[] packet = pending.poll(Math.max(wait, 0), TimeUnit.MILLISECONDS);
					if (packet != null)
					{
						packet[0] += StreamCipher.next(outCipher);
						out.write(packet);
						out.flush();
						continue;
					}
					for (Map.Entry<Integer, Integer> varp : new TreeMap<>(varps).entrySet())
					{
						out.writeByte(ServerPacket.VARP_LARGE.id + StreamCipher.next(outCipher));
						out.writeShort(varp.getKey());
						out.writeInt(varp.getValue());
					}
					out.flush();
					nextTick += TICK_MILLIS;
				}
			}
			finally
			{
				sessions.remove(pending);
			}
		}
		catch (Exception e)
		{
			// The client left.
		}
	}

	/**
	 * Reads the client's packets until the connection ends or an id no packet type has comes:
	 * the id deciphered with the client's cipher, the size where the type's length is -1 (a byte)
	 * or -2 (a short), then the payload.
	 */
	private void readPackets(Socket socket, DataInputStream in, StreamCipher cipher)
	{
		try
		{
			while (true)
			{
				int id = in.readUnsignedByte() - StreamCipher.next(cipher) & 255;
				Integer length = PacketType.lengthOf(id);
				if (length == null)
				{
					socket.close();
					return;
				}
				byte[] packet = new byte[1 + (length == -1 ? in.readUnsignedByte() : length == -2 ? in.readUnsignedShort() : length)];
				packet[0] = (byte) id;
				in.readFully(packet, 1, packet.length - 1);
				synchronized (received)
				{
					received.add(packet);
					received.notifyAll();
				}
			}
		}
		catch (IOException e)
		{
			// The client left.
		}
	}

	/** Answers the on-demand loader's 4-byte messages, the first of which began with kind. */
	private void serveOnDemand(int kind, DataInputStream in, DataOutputStream out) throws IOException
	{
		int xorKey = 0;
		while (true)
		{
			int archive = in.readUnsignedByte();
			int group = in.readUnsignedShort();
			if (kind == 0 || kind == 1)
			{
				byte[] container = cache.get((archive << 16) + group);
				if (container == null)
				{
					return;
				}
				byte[] reply = new byte[3 + container.length];
				reply[0] = (byte) archive;
				reply[1] = (byte) (group >> 8);
				reply[2] = (byte) group;
				System.arraycopy(container, 0, reply, 3, container.length);
				ByteArrayOutputStream blocks = new ByteArrayOutputStream();
				for (int i = 0; i < reply.length; ++i)
				{
					if (i >= 512 && i % 511 == 1)
					{
						blocks.write(0xff ^ xorKey);
					}
					blocks.write(reply[i] ^ xorKey);
				}
				blocks.writeTo(out);
				out.flush();
			}
			else if (kind == 4)
			{
				xorKey = archive;
			}
			kind = in.readUnsignedByte();
		}
	}

	/** The group's container: compression 0, the data's length, the data. */
	static byte[] container(byte[] data)
	{
		byte[] container = new byte[5 + data.length];
		container[1] = (byte) (data.length >> 24);
		container[2] = (byte) (data.length >> 16);
		container[3] = (byte) (data.length >> 8);
		container[4] = (byte) data.length;
		System.arraycopy(data, 0, container, 5, data.length);
		return container;
	}

	static int crc(byte[] bytes)
	{
		CRC32 crc = new CRC32();
		crc.update(bytes);
		return (int) crc.getValue();
	}

	/**
	 * Builds the placeholder cache. Archive 0 holds two groups of one file each: group 0 of 16
	 * bytes and group 1 of 1200 bytes, byte i being i & 255; the config archive (2) holds the params'
	 * group (11) with one file, param PARAM (param()), and the varbits' group (14) with one file,
	 * varbit VARBIT (varbit()); Configs adds the other config and interface records; Text adds the
	 * font, its glyphs and the chat text's Huffman code (named groups); the other
	 * archives are empty. A group of one file holds the file; a
	 * group of several holds them one after another, then each one's size less the one before as an
	 * int, then the chunk count (1), as osrs.CacheIndex splits it. Each archive's index (archive
	 * 255, group = the archive) is as CacheIndex.parseIndex reads it: format 5, flags 0 (or 1), the group
	 * count and the group id deltas as shorts, per group the CRC the loader checks its container
	 * against and then its version (1), the file counts and the file id deltas; an archive with a
	 * named group (name()) has flags 1, each group's name hash after the id deltas and each file's
	 * (nameFile(); 0 for none) last. World.addRecords adds the map, Scripts.addRecords the client scripts. The master index
	 * (255, 255) holds, per archive, its index's CRC and version (0).
	 */
	static Map<Integer, byte[]> buildCache()
	{
		Map<Integer, byte[]> cache = new TreeMap<>();
		// Each group's files by file id, by (archive << 16) + group.
		TreeMap<Integer, TreeMap<Integer, byte[]>> groups = new TreeMap<>();
		byte[][] blocks = {new byte[16], new byte[1200]};
		for (int group = 0; group < blocks.length; ++group)
		{
			for (int i = 0; i < blocks[group].length; ++i)
			{
				blocks[group][i] = (byte) i;
			}
			put(groups, 0, group, 0, blocks[group]);
		}
		put(groups, CONFIGS, PARAMS, PARAM, param());
		put(groups, CONFIGS, VARBITS, VARBIT, varbit());
		Scripts.addRecords(groups);
		Sounds.addRecords(groups);
		Configs.addRecords(groups);
		World.addRecords(groups);
		Sequences.addRecords(groups);
		Text.addRecords(groups);
		Social.addRecords(groups);
		Actors.addRecords(groups);
		ByteBuffer master = ByteBuffer.allocate(8 * ARCHIVES);
		for (int archive = 0; archive < ARCHIVES; ++archive)
		{
			Map<Integer, TreeMap<Integer, byte[]>> archiveGroups = groups.subMap(archive << 16, (archive + 1) << 16);
			int fileCount = 0;
			for (TreeMap<Integer, byte[]> files : archiveGroups.values())
			{
				fileCount += files.size();
			}
			boolean named = archiveGroups.keySet().stream().anyMatch(NAMES::containsKey);
			ByteBuffer index = ByteBuffer.allocate(4 + (named ? 16 : 12) * archiveGroups.size() + (named ? 6 : 2) * fileCount);
			index.put((byte) 5).put((byte) (named ? 1 : 0)).putShort((short) archiveGroups.size());
			int last = archive << 16;
			for (int key : archiveGroups.keySet())
			{
				index.putShort((short) (key - last));
				last = key;
			}
			for (int key : named ? archiveGroups.keySet() : Set.<Integer>of())
			{
				index.putInt(NAMES.getOrDefault(key, "").toLowerCase().hashCode());
			}
			for (Map.Entry<Integer, TreeMap<Integer, byte[]>> group : archiveGroups.entrySet())
			{
				byte[] container = container(groupData(group.getValue()));
				cache.put(group.getKey(), container);
				index.putInt(crc(container));
			}
			for (int group = 0; group < archiveGroups.size(); ++group)
			{
				index.putInt(1);
			}
			for (TreeMap<Integer, byte[]> files : archiveGroups.values())
			{
				index.putShort((short) files.size());
			}
			for (TreeMap<Integer, byte[]> files : archiveGroups.values())
			{
				int lastFile = 0;
				for (int file : files.keySet())
				{
					index.putShort((short) (file - lastFile));
					lastFile = file;
				}
			}
			for (Map.Entry<Integer, TreeMap<Integer, byte[]>> group : archiveGroups.entrySet())
			{
				for (int file : named ? group.getValue().keySet() : Set.<Integer>of())
				{
					index.putInt(FILE_NAMES.getOrDefault(((long) group.getKey() << 16) + file, "").toLowerCase().hashCode());
				}
			}
			byte[] container = container(index.array());
			cache.put((255 << 16) + archive, container);
			master.putInt(crc(container)).putInt(0);
		}
		cache.put((255 << 16) + 255, container(master.array()));
		return cache;
	}

	/** Puts a file into a group of the placeholder cache. */
	static void put(Map<Integer, TreeMap<Integer, byte[]>> groups, int archive, int group, int file, byte[] data)
	{
		groups.computeIfAbsent((archive << 16) + group, key -> new TreeMap<>()).put(file, data);
	}

	/** Names a group of the placeholder cache: its archive's index carries the names' hashes. */
	static void name(int archive, int group, String name)
	{
		NAMES.put((archive << 16) + group, name);
	}

	/** Names a file of a named group of the placeholder cache. */
	static void nameFile(int archive, int group, int file, String name)
	{
		FILE_NAMES.put(((long) ((archive << 16) + group) << 16) + file, name);
	}

	/** A group's data: its one file, or its files, their size deltas and one chunk. */
	static byte[] groupData(TreeMap<Integer, byte[]> files)
	{
		if (files.size() == 1)
		{
			return files.firstEntry().getValue();
		}
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		ByteBuffer sizes = ByteBuffer.allocate(4 * files.size() + 1);
		int lastSize = 0;
		for (byte[] file : files.values())
		{
			data.write(file, 0, file.length);
			sizes.putInt(file.length - lastSize);
			lastSize = file.length;
		}
		sizes.put((byte) 1);
		data.write(sizes.array(), 0, sizes.capacity());
		return data.toByteArray();
	}

	/**
	 * Param PARAM's record as osrs.ParamDefinition.decode reads it: opcode 1 with 1 (a string
	 * param), 2 with the int default 12345, 3 with the string default "none", then 0.
	 */
	static byte[] param()
	{
		return ByteBuffer.allocate(14).put((byte) 1).put((byte) 1).put((byte) 2).putInt(12345)
			.put((byte) 3).put("none\0".getBytes(StandardCharsets.ISO_8859_1)).put((byte) 0).array();
	}

	/**
	 * Varbit VARBIT's record as osrs.Varbit.get reads it: opcode 1 with varp 1000 and bits 4 to
	 * 11, then 0.
	 */
	static byte[] varbit()
	{
		return ByteBuffer.allocate(6).put((byte) 1).putShort((short) 1000).put((byte) 4).put((byte) 11)
			.put((byte) 0).array();
	}

	/** Reads ID=VALUE into the varps, as in "4507=100". */
	void setVarp(String assignment)
	{
		String[] parts = assignment.split("=", 2);
		setVarp(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()));
	}

	public static void main(String[] args) throws IOException
	{
		Properties settings = new Properties();
		try (InputStream in = new FileInputStream(System.getProperty("settings", "settings.properties")))
		{
			settings.load(in);
		}
		GameServer server = new GameServer(settings.getProperty("server.host", "localhost"),
			Integer.parseInt(settings.getProperty("server.port", "43594")));
		for (String key : settings.stringPropertyNames())
		{
			if (key.startsWith("varp."))
			{
				server.setVarp(key.substring(5) + "=" + settings.getProperty(key));
			}
			else if (key.startsWith("account."))
			{
				String[] account = settings.getProperty(key).split(",", 2);
				server.addAccount(key.substring(8), account[0], account.length > 1 ? Integer.parseInt(account[1].trim()) : -1);
			}
		}
		for (String arg : args)
		{
			server.setVarp(arg);
		}
		System.out.println("game server stand-in on " + server.serverSocket.getLocalSocketAddress() + ", varps " + new TreeMap<>(server.varps));
		server.run();
	}
}
