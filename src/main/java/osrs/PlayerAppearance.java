package osrs;

/**
 * What a player's appearance block says about its body (Npc.applyAppearance): gender (0 male,
 * 1 female) and the pronoun the scripts use (0, 1 or 2).
 */
public class PlayerAppearance {
   int gender;
   int pronoun;
}
