/*
 * A Canvas that forwards paint and update to a wrapped Component, grouped with unrelated static
 * client helpers. These helpers cover an int lookup with a default, script opcodes 5306 to 5310
 * for the window mode setting, and a per-call camera update. updateCamera moves the camera focus
 * toward a target, or by held keys, and adjusts zoom, height and rotation, all by easing toward
 * targets. It samples ground height through sampleTerrainHeight, which interpolates the scene's
 * tile-corner heights, so both read the same tileSettings and tileHeights arrays. stripTagPrefix
 * removes one leading icon tag from a string.
 */
package osrs;

import java.awt.Canvas;
import java.awt.Component;
import java.awt.Graphics;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("ap")
public final class CanvasWrapper extends Canvas {
   @ObfuscatedName("ay")
   private Component component;

   CanvasWrapper(Component source) {
      // paint and update calls on this canvas are passed straight to this component.
      this.component = source;
   }

   @Override
   public final void update(Graphics graphics) {
      this.component.update(graphics);
   }

   @Override
   public final void paint(Graphics graphics) {
      this.component.paint(graphics);
   }

   @ObfuscatedName("ah")
   @ObfuscatedSignature(
           signature = "(Lue;III)I",
      garbageValue = "452391295"
   )
   static int getValueOrDefault(NodeHashTable table, int key, int defaultValue) {
      // A null table and a missing key both produce defaultValue.
      if(table == null) {
         return defaultValue;
      } else {
         IntNode node;
         return (node = (IntNode)NodeHashTable.getNode(table, key)) == null?defaultValue:node.value;
      }
   }

   @ObfuscatedName("ay")
   @ObfuscatedSignature(
           signature = "(I)[Ljt;",
      garbageValue = "1660841300"
   )
   static MapElementCategory[] getCategories() {
      // Returns a new three-element array on every call, so callers may change it without
      // affecting others.
      return new MapElementCategory[]{MapElementCategory.FIRST, MapElementCategory.SECOND, MapElementCategory.THIRD};
   }

   @ObfuscatedName("bm")
   @ObfuscatedSignature(
           signature = "(ILdm;ZS)I",
      garbageValue = "13847"
   )
   static int executeStackOp(int opcode) {
      // Opcodes 5306 to 5310 are handled and return 1; any other opcode returns 2 and leaves the
      // stack alone. ClientState.resetCounter acts as the stack pointer: a push increments it and
      // stores at the new top minus one, a pop decrements it and reads there.
      if(opcode == 5306) {
         ScriptStack.intStack[++ClientState.resetCounter - 1] = WindowMode.get();
         return 1;
      } else if(opcode == 5307) {
         int mode;
         // 5307 pops a mode and passes it on only when it is 1 or 2; any other popped value is
         // dropped.
         if((mode = ScriptStack.intStack[--ClientState.resetCounter]) == 1 || mode == 2) {
            BitPacketBuffer.sendSettings(mode);
         }

         return 1;
      } else if(opcode == 5308) {
         ClientPreferences types;
         // 5308 pushes the windowMode held in the cached preferences.
         ScriptStack.intStack[++ClientState.resetCounter - 1] = (types = ValueType.cache).windowMode;
         return 1;
      } else if(opcode != 5309) {
         if(opcode == 5310) {
            // 5310 discards the top int without reading it.
            ClientState.resetCounter--;
            return 1;
         } else {
            return 2;
         }
      } else {
         int mode;
         // 5309 pops a mode and, only for 1 or 2, stores it in the preferences and saves them.
         if((mode = ScriptStack.intStack[--ClientState.resetCounter]) == 1 || mode == 2) {
            ClientPreferences types = ValueType.cache;
            types.windowMode = mode;
            SettingsStore.save();
         }

         return 1;
      }
   }

   @ObfuscatedName("fh")
   @ObfuscatedSignature(
           signature = "(I)Lua;",
      garbageValue = "-752612347"
   )
   static MenuCache getSharedInstance() {
      return MenuEntryBuilder.menuCache;
   }

   @ObfuscatedName("hf")
   @ObfuscatedSignature(
           signature = "(I)V",
      garbageValue = "-944852240"
   )
   static final void updateCamera() {
      // Branch 0 follows a target position, branch 1 moves the focus by held keys; any other
      // field613 value skips both, and only the rotation code at the end runs.
      if(client.field613 == 0) {
         int targetX = GameState.localPlayer.getX();
         int targetY = GameState.localPlayer.getY();
         Actor actor;
         // When field865 is not -1 and names a player present in the local player's world view,
         // that player's tile becomes the target instead of the local player.
         if(client.field865 != -1 && (actor = GameState.localPlayer.worldView.players[client.field865]) != null) {
            WorldTile tile;
            targetX = (tile = actor.getTile(GameState.localPlayer.worldView)).x * -556958301;
            targetY = tile.y;
         }

         int plane = GameState.localPlayer.getPlane();
         // A gap of more than 500 units on either axis snaps the focus straight to the target
         // instead of easing.
         if(CameraFocusX.initState - targetX < -500 || CameraFocusX.initState - targetX > 500 || CameraFocusY.value - targetY < -500 || CameraFocusY.value - targetY > 500) {
            CameraFocusX.initState = targetX;
            client.method2292(-1);
            CameraFocusY.value = targetY;
            client.method1985(-1);
         }

         if(targetX != CameraFocusX.initState) {
            int current = CameraFocusX.initState;
            // Moves one sixteenth of the gap per call: focus 1000 and target 1160 give 1010. A gap
            // under 16 adds zero, so the focus holds there until the target moves further.
            CameraFocusX.initState = current + (targetX - current) / 16;
            client.method2292(-1);
         }

         if(targetY != CameraFocusY.value) {
            int current = CameraFocusY.value;
            CameraFocusY.value = current + (targetY - current) / 16;
            client.method1985(-1);
         }

         // Shifting right by 7 turns 128-unit positions into tile indices.
         int tileX = CameraFocusX.initState >> 7;
         int tileY = CameraFocusY.value >> 7;
         int focusHeight = sampleTerrainHeight(class45.localPlayerView, CameraFocusX.initState, CameraFocusY.value, plane);
         int maxDrop = 0;
         // The scan covers a 9 by 9 block of tiles, four on each side, and runs only when that
         // whole block lies inside tiles 0 to 103.
         if(tileX > 3 && tileY > 3 && tileX < 100 && tileY < 100) {
            for(int x = tileX - 4; x <= tileX + 4; ++x) {
               for(int y = tileY - 4; y <= tileY + 4; ++y) {
                  int level = plane;
                  // Flag bit 2 on level 1 makes the tile read one level higher, the same rule
                  // sampleTerrainHeight uses.
                  if(plane < 3 && (class45.localPlayerView.tileSettings[1][x][y] & 2) == 2) {
                     level = plane + 1;
                  }

                  // maxDrop ends as the largest amount any scanned tile lies below the focus
                  // height; tiles above the focus never raise it because it starts at 0.
                  int drop = focusHeight - class45.localPlayerView.tileHeights[level][x][y];
                  if(drop > maxDrop) {
                     maxDrop = drop;
                  }
               }
            }
         }

         // The zoom target is the drop times 192, clamped to 32768..98048: a drop of 300 gives
         // 57600, a drop of 100 gives 19200 and is raised to 32768.
         int zoom = maxDrop * 192;
         if(zoom > 98048) {
            zoom = 98048;
         }

         if(zoom < 32768) {
            zoom = 32768;
         }

         if(zoom > client.field730) {
            // Grows by one 24th of the gap but shrinks by one 80th, so zoom widens faster than it
            // narrows.
            client.field730 += (zoom - client.field730) / 24;
            client.method2323(-1);
         } else if(zoom < client.field730) {
            client.field730 += (zoom - client.field730) / 80;
            client.method2323(-1);
         }

         // Sets the height from ground height under the target minus field614.
         PacketType.lastId = sampleTerrainHeight(class45.localPlayerView, targetX, targetY, plane) - client.field614;
         client.method2407(-1);
      } else if(client.field613 == 1) {
         // While field622 is set, the focus jumps once to the local player's scene position,
         // provided the first path step lies within 0..103, and the flag is then cleared.
         if(client.field622 && GameState.localPlayer != null) {
            int pathX = GameState.localPlayer.pathX[0];
            int pathY = GameState.localPlayer.pathY[0];
            if(pathX >= 0 && 104 > pathX && pathY >= 0 && 104 > pathY) {
               CameraFocusX.initState = GameState.localPlayer.sceneX;
               client.method2292(-1);
               int height = sampleTerrainHeight(class45.localPlayerView, GameState.localPlayer.sceneX, GameState.localPlayer.sceneY, class45.localPlayerView.plane) - client.field614;
               // Only a smaller height replaces the current one.
               if(height < PacketType.lastId) {
                  PacketType.lastId = height;
                  client.method2407(-1);
               }

               CameraFocusY.value = GameState.localPlayer.sceneY;
               client.method1985(-1);
               client.field622 = false;
            }
         }

         // Directions are on a 2048-step circle: key 33 or 49 picks 0 or 1024, and key 48 or 50
         // turns that into a diagonal or a side direction, for example 33 with 48 gives 1792 and
         // 48 alone gives 1536.
         int direction = -1;
         if(KeyboardBuffer.isKeyHeld(client.keyboardBuffer, 33, (byte)8)) {
            direction = 0;
         } else if(KeyboardBuffer.isKeyHeld(client.keyboardBuffer, 49, (byte)8)) {
            direction = 1024;
         }

         if(KeyboardBuffer.isKeyHeld(client.keyboardBuffer, 48, (byte)8)) {
            if(direction == 0) {
               direction = 1792;
            } else if(direction == 1024) {
               direction = 1280;
            } else {
               direction = 1536;
            }
         } else if(KeyboardBuffer.isKeyHeld(client.keyboardBuffer, 50, (byte)8)) {
            if(direction == 0) {
               direction = 256;
            } else if(direction == 1024) {
               direction = 768;
            } else {
               direction = 512;
            }
         }

         int vertical = 0;
         if(KeyboardBuffer.isKeyHeld(client.keyboardBuffer, 35, (byte)8)) {
            vertical = -1;
         } else if(KeyboardBuffer.isKeyHeld(client.keyboardBuffer, 51, (byte)8)) {
            vertical = 1;
         }

         int speed = 0;
         if(direction >= 0 || vertical != 0) {
            // Held key 81 selects field620 over field618, scaled by 16. Direction and vertical are
            // stored only while a movement key is held, so after release the focus keeps drifting
            // the last way while speed decays.
            speed = KeyboardBuffer.isKeyHeld(client.keyboardBuffer, 81, (byte)8)?client.field620:client.field618;
            speed <<= 4;
            client.field541 = direction;
            client.field652 = vertical;
         }

         // Accelerates by an eighth of the target speed per call, capped at the target: 0, 20, 40
         // for target 160. Above the target it falls by a tenth per call: 160, 144, 129.
         if(client.field615 < speed) {
            client.field615 += speed / 8;
            if(client.field615 > speed) {
               client.field615 = speed;
            }
         } else if(client.field615 > speed) {
            client.field615 = client.field615 * 9 / 10;
         }

         if(client.field615 > 0) {
            int step = client.field615 / 16;
            if(client.field541 >= 0) {
               // The heading is taken relative to Camera.tileY and masked into 0..2047; the table
               // values are divided by 65536 to scale the step.
               int angle = client.field541 - Camera.tileY & 2047;
               int sin = SineTable.table[angle];
               int cos = SineTable.cosine[angle];
               CameraFocusX.initState += step * sin / 65536;
               client.method2292(-1);
               CameraFocusY.value += step * cos / 65536;
               client.method1985(-1);
            }

            if(client.field652 != 0) {
               PacketType.lastId += step * client.field652;
               client.method2407(-1);
               // Height is never allowed above 0.
               if(PacketType.lastId > 0) {
                  PacketType.lastId = 0;
                  client.method2407(-1);
               }
            }
         } else {
            // Both are reset to -1 once speed reaches zero.
            client.field541 = -1;
            client.field652 = -1;
         }

         // Key 13 sends one packet and returns to branch 0.
         if(KeyboardBuffer.isKeyHeld(client.keyboardBuffer, 13, (byte)8)) {
            client.packetWriter.send(PacketBuilder.create(PacketType.kind1, client.packetWriter.isaacCipher));
            client.field613 = 0;
         }
      }

      // When clickCount is 4 and SpritePixelMap.enabled, the rotation rates come from the pointer
      // movement doubled. Otherwise keys 96 to 99 ease them toward fixed limits and they halve
      // once released.
      if(ItemComparator.clickCount == 4 && SpritePixelMap.enabled) {
         int deltaX = ItemComparator.lastButton - client.field611;
         client.field609 = deltaX << 1;
         client.method1974(-1);
         // A delta of plus or minus one snaps to the new reading; a larger one moves halfway
         // toward it.
         client.field611 = deltaX != -1 && deltaX != 1?(client.field611 + ItemComparator.lastButton) / 2:ItemComparator.lastButton;
         int deltaY = client.field610 - ItemComparator.lastModifiers * -637324015;
         client.field608 = deltaY << 1;
         client.field610 = deltaY != -1 && deltaY != 1?(client.field610 + ItemComparator.lastModifiers * -637324015) / 2:ItemComparator.lastModifiers * -637324015;
      } else {
         if(KeyboardBuffer.isKeyHeld(client.keyboardBuffer, 96, (byte)8)) {
            // Halves the gap to -24 each call: 0, -12, -18, -21.
            client.field608 += (-24 - client.field608) / 2;
         } else if(KeyboardBuffer.isKeyHeld(client.keyboardBuffer, 97, (byte)8)) {
            client.field608 += (24 - client.field608) / 2;
         } else {
            client.field608 /= 2;
         }

         if(KeyboardBuffer.isKeyHeld(client.keyboardBuffer, 98, (byte)8)) {
            client.field609 += (12 - client.field609) / 2;
            client.method1974(-1);
         } else if(KeyboardBuffer.isKeyHeld(client.keyboardBuffer, 99, (byte)8)) {
            client.field609 += (-12 - client.field609) / 2;
            client.method1974(-1);
         } else {
            client.field609 /= 2;
            client.method1974(-1);
         }

         client.field611 = ItemComparator.lastButton;
         client.field610 = ItemComparator.lastModifiers * -637324015;
      }

      // Yaw wraps into 0..2047, and field606 is then clamped to 128..383.
      client.field486 = client.field608 / 2 + client.field486 & 2047;
      client.field606 += client.field609 / 2;
      client.method2145(-1);
      if(client.field606 < 128) {
         client.field606 = 128;
         client.method2145(-1);
      }

      if(client.field606 > 383) {
         client.field606 = 383;
         client.method2145(-1);
      }

   }

   @ObfuscatedName("jc")
   @ObfuscatedSignature(
           signature = "(Ldz;IIIB)I",
      garbageValue = "54"
   )
   static final int sampleTerrainHeight(ClientSlot scene, int x, int y, int plane) {
      // Coordinates are in 1/128 tile units; points off the grid give 0.
      int tileX = x >> 7;
      int tileY = y >> 7;
      if(tileX >= 0 && tileY >= 0 && tileX < scene.tileSettings[0].length && tileY < scene.tileSettings[0][0].length) {
         int level = plane;
         if(plane < 3 && (scene.tileSettings[1][tileX][tileY] & 2) == 2) {
            level = plane + 1;
         }

         // bilinear interpolation between the four corner heights of the tile
         int fracX = x & 127;
         int fracY = y & 127;
         // With fracX 32 and corner heights 0 and 128 (the second at tileX+1), this row gives
         // (32*128 + 96*0) >> 7 = 32.
         int south = fracX * scene.tileHeights[level][tileX + 1][tileY] + (128 - fracX) * scene.tileHeights[level][tileX][tileY] >> 7;
         int north = fracX * scene.tileHeights[level][tileX + 1][tileY + 1] + (128 - fracX) * scene.tileHeights[level][tileX][tileY + 1] >> 7;
         int height = fracY * north + south * (128 - fracY) >> 7;
         return height;
      } else {
         return 0;
      }
   }

   @ObfuscatedName("ou")
   @ObfuscatedSignature(
           signature = "(Ljava/lang/String;I)Ljava/lang/String;",
      garbageValue = "1750262477"
   )
   static String stripTagPrefix(String text) {
      VarpKind[] types;
      // Tries each supported VarpKind that has an icon id; the first whose tag starts the text
      // wins.
      int count = (types = BoolVarpSync.getSupportedTypes()).length;

      for(int i = 0; i < count; ++i) {
         VarpKind type;
         // The cut removes 6 characters plus the decimal digits of iconId, so iconId 12 removes 8
         // characters; text with no matching tag is returned unchanged.
         if((type = types[i]).iconId != -1 && text.startsWith(MapElementDefinition.imageTag(type.iconId))) {
            // drop the leading icon tag
            return text.substring(6 + Integer.toString(type.iconId).length());
         }
      }

      return text;
   }
}
