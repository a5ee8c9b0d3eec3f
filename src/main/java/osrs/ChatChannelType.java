package osrs;

/**
 * A holder under the name WebMessages.registerHandlers reads: friends, an archive whose value it
 * writes into a packet. Nothing sets it yet.
 */
final class ChatChannelType {

   /**
    * Static and shared by every reader; null until something assigns it.
    */
   static EffectSource friends;
}
