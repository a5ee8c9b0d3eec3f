/*
 * Posts a type 30 chat message, with an empty sender, saying the given name is already on the
 * ignore list.
 */
package osrs;

import java.util.HashMap;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("pv")
public final class IgnoreListMessages {

    static {
        new HashMap<>();
    }

    @ObfuscatedName("ak")
    @ObfuscatedSignature(
        signature = "(Ljava/lang/String;I)V",
        garbageValue = "-1071217045"
    )
    static final void reportAlreadyIgnored(String name) {
        ChatMessages.addMessage(30, "", name + " is already on your ignore list");
    }
}
