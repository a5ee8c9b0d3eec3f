package osrs;

import java.util.concurrent.locks.ReentrantLock;

import net.runelite.mapping.ObfuscatedName;

/**
 * A NodeRef's slot: a source to load a sound from on demand, or the sound itself once given or
 * loaded. Readers hold the lock while they use it.
 */
@ObfuscatedName("bo")
public class WidgetActionText {

	// Held while the slot is read or filled.
	final ReentrantLock lock = new ReentrantLock();
	// The source the sound is loaded from; dropped once the sound is loaded.
	RawSource source;
	// The sound; null until given or loaded.
	PcmSound value;

	/**
	 * A slot may start with only a source or only a sound, and neither argument is checked.
	 */
	WidgetActionText(RawSource source, PcmSound value) {
		this.source = source;
		this.value = value;
	}


	// The chat line at position index (0 the newest) of the type's list, or null when there is none (NodeRef ops 5003/5030).
	static ChatLine getActionEntry(int type, int index) {
		ChatLineList list = ChatState.linesByType.get(type);
		// A missing type, a negative index or one at count or above gives null.
		return list != null && index >= 0 && index < list.count ? list.lines[index] : null;
	}
}
