package osrs;

import net.runelite.mapping.ObfuscatedName;

/** A health bar's look, decoded from config group 33 by CacheUtils.loadDefinition. */
@ObfuscatedName("jc")
public class HealthBarDefinition extends AnimBase {
   /** Decoded definitions by id. */
   static LruCache cache = new LruCache(64);
   static CacheIndex archive;
   int id;
   int widthPixels;
   int heightPixels;
   int spriteMode;
   int flag;
   int xOffset;
   int yOffset;
   int spriteId;
   int spriteIndex;

   /** Cycles a bar stays shown after its last update's transition ends (QueueNode.findNode). */
   int duration;
   /** The fill and background sprites, loaded from the sprite archive on first use. */
   private Sprite fillSprite;
   private Sprite backgroundSprite;

   /**
    * The sprite drawn over the background as far as the bar is full (sprite xOffset of the
    * sprite archive, OverheadDef.primaryArchive), or null. ObjectType reads the bar's width from
    * spriteId, its padding from spriteIndex, its step from flag and its fade start from
    * spriteMode (0 after opcode 4, as a hit splat's fade start after its opcode 11).
    */
   Sprite getFillSprite() {
      // The sprite is loaded once and then kept. An xOffset of 0 or less means there is no fill
      // sprite, and then every call returns null.
      if(this.fillSprite == null && this.xOffset > 0) {
         // If the load returns null, the field stays null, and the next call tries again.
         this.fillSprite = ChatLineList.loadSprite(OverheadDef.primaryArchive, this.xOffset, 0);
      }

      return this.fillSprite;
   }

   /** The sprite the bar is drawn on (sprite yOffset), or null. */
   Sprite getBackgroundSprite() {
      // This follows the same rule as the fill sprite: a yOffset of 0 or less gives null, and a
      // failed load is tried again on the next call.
      if(this.backgroundSprite == null && this.yOffset > 0) {
         this.backgroundSprite = ChatLineList.loadSprite(OverheadDef.primaryArchive, this.yOffset, 0);
      }

      return this.backgroundSprite;
   }


   // Script ops 8000 to 8099 (NodeRef): none held here, so the script fails as on an unknown op.
   static int executeOpcode(int opcode) {
      return 2;
   }
}
