package osrs;

/**
 * Builds an entity tag, the key a scene object and its menu entries share: x in bits 0-6, y in
 * bits 7-13, the kind in bits 14-15 (0 npc, 1 player, 2 loc, 3 ground items), bit 16 set when it
 * cannot be interacted with, the id from bit 17 (LoginManager.getEntityIndex reads it back) and
 * the view's keyBase above.
 */
final class SceneTags {

   static long computeTag(int x, int y, int kind, boolean noInteract, int id, long keyBase) {
      // Each field is masked so it cannot spill into the next: x 130 keeps only 2. keyBase is ORed
      // in as given, so its set bits must lie above the id's.
      return (long)(x & 127) | (long)(y & 127) << 7 | (long)(kind & 3) << 14 | (noInteract ? 1L : 0L) << 16 | ((long)id & 4294967295L) << 17 | keyBase;
   }
}
