/*
 * Unit tests of WorldViewStore without a server: type lookup with its fallback, root and spawned
 * views across reset, the colour tag format, and copying a player's movement sequences from its
 * template.
 */
package osrs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class WorldViewStoreTest {
   @Test
   public void registeredTypeIsFoundUntilRemovedThenDefault() {
      WorldViewStore store = new WorldViewStore();
      ViewType type = new ViewType();
      store.register(5, type, new ViewStyle());
      assertSame(type, WorldViewStore.getDefaultOrGlobal(store, 5, (short) 0));
      // Once removed, id 5 resolves to ViewType.DEFAULT rather than null.
      WorldViewStore.removeEntry(store, 5, (byte) 0);
      assertSame(ViewType.DEFAULT, WorldViewStore.getDefaultOrGlobal(store, 5, (short) 0));

      ViewType fallback = new ViewType();
      // setDefaults replaces the fallback, so id 9, never registered, now resolves to fallback.
      WorldViewStore.setDefaults(store, fallback, new ViewStyle(), (short) 0);
      assertSame(fallback, WorldViewStore.getDefaultOrGlobal(store, 9, (short) 0));
   }

   @Test
   public void resetDropsSpawnedViewsButKeepsTheRoot() {
      WorldViewStore store = new WorldViewStore();
      // Whatever the arguments given here (10, 20, 4), the root is 104 by 104 tiles.
      ClientSlot root = WorldViewStore.createRootView(store, 10, 20, 4);
      assertEquals(104, root.width);
      assertEquals(104, root.length);
      ClientSlot other = WorldViewStore.spawnEntity(store, 3, 8, 8, 1, SlotKind.ROOT);
      // Spawned views go into entities under their id, and count takes in the root too: 2 here.
      assertSame(other, NodeHashTable.getNode(store.entities, 3));
      assertEquals(2, store.count);

      store.reset();
      assertEquals(1, store.count);
      assertNull(NodeHashTable.getNode(store.entities, 3));
      // The root stays in entities under key -1 after reset.
      assertSame(root, NodeHashTable.getNode(store.entities, -1L));
      assertSame(ViewType.DEFAULT, WorldViewStore.getDefaultOrGlobal(store, 5, (short) 0));
   }

   @Test
   public void colorTagIsUnpaddedHex() {
      // The colour is printed in hex without zero padding: 0xff gives "ff", not "0000ff".
      assertEquals("<col=ff0000>", WorldViewStore.colorTag(0xff0000));
      assertEquals("<col=ff>", WorldViewStore.colorTag(0xff));
   }

   @Test
   public void copyHeaderTakesThePlayersMovementFromItsTemplate() {
      Player player = new Player();
      player.movementTemplate = new MovementTemplate();
      player.movementTemplate.idleSequence = 808;
      player.movementTemplate.walkSequence = 819;
      WorldViewStore.copyHeader(player);
      assertEquals(808, player.idleSequence);
      // walkSequence is kept multiplied by 826218875, with int overflow wrapping, while
      // idleSequence is copied as is.
      assertEquals(819 * 826218875, player.walkSequence);
   }
}
