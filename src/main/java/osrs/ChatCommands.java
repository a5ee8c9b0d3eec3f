/*
 * Holds one script's instruction and operand arrays, exposed through the Script getters, plus
 * static helpers for the chat log and for typed commands. sendChatMessage files a line under its
 * numeric type, records it in the shared ChatState collections, stamps the client's last-message
 * time, then posts a ChatMessage event to the client callbacks. handleCommand tests the text
 * against each local command in turn, applying every match to shared client state. Unless an
 * exception is thrown first, it then sends the text to the server in a packet.
 */
package osrs;

import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import net.runelite.api.ChatMessageType;
import net.runelite.api.MessageNode;
import net.runelite.api.Script;
import net.runelite.api.events.ChatMessage;
import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("dm")
public class ChatCommands extends AnimBase implements Script {

	@ObfuscatedName("ay")
	@ObfuscatedSignature(signature = "Lmi;")
	static LruCache cache = new LruCache(128);
	@ObfuscatedName("dl")
	@ObfuscatedSignature(signature = "[Lvi;")
	static ObjectCache[] objectCaches;
	@ObfuscatedName("ac")
	@ObfuscatedSignature(signature = "[Lue;")
	NodeHashTable[] components;
	@ObfuscatedName("ad")
	String[] stringOperands;
	@ObfuscatedName("ae")
	@ObfuscatedGetter(intValue=-970822451)
	int intVarCount;
	@ObfuscatedName("ah")
	String name;
	@ObfuscatedName("an")
	@ObfuscatedGetter(intValue=1831460751)
	int stringVarCount;
	@ObfuscatedName("ao")
	int[] intOperands;
	@ObfuscatedName("at")
	@ObfuscatedGetter(intValue=-914529041)
	int intParamCount;
	@ObfuscatedName("ax")
	@ObfuscatedGetter(intValue=386041121)
	int stringParamCount;
	@ObfuscatedName("az")
	int[] instructions;

	ChatCommands()
	{
	}

	@ObfuscatedName("ad")
	@ObfuscatedSignature(signature = "(II)[Lue;", garbageValue = "-1004050298")
	static NodeHashTable[] newComponentArray(int size) {
		// Every element starts null, so callers must fill each slot before use.
		return new NodeHashTable[size];
	}

	@Override
	public int[] getIntOperands() {
		// The field's own array is returned, so a caller's writes change this script's operands.
		return this.intOperands;
	}

	@Override
	public int[] getInstructions() {
		// The field's own array is returned, not a copy.
		return this.instructions;
	}

    @ObfuscatedName("ax")
	@ObfuscatedSignature(signature = "(I)Ljava/util/Date;", garbageValue = "-1522771239")
	static Date getBaseDate() {
		// January 1st, 1900
		Calendar calendar = Calendar.getInstance();
		// Calendar fields 2, 5 and 1 are MONTH, DAY_OF_MONTH and YEAR, so month 0 is January; the
		// time-of-day fields keep the current clock time.
		calendar.set(2, 0);
		calendar.set(5, 1);
		calendar.set(1, 1900);
		return calendar.getTime();
	}

	@ObfuscatedName("az")
	@ObfuscatedSignature(signature = "(ILjava/lang/String;Ljava/lang/String;Ljava/lang/String;I)V", garbageValue = "310846203")
	static void sendChatMessage(int typeId, String sender, String message, String channel) {
		// Each type id gets its own list, created the first time a message of that type arrives.
		ChatLineList lines = ChatState.linesByType.get(typeId);
		if(lines == null) {
			lines = new ChatLineList();
			ChatState.linesByType.put(typeId, lines);
		}

		ChatLine line = ChatLineList.addMessage(lines, typeId, sender, message, channel);
		// The line is entered in the id map and the recent list, and the message time becomes the
		// current game cycle.
		ChatState.messagesById.put(line, line.id);
		ChatState.recentMessages.add(line);
		client.lastMessageTime = client.gameCycle;
        Map messages = ChatState.linesByType;
        ChatLineList messageNodes = (ChatLineList) messages.get(typeId);
        // The event is built from the node at index 0 of this type's list, read back from the same
        // map just written.
        MessageNode messageNode = messageNodes.getLines()[0];
        ChatMessageType chatMessageType = ChatMessageType.of(typeId);
        // a leading '|' marks group ironman variants of clan lines
        if (chatMessageType == ChatMessageType.CLAN_CHAT && message != null && message.startsWith("|"))
        {
            chatMessageType = ChatMessageType.CLAN_GIM_CHAT;
            message = message.substring(1);
        }
        if (chatMessageType == ChatMessageType.CLAN_MESSAGE && message != null && message.startsWith("|"))
        {
            chatMessageType = ChatMessageType.CLAN_GIM_MESSAGE;
            message = message.substring(1);
        }

        if (client.logger.isDebugEnabled())
        {
            // A type id with no known enum name is logged by its number.
            String typeString = chatMessageType == ChatMessageType.UNKNOWN
                    ? String.valueOf(typeId)
                    : chatMessageType.name();

            client.logger.debug("Chat message type {}: {}", typeString, message);
        }

        ChatMessage chatMessage = new ChatMessage(messageNode, chatMessageType, sender, message, channel, messageNode.getTimestamp());
        client.runningClient.getCallbacks().post(chatMessage);
	}

	@ObfuscatedName("hd")
	@ObfuscatedSignature(signature = "(Ljava/lang/String;I)V", garbageValue = "1144422908")
	static final void handleCommand(String command) {
		// The roof setting is flipped, and the chat note reports the state it now holds.
		if(command.equalsIgnoreCase("toggleroof")) {
			ClientPreferences settings = ValueType.cache;
			ClientPreferences.setToggled(settings, ClientPreferences.isToggled(settings, 1601001228) ^ true);
			if(ClientPreferences.isToggled(ValueType.cache, 2014247876)) {
				ChatMessages.addMessage(99, "", "Roofs are now all hidden");
			} else {
				ChatMessages.addMessage(99, "", "Roofs will only be removed selectively");
			}
		}

		Checks packet;
		if(command.startsWith("zbuf")) {
			// substring(5) skips "zbuf" and one more character, so "zbuf 1" turns depth on and any
			// other number turns it off.
			boolean v = ParseUtils.parseIntValue(command.substring(5).trim()) == 1;
            client.mainBuffer.enableDepth(v);
			Checks.setZBuffer(v);
		}
		
		// Each check is a separate if, so one text can match several commands; equalsIgnoreCase
		// ignores case, but the startsWith checks do not.
		if(command.equalsIgnoreCase("z")) {
			client.drawDebugFlag = !client.drawDebugFlag;
		}

		if(command.equalsIgnoreCase("displayfps")) {
			ClientPreferences.toggleFps(ValueType.cache);
		}

		if(command.equalsIgnoreCase("renderself")) {
			client.renderSelf = !client.renderSelf;
		}

		if(command.equalsIgnoreCase("mouseovertext")) {
			client.mouseOverTextEnabled = !client.mouseOverTextEnabled;
		}

		if(command.startsWith("setdrawdistance")) {
			// Splitting is on single spaces, so "setdrawdistance 25" gives 25, while
			// "setdrawdistance  25" yields an empty second part that fails to parse and is
			// reported.
			String[] parts = command.split(" ");
			// Only a missing or non-numeric value is reported back in chat. The parsed number is passed on as
			// is, with no range check.
			try {
				int drawDistance = Integer.parseInt(parts[1]);
				ValueType.cache.setDrawDistance(drawDistance);
			} catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
				ChatMessages.addMessage(99, "", String.format("Error setting draw distance. setdrawdistance should be in the format \"::setdrawdistance X\" where X is a valid number. Value provided: %s", new Object[]{parts.length > 1 ? parts[1] : ""}));
			}

		}

		if(command.startsWith("settilerendermode")) {
			String[] parts = command.split(" ");
			try {
				int mode = Integer.parseInt(parts[1]);
				// The number indexes the mode table directly; a negative or too large index throws
				// ArrayIndexOutOfBoundsException, which the catch below turns into the chat error.
				SoundTables.renderConfig.tileRender.setMode(RenderModes.getModes()[mode]);
			} catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
				ChatMessages.addMessage(99, "", String.format("Error setting tile render mode. settilerendermode should be in the format \"::settilerendermode X\" where X is a valid number from 0-1. 0=camera 1=target Value provided: %s", new Object[]{parts.length > 1 ? parts[1] : ""}));
			}
		}

		if(command.equalsIgnoreCase("getdrawdistance")) {
			ClientPreferences message=ValueType.cache;
			// Prints the stored draw distance as a plain number.
			ChatMessages.addMessage(99,"",String.format("%d",new Object[]{message.drawDistance}));
		}

		// The commands below run only for staff level 2 or higher.
		if(client.staffLevel >= 2) {
			if(command.equalsIgnoreCase("errortest")) {
				if(true) {
					// The exception leaves handleCommand, so this text is never forwarded to the
					// server.
					throw new RuntimeException();
				}
			}

			if(command.equalsIgnoreCase("showcoord")) {
				DebugOverlay overlay = DebugState.overlay;
				overlay.showCoordinates = !overlay.showCoordinates;
			}

			if(command.equalsIgnoreCase("fpson")) {
				ValueType.cache.setFpsVisible(true);
			}

			if(command.equalsIgnoreCase("fpsoff")) {
				ValueType.cache.setFpsVisible(false);
			}

			if(command.equalsIgnoreCase("gc")) {
				System.gc();
			}

			if(command.equalsIgnoreCase("clientdrop")) {
				ServerAddresses.drop();
			}

			if(command.equalsIgnoreCase("clientreload")) {
				SkeletonStore.reload();
			}
		}

		// every command is also forwarded to the server
		packet = PacketBuilder.create(PacketType.kind3, client.packetWriter.isaacCipher);
		// The size byte is one more than the command length, so "gc" writes 3.
		packet.buffer.writeByte(command.length() + 1);
		packet.buffer.writeString(command);
		client.packetWriter.send(packet);
	}

}
