/*
 * A map element whose displayed entry is resolved from a location id when it is built. resolve
 * looks up the LocDefinition for sourceId, derives resolvedId from the id of its transformed
 * definition, asks the MapRegion resolver for a LoadRequest for that PreferenceStore entry, and
 * sizes the element from the entry's sprite. The getters only return what resolve stored.
 */
package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("kf")
public final class ConfigLink extends MapElement {
   @ObfuscatedName("ad")
   @ObfuscatedGetter(
      intValue = 441142667
   )
   private int width;
   @ObfuscatedName("an")
   @ObfuscatedGetter(
      intValue = -575586641
   )
   private int height;
   @ObfuscatedName("ao")
   @ObfuscatedSignature(
      signature = "Lli;"
   )
   private LoadRequest valueSource;
   @ObfuscatedName("az")
   @ObfuscatedGetter(
      intValue = 2131429413
   )
   private int resolvedId;
   @ObfuscatedName("ay")
   @ObfuscatedGetter(
      intValue = 1352700713
   )
   private int sourceId;
   @ObfuscatedName("ah")
   @ObfuscatedSignature(
      signature = "Lki;"
   )
   private MapRegion resolver;

   @ObfuscatedSignature(
      signature = "(Lnz;Lnz;ILki;)V"
   )
   ConfigLink(WorldTile start, WorldTile end, int sourceId, MapRegion resolver) {
      super(start, end);
      this.sourceId = sourceId;
      this.resolver = resolver;
      // Runs last because resolve reads sourceId and resolver, which are set just above.
      this.resolve();
   }

   @Override
   @ObfuscatedName("ad")
   @ObfuscatedSignature(
      signature = "(I)I",
      garbageValue = "1685687159"
   )
   final int getHeight() {
      return this.height;
   }

   @Override
   @ObfuscatedName("ah")
   @ObfuscatedSignature(
      signature = "(I)I",
      garbageValue = "468922444"
   )
   public final int getElementId() {
      return this.resolvedId;
   }

   @Override
   @ObfuscatedName("ao")
   @ObfuscatedSignature(
      signature = "(I)I",
      garbageValue = "1283952551"
   )
   final int getWidth() {
      return this.width;
   }

   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      signature = "(B)V",
      garbageValue = "-76"
   )
   final void resolve() {
      // resolvedId is the transformed definition's id, not sourceId itself, and both later
      // PreferenceStore lookups use it.
      this.resolvedId = LocDefinition.get(this.sourceId).transform().id * 2086113935;
      this.valueSource = this.resolver.create(PreferenceStore.getOrCreateEntry(this.resolvedId));
      ConfigLink link = this;
      MapElementDefinition entry;
      Sprite sprite;
      // When getSprite(false) returns no sprite, the element is sized 0 by 0 rather than keeping
      // any earlier dimensions.
      if((sprite = (entry = PreferenceStore.getOrCreateEntry(this.resolvedId)).getSprite(false)) != null) {
         link.width = sprite.width;
         link.height = sprite.height;
      } else {
         link.width = 0;
         link.height = 0;
      }

   }

   @Override
   @ObfuscatedName("az")
   @ObfuscatedSignature(
      signature = "(B)Lli;",
      garbageValue = "24"
   )
   final LoadRequest getValueSource() {
      return this.valueSource;
   }
}
