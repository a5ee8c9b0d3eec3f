/*
 * Stand-in for the game's server: a plain program on loopback that accepts the game client and
 * sends it, each game tick, the varp values it is given. It is no game server: it sends what the
 * jobs need and checks nothing more.
 *
 * Usage: GameServer [ID=VALUE ...]. The address and port come from the settings file
 * (settings.properties, or the file the "settings" system property names: server.host and
 * server.port); the varps from its varp.ID=VALUE lines, then from the command line.
 */
package gameserver;

import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import osrs.ServerPacket;

public class GameServer implements Runnable
{
	/** Milliseconds per game tick. */
	static final int TICK_MILLIS = 600;

	private final ServerSocket serverSocket;
	private final Map<Integer, Integer> varps = new ConcurrentHashMap<>();

	public GameServer(String host, int port) throws IOException
	{
		serverSocket = new ServerSocket(port, 50, InetAddress.getByName(host));
	}

	public int getPort()
	{
		return serverSocket.getLocalPort();
	}

	/** Sets a varp the server sends each tick from now on. */
	public void setVarp(int id, int value)
	{
		varps.put(id, value);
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
			while (!serverSocket.isClosed())
			{
				for (Map.Entry<Integer, Integer> varp : new TreeMap<>(varps).entrySet())
				{
					out.writeByte(ServerPacket.VARP_LARGE.id);
					out.writeShort(varp.getKey());
					out.writeInt(varp.getValue());
				}
				out.flush();
				Thread.sleep(TICK_MILLIS);
			}
		}
		catch (IOException | InterruptedException e)
		{
			// The client left.
		}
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
		}
		for (String arg : args)
		{
			server.setVarp(arg);
		}
		System.out.println("game server stand-in on " + server.serverSocket.getLocalSocketAddress() + ", varps " + new TreeMap<>(server.varps));
		server.run();
	}
}
