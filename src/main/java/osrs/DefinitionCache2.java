/*
 * Loads parameter definitions by id from one group of a cache index and keeps them in a
 * ReferenceCache created with 64. It also runs a block of script opcodes that push widget and
 * clan-channel data onto the script stacks. getDefinition looks the id up under the cache's lock;
 * on a miss it calls loadDefinition, which decodes the file bytes into a new IntParamNode, and
 * stores the result until clearCache empties the cache. handleScriptOp pops arguments from
 * ScriptStack.intStack and stringStack, using ClientState.resetCounter and QueueNode.counter as
 * their tops. A selected object persists in ScreenMode.loader or GameCleanup.widgetLoader between
 * calls, so a selecting opcode (3800, 3801, 3850, 3851) must run before the opcodes that read from
 * it.
 */
package osrs;

import java.util.Iterator;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("uf")
public final class DefinitionCache2 extends CacheBase {

	@ObfuscatedName("ah")
	@ObfuscatedSignature(signature = "Lpq;")
	private CacheIndex archive;

	@ObfuscatedName("ao")
	@ObfuscatedGetter(intValue = 646094095)
	private int group;

	@ObfuscatedName("az")
	@ObfuscatedSignature(signature = "Lmf;")
	final ReferenceCache cache = new ReferenceCache(64);

	@ObfuscatedSignature(signature = "(Lol;ILph;Lpq;)V")
	public DefinitionCache2(CacheSource source, int group, Collation loader, CacheIndex archive) {
		// The entry count given to the base class is what ArrayLengths.getArrayLength reports for
		// this group, or 0 when no archive is supplied.
		super(source, loader, archive != null ? ArrayLengths.getArrayLength(archive, group) : 0);
		this.archive = archive;
		this.group = group;
	}

	@ObfuscatedName("al")
	@ObfuscatedSignature(signature = "(II)Lto;", garbageValue = "280173339")
	final IntParamNode loadDefinition(int id) {
		byte[] bytes = this.archive.loadFileWithOverlay(this.group, id);
		IntParamNode node = new IntParamNode(id);
		// When the file is missing, the node keeps only its id and no decoded params, so a lookup
		// still yields a non-null definition.
		if (bytes != null) {
			ParamNode.decodeParams(node, new Buffer(bytes), 1938210601);
		}

		return node;
	}

	@ObfuscatedName("av")
	@ObfuscatedSignature(signature = "(I)V", garbageValue = "1867919389")
	public final void clearCache() {
		// Locks the same object as getDefinition, so a clear cannot land between a lookup and its
		// insert.
		synchronized (this.cache) {
			this.cache.clear();
		}
	}

	@ObfuscatedName("ay")
	@ObfuscatedSignature(signature = "(IB)Lts;", garbageValue = "-1")
	@Override
	protected final IntParamNode getDefinition(int id) {
		IntParamNode result;
		synchronized (this.cache) {
		IntParamNode definition;
		// The miss check, the load and the insert all run inside one lock, so concurrent requests
		// for one id load it once, but a slow load blocks every other lookup.
		if ((definition = (IntParamNode)this.cache.get(id)) == null) {
			definition = this.loadDefinition(id);
			ReferenceCache cacheRef = this.cache;
			long key = (long)id;
			IntParamNode value = definition;
			ReferenceCache target = cacheRef;
			// Stored under the id widened to long, the same key that cache.get(id) finds on the
			// next call.
			target.put(value, key, 1);
		}

		result = definition;
		}

		return result;
	}

	@Override
	public final Iterator iterator() {
		// Iteration is delegated to a DefinitionIterator built over this cache.
		return new DefinitionIterator(this);
	}

	@ObfuscatedName("bd")
	@ObfuscatedSignature(signature = "(ILdm;ZI)I", garbageValue = "-1346583378")
	static int handleScriptOp(int opcode) {
	   if(opcode == 3800) {
		  if(WidgetHolder.widget != null) {
			 // Push idiom: write at the old top, then raise the top; with the counter at 5, slot 5
			 // is written and the counter becomes 6.
			 ScriptStack.intStack[++ClientState.resetCounter - 1] = 1;
			 ScreenMode.loader = WidgetHolder.widget;
		  } else {
			 ScriptStack.intStack[++ClientState.resetCounter - 1] = 0;
		  }

		  return 1;
	   } else if(opcode == 3801) {
		  // Pop idiom: lower the top first, then read the value now at the top.
		  --ClientState.resetCounter;
		  int index = ScriptStack.intStack[ClientState.resetCounter];
		  // Pushes 1 and selects the entry when it exists; on 0 the earlier selection in
		  // ScreenMode.loader stays in place.
		  if(client.field809[index] != null) {
			 ScriptStack.intStack[++ClientState.resetCounter - 1] = 1;
			 ScreenMode.loader = client.field809[index];
		  } else {
			 ScriptStack.intStack[++ClientState.resetCounter - 1] = 0;
		  }

		  return 1;
	   } else if(opcode == 3802) {
		  // Opcodes 3802 to 3822 read from whatever 3800 or 3801 last selected.
		  ScriptStack.stringStack[++QueueNode.counter - 1] = ScreenMode.loader.name;
		  return 1;
	   } else if(opcode == 3803) {
		  ScriptStack.intStack[++ClientState.resetCounter - 1] = ScreenMode.loader.hidden?1:0;
		  return 1;
	   } else if(opcode == 3804) {
		  ScriptStack.intStack[++ClientState.resetCounter - 1] = ScreenMode.loader.type;
		  return 1;
	   } else if(opcode == 3805) {
		  ScriptStack.intStack[++ClientState.resetCounter - 1] = ScreenMode.loader.sourceId;
		  return 1;
	   } else if(opcode == 3806) {
		  ScriptStack.intStack[++ClientState.resetCounter - 1] = ScreenMode.loader.contentType;
		  return 1;
	   } else if(opcode == 3807) {
		  ScriptStack.intStack[++ClientState.resetCounter - 1] = ScreenMode.loader.textColor;
		  return 1;
	   } else if(opcode == 3809) {
		  ScriptStack.intStack[++ClientState.resetCounter - 1] = ScreenMode.loader.opacity;
		  return 1;
	   } else if(opcode == 3810) {
		  --ClientState.resetCounter;
		  int index = ScriptStack.intStack[ClientState.resetCounter];
		  ScriptStack.stringStack[++QueueNode.counter - 1] = ScreenMode.loader.actions[index];
		  return 1;
	   } else if(opcode == 3811) {
		  --ClientState.resetCounter;
		  int index = ScriptStack.intStack[ClientState.resetCounter];
		  ScriptStack.intStack[++ClientState.resetCounter - 1] = ScreenMode.loader.settings[index];
		  return 1;
	   } else if(opcode == 3812) {
		  ScriptStack.intStack[++ClientState.resetCounter - 1] = ScreenMode.loader.maxValue;
		  return 1;
	   } else if(opcode == 3813) {
		  --ClientState.resetCounter;
		  int index = ScriptStack.intStack[ClientState.resetCounter];
		  ScriptStack.stringStack[++QueueNode.counter - 1] = ScreenMode.loader.options[index];
		  return 1;
	   } else if(opcode == 3814) {
		  // Pops three ints, pushed in the order index, low bit, high bit, and pushes bits
		  // low..high of values[index]. Example: value 54 (110110), low 1, high 3 gives mask 15,
		  // so 54 & 15 = 6, and 6 >>> 1 = 3.
		  ClientState.resetCounter -= 3;
		  int dataIndex = ScriptStack.intStack[ClientState.resetCounter];
		  int lowBit = ScriptStack.intStack[ClientState.resetCounter + 1];
		  int highBit = ScriptStack.intStack[ClientState.resetCounter + 2];
		  int[] stack = ScriptStack.intStack;
		  int slot = ++ClientState.resetCounter - 1;
		  EntityHolder widget = ScreenMode.loader;
		  int high = highBit;
		  int low = lowBit;
		  int index = dataIndex;
		  EntityHolder target = widget;
		  int mask;
		  // Java masks int shift distances to five bits, so 1 << 32 would equal 1 and the mask
		  // would become 0; this branch uses -1 to keep all 32 bits.
		  if(high == 31) {
			 mask = -1;
		  } else {
			 mask = (1 << high + 1) - 1;
		  }

		  stack[slot] = (target.values[index] & mask) >>> low;
		  return 1;
	   } else if(opcode == 3815) {
		  ScriptStack.intStack[++ClientState.resetCounter - 1] = ScreenMode.loader.scrollHeight;
		  return 1;
	   } else if(opcode == 3816) {
		  ScriptStack.intStack[++ClientState.resetCounter - 1] = ScreenMode.loader.lastIndex * 505072089;
		  return 1;
	   } else if(opcode == 3817) {
		  int[] stack = ScriptStack.intStack;
		  int slot = ++ClientState.resetCounter - 1;
		  EntityHolder widget = ScreenMode.loader;
		  // The int slot is claimed before the string is popped; this is harmless because the two
		  // stacks are separate arrays.
		  String name = ScriptStack.stringStack[--QueueNode.counter];
		  EntityHolder alias = widget;
		  String wanted = name;
		  EntityHolder target = alias;
		  stack[slot] = target.indexOfName(wanted);
		  return 1;
	   } else if(opcode == 3818) {
		  // Rewrites the top int in place without a pop or push, mapping it through
		  // getChildIndices.
		  ScriptStack.intStack[ClientState.resetCounter - 1] = ScreenMode.loader.getChildIndices()[ScriptStack.intStack[ClientState.resetCounter - 1]];
		  return 1;
	   } else if(opcode == 3819) {
		  // The deeper value is popped as value and the top one as target, and they reach
		  // sendMenuSelect in the order target, value.
		  ClientState.resetCounter -= 2;
		  int value = ScriptStack.intStack[ClientState.resetCounter];
		  int target = ScriptStack.intStack[ClientState.resetCounter + 1];
		  TableLookup.sendMenuSelect(target, value);
		  return 1;
	   } else if(opcode == 3820) {
		  --ClientState.resetCounter;
		  int index = ScriptStack.intStack[ClientState.resetCounter];
		  ScriptStack.intStack[++ClientState.resetCounter - 1] = ScreenMode.loader.values[index];
		  return 1;
	   } else if(opcode == 3821) {
		  ClientState.resetCounter -= 3;
		  int value = ScriptStack.intStack[ClientState.resetCounter];
		  // Only exactly 1 counts as true; any other number becomes false.
		  boolean flag = ScriptStack.intStack[ClientState.resetCounter + 1] == 1;
		  int target = ScriptStack.intStack[ClientState.resetCounter + 2];
		  ItemComparator.sendMenuOption(target, value, flag);
		  return 1;
	   }

	   if(opcode == 3822) {
		  --ClientState.resetCounter;
		  int index = ScriptStack.intStack[ClientState.resetCounter];
		  ScriptStack.intStack[++ClientState.resetCounter - 1] = ScreenMode.loader.booleanValues[index]?1:0;
		  return 1;
	   } else if(opcode == 3850) {
		  // The clan opcodes 3850 to 3861 work on the channel selected here or by 3851, held in
		  // GameCleanup.widgetLoader.
		  if(client.clanChannel != null) {
			 ScriptStack.intStack[++ClientState.resetCounter - 1] = 1;
			 GameCleanup.widgetLoader = client.clanChannel;
		  } else {
			 ScriptStack.intStack[++ClientState.resetCounter - 1] = 0;
		  }

		  return 1;
	   } else if(opcode == 3851) {
		  --ClientState.resetCounter;
		  int index = ScriptStack.intStack[ClientState.resetCounter];
		  if(client.clanChannels[index] != null) {
			 ScriptStack.intStack[++ClientState.resetCounter - 1] = 1;
			 GameCleanup.widgetLoader = client.clanChannels[index];
			 // Records the index as well, because 3859 later passes it along with its own popped
			 // argument.
			 SpriteHeaders.selectedIndex = index;
		  } else {
			 ScriptStack.intStack[++ClientState.resetCounter - 1] = 0;
		  }

		  return 1;
	   } else if(opcode == 3852) {
		  ScriptStack.stringStack[++QueueNode.counter - 1] = GameCleanup.widgetLoader.name;
		  return 1;
	   } else if(opcode == 3853) {
		  ScriptStack.intStack[++ClientState.resetCounter - 1] = GameCleanup.widgetLoader.flagA;
		  return 1;
	   } else if(opcode == 3854) {
		  ScriptStack.intStack[++ClientState.resetCounter - 1] = GameCleanup.widgetLoader.flagB;
		  return 1;
	   } else if(opcode == 3855) {
		  ScriptStack.intStack[++ClientState.resetCounter - 1] = GameCleanup.widgetLoader.getCount();
		  return 1;
	   } else if(opcode == 3856) {
		  --ClientState.resetCounter;
		  int index = ScriptStack.intStack[ClientState.resetCounter];
		  // Member names are passed through PlayerName.getDisplay before they are pushed as
		  // strings.
		  ScriptStack.stringStack[++QueueNode.counter - 1] = PlayerName.getDisplay(GameCleanup.widgetLoader.members.get(index).displayName, -1425168781);
		  return 1;
	   } else if(opcode == 3857) {
		  --ClientState.resetCounter;
		  int index = ScriptStack.intStack[ClientState.resetCounter];
		  ScriptStack.intStack[++ClientState.resetCounter - 1] = GameCleanup.widgetLoader.members.get(index).rank;
		  return 1;
	   } else if(opcode == 3858) {
		  --ClientState.resetCounter;
		  int index = ScriptStack.intStack[ClientState.resetCounter];
		  ScriptStack.intStack[++ClientState.resetCounter - 1] = GameCleanup.widgetLoader.members.get(index).world;
		  return 1;
	   } else if(opcode == 3859) {
		  --ClientState.resetCounter;
		  int index = ScriptStack.intStack[ClientState.resetCounter];
		  WorldEntityGroup.sendComponentOp(SpriteHeaders.selectedIndex, index);
		  return 1;
	   } else if(opcode == 3860) {
		  int[] stack = ScriptStack.intStack;
		  int slot = ++ClientState.resetCounter - 1;
		  ClanChannel loader = GameCleanup.widgetLoader;
		  String name = ScriptStack.stringStack[--QueueNode.counter];
		  ClanChannel alias = loader;
		  String wanted = name;
		  ClanChannel target = alias;
		  int found;
		  // Throws when display names are not ready. By then the int slot has already been
		  // claimed, so the int top is one higher when the exception leaves.
		  if(!alias.displayNamesReady) {
			 throw new RuntimeException("Displaynames not available");
		  }

		  int memberIndex;
		  // A linear, case-insensitive search; break lookup jumps past found = -1, so the first
		  // matching index wins and no match pushes -1.
		  lookup: {
			 for(memberIndex = 0; memberIndex < target.members.size(); ++memberIndex) {
				if(PlayerName.getDisplay(target.members.get(memberIndex).displayName, -1211131501).equalsIgnoreCase(wanted)) {
				   found = memberIndex;
				   break lookup;
				}
			 }

			 found = -1;
		  }

		  stack[slot] = found;
		  return 1;
	   } else if(opcode == 3861) {
		  // Like 3818, this maps the top int in place rather than popping and pushing.
		  int index = ScriptStack.intStack[ClientState.resetCounter - 1];
		  ScriptStack.intStack[ClientState.resetCounter - 1] = GameCleanup.widgetLoader.getChildIndices()[index];
		  return 1;
	   } else if(opcode == 3890) {
		  // Pushes 1 when a session state object exists, 0 otherwise.
		  ScriptStack.intStack[++ClientState.resetCounter - 1] = client.sessionState != null?1:0;
		  return 1;
	   } else {
		  return 2;
	   }
	}
}
