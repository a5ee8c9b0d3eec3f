/*
 * Defines six fixed instances, each with a code and a value, in a static block, but keeps only
 * DEFAULT and ALTERNATE in named fields. getId reports the value, not the code. The static
 * decodeTags turns a text's angle-bracket tags into plain characters.
 */
package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("vx")
public class ResultCode implements Codec {

	@ObfuscatedName("ah")
	@ObfuscatedSignature(
		signature="Lvx;"
	)
	public static final ResultCode DEFAULT;
	@ObfuscatedName("ak")
	@ObfuscatedGetter(intValue=-42420991)
	static int instanceCount;
	@ObfuscatedName("ay")
	@ObfuscatedSignature(
		signature="Lvx;"
	)
	public static final ResultCode ALTERNATE;
	@ObfuscatedName("ae")
	@ObfuscatedGetter(intValue=994383499)
	private int code;
	@ObfuscatedName("ax")
	@ObfuscatedGetter(intValue=-2080132907)
	final int value;

	static {
		new ResultCode(4, 7);
		DEFAULT = new ResultCode(0, 2);
		new ResultCode(5, 8);
		new ResultCode(2, 6);
		ALTERNATE = new ResultCode(3, 0);
		new ResultCode(1, 5);
	}

	private ResultCode(int code, int value) {
		this.code = code;
		this.value = value;
	}

	@Override
	@ObfuscatedName("ah")
	@ObfuscatedSignature(
		signature="(B)I",
		garbageValue="118"
	)
	public final int getId() {
		// Returns the value, so DEFAULT, built as (0, 2), has id 2.
		return this.value;
	}

	@ObfuscatedName("ay")
	@ObfuscatedSignature(
		signature="(I)Z",
		garbageValue="328272051"
	)
	public final boolean isDefault() {
		// Compares by identity with the DEFAULT instance.
		if(this == DEFAULT) {
			return true;
		} else {
			return false;
		}
	}

	@ObfuscatedName("aq")
	@ObfuscatedSignature(
		signature="(Ljava/lang/String;B)Ljava/lang/String;",
		garbageValue="-106"
	)
	public static String decodeTags(String text) {
		// lt, gt and br tags become '<', '>' and a newline, and any other tag is dropped with its
		// brackets; "a<br>b<x>c" becomes "a", newline, "bc". A '>' with no open '<' is kept.
		StringBuilder builder = new StringBuilder(text.length());
		int start = 0;
		int tagStart = -1;

		for(int i = 0; i < text.length(); ++i) {
			char c;
			// On a '<' the pending text is flushed; if a second '<' comes first, the text from the
			// first '<' is kept as is.
			if((c = text.charAt(i)) == 60) {
				builder.append(text.substring(start, i));
				start = i;
				tagStart = i;
			} else if(c == 62 && tagStart != -1) {
				String tag = text.substring(tagStart + 1, i);
				tagStart = -1;
				if(tag.equals("lt")) {
					builder.append("<");
				} else if(tag.equals("gt")) {
					builder.append(">");
				} else if(tag.equals("br")) {
					builder.append("\n");
				}

				start = i + 1;
			}
		}

		// Appends the remaining tail, so an unclosed tag is kept: "a<b" stays "a<b".
		if(start < text.length()) {
			builder.append(text.substring(start, text.length()));
		}

		return builder.toString();
	}

}
