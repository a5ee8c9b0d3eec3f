/*
 * Keeps a name as given and a normalized form made by cleaning it, normalizing it under a
 * DataSource rule set and cleaning it again. Ordering, equality and hashing all use the normalized
 * form, while toString and the display helpers return the original text.
 */
package osrs;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("wb")
public class PlayerName implements Comparable {

	@ObfuscatedName("ah")
	String normalized;
	@ObfuscatedName("ay")
	String original;

	@ObfuscatedSignature(
		signature="(Ljava/lang/String;Luo;)V"
	)
	public PlayerName(String original, DataSource rules) {
		this.original = original;
		this.normalized = TextFormat.clean(NameNormalizer.normalize(TextFormat.clean(original), rules));
	}

	public PlayerName(String original) {
		this.original = original;
		this.normalized = TextFormat.clean(NameNormalizer.normalize(TextFormat.clean(original), DataSource.standard));
	}

	@ObfuscatedName("ao")
	@ObfuscatedSignature(
		signature="(Lwb;I)I",
		garbageValue="-449735377"
	)
	public final int compareNormalized(PlayerName other) {
		// A null normalized form sorts after any non-null one, and two nulls compare as 0.
		return this.normalized == null?(other.normalized == null?0:1):(other.normalized == null?-1:this.normalized.compareTo(other.normalized));
	}

	public boolean equals(Object other) {
		if(other instanceof PlayerName) {
			PlayerName name;
			if(this.normalized == null) {
				return (name = (PlayerName)other).normalized == null?true:false;
			} else if((name = (PlayerName)other).normalized == null) {
				return false;
			} else if(this.hashCode() != name.hashCode()) {
				return false;
			} else {
				return TextFormat.clean(this.normalized).equals(TextFormat.clean(name.normalized));
			}
		} else {
			return false;
		}
	}

	public int hashCode() {
		return this.normalized == null?0:this.normalized.hashCode();
	}

	public String toString() {
		return getDisplay(this, 1230145962);
	}

	public int compareTo(Object other) {
		return this.compareNormalized((PlayerName)other);
	}

	@ObfuscatedName("ft")
	@ObfuscatedSignature(
		signature="(Lwb;I)Ljava/lang/String;"
	)
	public static String getDisplay(PlayerName name, int garbage) {
		// A null name gives null.
		return name == null?null:name.original;
	}

	@ObfuscatedName("mc")
	@ObfuscatedSignature(
		signature="(Lwb;S)Z"
	)
	public static boolean isValid(PlayerName name, short garbage) {
		// A name counts as valid only when it exists and its normalized form is not null.
		return name == null?false:name.normalized != null;
	}

	// WorldEntityGroup.sendComponentOp's name for getDisplay.
	public static String formatName(PlayerName name, int garbage) {
		return getDisplay(name, garbage);
	}


	/** getDisplay under the name PlayerSync calls it by. */
	public static String toDisplayString(PlayerName name, int garbage) {
		// Returns the same result as getDisplay.
		return getDisplay(name, garbage);
	}
}
