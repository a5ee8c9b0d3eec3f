/*
 * Runs a low-priority worker thread that takes queued UrlRequests one at a time and hands each to
 * the subclass's process, plus static helpers for URL connections and widget options.
 * submitRequest and run share the requests queue under this object's monitor: submitting adds a
 * request and notifies, while the worker polls and waits when the queue is empty. shutdown sets
 * the volatile stop flag, wakes the worker and joins it. sendWidgetAction turns a chosen widget
 * option into a script event and outgoing packets.
 */
package osrs;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.LinkedList;
import java.util.Queue;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("ez")
public abstract class NetTask implements Runnable {
	@ObfuscatedName("ax")
	@ObfuscatedSignature(signature = "Lpq;")
	static CacheIndex connectionPool;
	@ObfuscatedName("cs")
	@ObfuscatedGetter(intValue = 2081606281)
	static int revision;
	/**
	 * Volatile, so the worker sees the flag set by shutdown from another thread without taking the
	 * lock.
	 */
	@ObfuscatedName("ah")
	private volatile boolean stopRequested;
	@ObfuscatedName("ao")
	@ObfuscatedGetter(intValue = -731538215)
	private int clientVersion;
	@ObfuscatedName("ay")
	private Thread thread;
	@ObfuscatedName("az")
	private Queue requests;

	NetTask(int clientVersion) {
		this.thread = new Thread(this);
		this.requests = new LinkedList();
		// Priority 1 is Thread.MIN_PRIORITY; the worker starts during construction.
		this.thread.setPriority(1);
		this.thread.start();
		this.clientVersion = clientVersion;
	}

	@ObfuscatedName("ad")
	@ObfuscatedSignature(signature = "(Ljava/net/URL;B)Len;", garbageValue = "-108")
	public final UrlRequest submitRequest(URL url) {
		UrlRequest request = new UrlRequest(url);
		synchronized (this) {
			this.requests.add(request);
			this.notify();
			return request;
		}
	}

	@ObfuscatedName("an")
	@ObfuscatedSignature(signature = "(I)V", garbageValue = "-184934019")
	public final void shutdown() {
		// The flag is set before notify, so a worker woken from wait rechecks the loop condition
		// and leaves; join then blocks until run returns. An interrupt during join is swallowed
		// and the method returns without waiting further.
		this.stopRequested = true;

		try {
			synchronized (this) {
				this.notify();
			}

			this.thread.join();
		} catch (InterruptedException e) {
			;
		}

	}

	@ObfuscatedName("ay")
	@ObfuscatedSignature(signature = "(Len;I)V", garbageValue = "-1821014649")
	abstract void process(UrlRequest request) throws IOException;

	@Override
	public void run() {
		while (!this.stopRequested) {
			try {
				UrlRequest request;
				// poll and wait use the same lock as submitRequest's add and notify, and wait
				// releases it atomically, so a request added after the empty check can't be
				// missed.
				synchronized (this) {
					request = (UrlRequest) this.requests.poll();
					if (request == null) {
						try {
							this.wait();
						} catch (InterruptedException e) {
							;
						}
						// Goes back to the stop check and polls again, which also covers wakeups
						// that bring no request.
						continue;
					}
				}

				// process runs outside the lock so more requests can be queued meanwhile; an
				// exception is logged and the loop moves on to the next request.
				this.process(request);
			} catch (Exception e) {
				ClientErrorLogger.logError((String) null, e);
			}
		}

	}

	@ObfuscatedName("ay")
	@ObfuscatedSignature(signature = "(Lpq;I)V", garbageValue = "-1781265223")
	public static void setConnectionPool(EffectSource pool) {
		OpcodeFlagReader.archive = pool;
	}

	@ObfuscatedName("hd")
	@ObfuscatedSignature(signature = "(Lez;Ljava/net/URLConnection;B)V")
	public static void configureConnection(NetTask requester, URLConnection connection, byte flag) {
		if (requester == null) {
			NetTask task = requester;
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(5000);
			connection.setUseCaches(false);
			connection.setRequestProperty("Connection", "close");
			connection.setRequestProperty("User-Agent", "OldSchoolRuneScape/" + task.clientVersion);
		} else {
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(5000);
			connection.setUseCaches(false);
			connection.setRequestProperty("Connection", "close");
			connection.setRequestProperty("User-Agent", "OldSchoolRuneScape/" + requester.clientVersion);
		}

	}

	@ObfuscatedName("lf")
	@ObfuscatedSignature(signature = "(IIIILjava/lang/String;B)V", garbageValue = "-67")
	static void sendWidgetAction(int packedOption, int widgetId, int childIndex, int itemId, String text) {
		// packedOption carries the option in its low 16 bits and a sub-option in its high 16.
		// Example: 0x00020003 gives option 3 and subOption 2.
		int subOption = packedOption >>> 16;
		int option = packedOption & '\uffff';
		WidgetDef widget;
		// Nothing happens when the child widget can't be found.
		if ((widget = WidgetLoader.instance.getChildDefinition(widgetId, childIndex)) != null) {
			// The widget's listener script is run through Quaternion.runScriptEvent with the
			// option, sub-option and text before any packet is built.
			if (widget.actionListener != null) {
				WidgetEvent event = new WidgetEvent();
				event.source = widget;
				event.slot = option;
				event.param1 = subOption;
				event.opBase = text;
				event.args = widget.actionListener;
				Quaternion.runScriptEvent(event, 5000000, 0);
			}

			boolean usable = true;
			// Conditions are evaluated only when the widget has any; otherwise it counts as
			// usable.
			if (widget.conditionCount > 0) {
				usable = WidgetConditions.evaluate(widget);
			}

			// Options are numbered from 1, so option - 1 is the index tested against the widget's
			// flags.
			if (usable && WidgetOps.isOptionEnabled(WidgetIds.getFlags(widget), option - 1)) {
				Checks packet;
				// Each whole packedOption value from 1 to 10 picks its own packet type, always
				// carrying widget id, child index and item id. These tests use packedOption, not
				// option, so a nonzero subOption makes every one of them miss.
				if (packedOption == 1) {
					packet = PacketBuilder.create(PacketType.kind7, client.packetWriter.isaacCipher);
					packet.buffer.writeInt(widgetId);
					packet.buffer.writeShort(childIndex);
					packet.buffer.writeShort(itemId);
					client.packetWriter.send(packet);
				}

				if (packedOption == 2) {
					packet = PacketBuilder.create(PacketType.kind10, client.packetWriter.isaacCipher);
					packet.buffer.writeInt(widgetId);
					packet.buffer.writeShort(childIndex);
					packet.buffer.writeShort(itemId);
					client.packetWriter.send(packet);
				}

				if (packedOption == 3) {
					packet = PacketBuilder.create(PacketType.kind11, client.packetWriter.isaacCipher);
					packet.buffer.writeInt(widgetId);
					packet.buffer.writeShort(childIndex);
					packet.buffer.writeShort(itemId);
					client.packetWriter.send(packet);
				}

				if (packedOption == 4) {
					packet = PacketBuilder.create(PacketType.kind13, client.packetWriter.isaacCipher);
					packet.buffer.writeInt(widgetId);
					packet.buffer.writeShort(childIndex);
					packet.buffer.writeShort(itemId);
					client.packetWriter.send(packet);
				}

				if (packedOption == 5) {
					packet = PacketBuilder.create(PacketType.kind15, client.packetWriter.isaacCipher);
					packet.buffer.writeInt(widgetId);
					packet.buffer.writeShort(childIndex);
					packet.buffer.writeShort(itemId);
					client.packetWriter.send(packet);
				}

				if (packedOption == 6) {
					packet = PacketBuilder.create(PacketType.kind22, client.packetWriter.isaacCipher);
					packet.buffer.writeInt(widgetId);
					packet.buffer.writeShort(childIndex);
					packet.buffer.writeShort(itemId);
					client.packetWriter.send(packet);
				}

				if (packedOption == 7) {
					packet = PacketBuilder.create(PacketType.kind30, client.packetWriter.isaacCipher);
					packet.buffer.writeInt(widgetId);
					packet.buffer.writeShort(childIndex);
					packet.buffer.writeShort(itemId);
					client.packetWriter.send(packet);
				}

				if (packedOption == 8) {
					packet = PacketBuilder.create(PacketType.kind33, client.packetWriter.isaacCipher);
					packet.buffer.writeInt(widgetId);
					packet.buffer.writeShort(childIndex);
					packet.buffer.writeShort(itemId);
					client.packetWriter.send(packet);
				}

				if (packedOption == 9) {
					packet = PacketBuilder.create(PacketType.kind54, client.packetWriter.isaacCipher);
					packet.buffer.writeInt(widgetId);
					packet.buffer.writeShort(childIndex);
					packet.buffer.writeShort(itemId);
					client.packetWriter.send(packet);
				}

				if (packedOption == 10) {
					packet = PacketBuilder.create(PacketType.kind60, client.packetWriter.isaacCipher);
					packet.buffer.writeInt(widgetId);
					packet.buffer.writeShort(childIndex);
					packet.buffer.writeShort(itemId);
					client.packetWriter.send(packet);
				}

				// A nonzero sub-option sends a single packet that also carries option and
				// subOption - 1 as bytes; 0x00020003 writes 3 and 1.
				if (subOption != 0) {
					packet = PacketBuilder.create(PacketType.kind56, client.packetWriter.isaacCipher);
					packet.buffer.writeInt(widgetId);
					packet.buffer.writeShort(childIndex);
					packet.buffer.writeShort(itemId);
					packet.buffer.writeByte(option);
					packet.buffer.writeByte(subOption - 1);
					client.packetWriter.send(packet);
				}

			}
		}
	}

	@ObfuscatedName("qu")
	@ObfuscatedSignature(signature = "(Lez;Ljava/net/URLConnection;B)I")
	public static int getResponseCode2(NetTask task, URLConnection connection, byte flag) {
		// Falls back to UrlRequest.defaultResponseCode for a null or non-HTTP connection, or when
		// reading the code throws IOException.
		int responseCode = UrlRequest.defaultResponseCode;
		if (connection != null) {
			try {
				if (connection instanceof HttpURLConnection) {
					responseCode = ((HttpURLConnection) connection).getResponseCode();
				}
			} catch (IOException e) {
				;
			}
		}

		return responseCode;
	}
}
