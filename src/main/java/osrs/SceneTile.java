/*
 * One scene tile holding the objects drawn on it (wall, decorative, ground, item layer and game
 * objects), its paint or model, and a bridge tile, all exposed through the Tile interface. The
 * constructor works out plane and x from a flat slot index. The location methods and the
 * ground-item method throw IllegalStateException. The file also has a static minimap input handler
 * that zooms on wheel scroll and resets zoom on button 2. On a click inside the widget's mask, it
 * turns the point into a tile and passes that tile to client.method1674.
 */
package osrs;

import com.google.common.primitives.Doubles;

import java.util.List;

import net.runelite.api.DecorativeObject;
import net.runelite.api.GameObject;
import net.runelite.api.GroundObject;
import net.runelite.api.ItemLayer;
import net.runelite.api.Perspective;
import net.runelite.api.Point;
import net.runelite.api.SceneTileModel;
import net.runelite.api.SceneTilePaint;
import net.runelite.api.Tile;
import net.runelite.api.WallObject;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;
import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("gu")
public final class SceneTile extends HashNode implements Tile {

   @ObfuscatedName("ac")
   @ObfuscatedSignature(
      signature = "Lgj;"
   )
   private ItemLayerObject itemLayer;
   @ObfuscatedName("ad")
   @ObfuscatedSignature(
      signature = "Lhz;"
   )
   TileRenderer sceneTilePaint;
   @ObfuscatedName("ae")
   @ObfuscatedSignature(
      signature = "Lha;"
   )
   private SceneLoc wallObject;
   @ObfuscatedName("ag")
   boolean hasPaint;
   @ObfuscatedName("ak")
   @ObfuscatedGetter(
      intValue = -885550693
   )
   int flags;
   @ObfuscatedName("al")
   boolean hasModel;
   @ObfuscatedName("an")
   @ObfuscatedSignature(
      signature = "Lho;"
   )
   ModelData2 sceneTileModel;
   @ObfuscatedName("ao")
   @ObfuscatedGetter(
      intValue = 1118517245
   )
   private int renderLevel;
   @ObfuscatedName("ap")
   @ObfuscatedSignature(
      signature = "Lgu;"
   )
   private SceneTile bridge;
   @ObfuscatedName("aq")
   @ObfuscatedSignature(
      signature = "[Lik;"
   )
   private SceneGameObject[] gameObjects;
   @ObfuscatedName("at")
   @ObfuscatedSignature(
      signature = "Lgi;"
   )
   SpriteResult groundObject;
   @ObfuscatedName("au")
   @ObfuscatedGetter(
      intValue = 593224731
   )
   int drawPriority;
   @ObfuscatedName("av")
   boolean hasDecorative;
   @ObfuscatedName("aw")
   int sceneX;
   @ObfuscatedName("ax")
   @ObfuscatedSignature(
      signature = "Lie;"
   )
   private DecorativeSceneObject decorativeObject;
   @ObfuscatedName("ay")
   @ObfuscatedGetter(
      intValue = -774877491
   )
   private int plane;

   /** Shows the item pile as the tile's item layer (client.method2010). */
   final void setItemLayer(ItemLayerObject layer) {
      this.itemLayer = layer;
   }

   /** The tile at the scene's slot (CollisionMap.getTileIndex): its plane, and its x counted with the scene's offset. */
   SceneTile(CollisionMap scene, int slot) {
      // Slot equals plane times sizeX times sizeY, plus x times sizeY, plus y. With a 104 by 104
      // scene, slot 11133 gives plane 1 and x 3; y is not stored. Render level starts out equal to
      // plane.
      this.plane = this.renderLevel = slot / (scene.sizeX * scene.sizeY);
      this.sceneX = slot / scene.sizeY % scene.sizeX;
   }

   public final GameObject[] getGameObjects() {
      return this.gameObjects;
   }

   public final WallObject getWallObject() {
      return this.wallObject;
   }

   public final WorldPoint getWorldLocation() {
      // Only plane and x are stored, and these location methods throw instead of returning a
      // value.
      throw new IllegalStateException();
   }

   public final SceneTilePaint getSceneTilePaint() {
      return this.sceneTilePaint;
   }

   public final SceneTileModel getSceneTileModel() {
      return this.sceneTileModel;
   }

   public final DecorativeObject getDecorativeObject() {
      return this.decorativeObject;
   }

   public final int getRenderLevel() {
      return this.renderLevel;
   }

   public final void setGroundObject(GroundObject object) {
      // The cast throws ClassCastException for any GroundObject that is not a SpriteResult.
      this.groundObject = (SpriteResult)object;
   }

   public final LocalPoint getLocalLocation() {
      throw new IllegalStateException();
   }

   public final int getPlane() {
      return this.plane;
   }

   public final ItemLayer getItemLayer() {
      return this.itemLayer;
   }

   public final GroundObject getGroundObject() {
      return this.groundObject;
   }

   public final Point getSceneLocation() {
      throw new IllegalStateException();
   }

   public final List getGroundItems() {
      throw new IllegalStateException();
   }

   public final Tile getBridge() {
      return this.bridge;
   }

   @ObfuscatedName("hc")
   @ObfuscatedSignature(
      signature = "(Lna;IIB)V",
      garbageValue = "119"
   )
   static final void handleMinimapInput(WidgetDef widget, int x, int y) {
      // Input is handled only when client.field821 is 0 or 3 and no menu is open.
      if ((client.field821 == 0 || client.field821 == 3) && !client.runningClient.isMenuOpen()) {
         int button;
         // lastClickX is read here as the pressed button, and 0 means no press. Only in that case
         // can the wheel change the zoom.
         if ((button = ItemComparator.lastClickX) == 0) {
            int scroll = client.field761;
            // Each wheel step changes the zoom by 0.25, opposite to the scroll sign, and the
            // result is clamped to 2 through 8. So a scroll of 2 at zoom 4 gives 3.5.
            if(client.field707 && scroll != 0) {
               // Hover test against the widget's screen box, using the scaled lastModifiers as
               // mouse x and lastButton as mouse y.
               boolean hovered = ItemComparator.lastModifiers * -637324015 >= x && ItemComparator.lastButton >= y && ItemComparator.lastModifiers * -637324015 < x + widget.getWidth() && ItemComparator.lastButton < y + widget.getHeight();
               if (hovered) {
                  // the mouse wheel zooms the minimap
                  client.field817 = Doubles.constrainToRange(client.field817 + (double)(-scroll) * 0.25D, 2.0D, 8.0D);
               }
            }

         } else {
            PairedIntArrays mask;
            if ((mask = widget.getClickMask(WidgetLoader.maskSource, true)) != null) {
               int clickX = ItemComparator.lastEventType - x;
               int clickY = ItemComparator.lastClickY - y;
               // per row the mask holds the start and width of the clickable span
               boolean inside = false;
               // Rows outside the mask, including a negative clickY, count as outside.
               if (clickY >= 0 && clickY < mask.yCoords.length) {
                  int rowStart = mask.yCoords[clickY];
                  // For example, a row that starts at 20 with width 60 accepts clickX from 20
                  // through 80, both ends included.
                  inside = clickX >= rowStart && clickX <= rowStart + mask.xCoords[clickY];
               }

               if (inside) {
                  // Button 1 selects a tile, and so does button 4 unless
                  // SpritePixelMap.ignoreButton4 is set. Button 2 resets the zoom.
                  if (button == 1 || !SpritePixelMap.ignoreButton4 && button == 4) {
                     int offsetX = clickX - mask.width / 2;
                     int offsetY = clickY - mask.height / 2;
                     // The offset from the mask's centre is rotated by the camera yaw using
                     // fixed-point sine and cosine tables, and >> 16 brings the products back to
                     // whole units.
                     int yaw = client.runningClient.getCameraYawTarget() & 2047;
                     int sin = Perspective.SINE[yaw];
                     int cos = Perspective.COSINE[yaw];
                     int rotatedX = cos * offsetX + sin * offsetY >> 16;
                     int rotatedY = cos * offsetY - sin * offsetX >> 16;
                     // Dividing by zoom/128 is the same as multiplying by 128/zoom. At zoom 4, a
                     // 10-pixel offset becomes 320 local units, which is two and a half 128-unit
                     // tiles.
                     float zoom = (float)client.field817 / 128.0F;
                     int localX = (int)((float)rotatedX / zoom);
                     int localY = (int)((float)rotatedY / zoom);
                     Npc origin = GameState.localPlayer;
                     // >> 7 turns local units into tiles. y is subtracted because screen y grows
                     // downward.
                     int tileX = origin.getX() + localX >> 7;
                     int tileY = origin.getY() - localY >> 7;
                     KeyboardBuffer keyboard = client.keyboardBuffer;
                     boolean[] keys = keyboard.heldState;
                     // The last argument is 2 when keys 82 and 81 are both held, 1 when only 82 is
                     // held, and 0 otherwise.
                     client.method1674(offsetX, offsetY, tileX, tileY, keys[82] ? (keys[81] ? 2 : 1) : 0);
                     client.menuActionParam0 = tileX;
                     client.menuActionParam1 = tileY;
                  } else if (button == 2) {
                     client.field817 = 4.0D;
                     // Clearing the stored button uses up the click.
                     ItemComparator.lastClickX = 0;
                  }
               }
            }

         }
      }
   }
}
