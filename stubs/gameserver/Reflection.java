/*
 * Part of the game server stand-in: builds the reflection check packet
 * (osrs.ServerPacket.REFLECTION_CHECK) as osrs.ReflectiveHookTable.readHookTable reads it: the
 * operation count (a byte), the check's id (an int), then per operation its type (a byte) and the
 * class and member names (strings). The client answers with a kind87 packet (osrs.ReflectionCheck).
 */
package gameserver;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

public final class Reflection
{
	/** A check of id whose operations each read a static int field, named "class.field" (type 0). */
	public static byte[] readFields(int id, String... fields)
	{
		ByteArrayOutputStream check = new ByteArrayOutputStream();
		check.write(fields.length);
		check.write(id >> 24);
		check.write(id >> 16);
		check.write(id >> 8);
		check.write(id);
		for (String field : fields)
		{
			int dot = field.lastIndexOf('.');
			check.write(0);
			check.writeBytes((field.substring(0, dot) + "\0" + field.substring(dot + 1) + "\0").getBytes(StandardCharsets.ISO_8859_1));
		}
		return check.toByteArray();
	}
}
