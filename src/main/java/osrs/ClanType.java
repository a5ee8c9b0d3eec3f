package osrs;

/**
 * A holder under the name WebMessages.registerHandlers reads: ownerType, an archive whose value it
 * writes into a packet. Nothing sets it yet.
 */
final class ClanType {

   /**
    * Static and unset, so readers see null until something assigns it.
    */
   static EffectSource ownerType;
}
