package osrs;

/**
 * What a player's appearance block says about its body (Npc.applyAppearance): gender (0 male,
 * 1 female) and the pronoun the scripts use (0, 1 or 2).
 */
public class PlayerAppearance {
   int gender;
   int pronoun;


   // The body colours and the NPC shown instead (-1 none), as update stores them.
   int[] colors;
   int npcId;

   // Stores what ClientState.resetGameState gives (its first two arguments are null there and are not kept).
   void update(Object first, Object second, int[] colors, int gender, int npcId) {
      this.colors = colors;
      this.gender = gender;
      this.npcId = npcId;
   }
}
