/*
 * Empties a NodeHashTable by unlinking every node from every bucket, while the bucket sentinels
 * stay in place. Each bucket is a circular doubly linked list headed by a sentinel HashNode, so a
 * bucket is empty when the sentinel's next link points back to the sentinel. releaseAll does the
 * work and release only forwards to it, so both leave a table in the same state. The class also
 * carries 137 static instances, RELEASER_0 through RELEASER_136, and it declares no instance
 * fields, so they hold no state.
 */
package osrs;

import net.runelite.mapping.ObfuscatedName;

@ObfuscatedName("mn")
public class HandleReleaser {
   /** Unlinks every node of every bucket, leaving the table empty. */
   static void releaseAll(NodeHashTable table) {
      // Buckets are visited in index order up to bucketCount. The loop needs buckets to have at
      // least that many entries, each one a non-null sentinel; a null bucket would fail on the
      // next line's field read.
      for(int i = 0; i < table.bucketCount; ++i) {
         // The sentinel is only the head of its bucket's ring and is never unlinked itself. This
         // keeps the bucket usable for later inserts once it has been emptied.
         HashNode sentinel = table.buckets[i];
         // The ring is empty exactly when the sentinel's next link is the sentinel. Each pass
         // removes one node, because every node in a ring has a non-null previous link, which is
         // what HashNode.unlink needs before it does anything.
         while(sentinel.next != sentinel) {
            // Unlinking splices the first node out, so the sentinel's next becomes the node after
            // it. With two nodes A and B, sentinel→A→B→sentinel becomes sentinel→B, then
            // sentinel→sentinel, and the loop ends. Each removed node is left with null links, so
            // it can be linked into another list.
            HashNode.unlink(sentinel.next);
         }
      }
   }

   // The 137 instances MapSquareDecoder.resetState lists, in index order.
   static final HandleReleaser
      RELEASER_0 = new HandleReleaser(), RELEASER_1 = new HandleReleaser(), RELEASER_2 = new HandleReleaser(), RELEASER_3 = new HandleReleaser(), RELEASER_4 = new HandleReleaser(),
      RELEASER_5 = new HandleReleaser(), RELEASER_6 = new HandleReleaser(), RELEASER_7 = new HandleReleaser(), RELEASER_8 = new HandleReleaser(), RELEASER_9 = new HandleReleaser(),
      RELEASER_10 = new HandleReleaser(), RELEASER_11 = new HandleReleaser(), RELEASER_12 = new HandleReleaser(), RELEASER_13 = new HandleReleaser(), RELEASER_14 = new HandleReleaser(),
      RELEASER_15 = new HandleReleaser(), RELEASER_16 = new HandleReleaser(), RELEASER_17 = new HandleReleaser(), RELEASER_18 = new HandleReleaser(), RELEASER_19 = new HandleReleaser(),
      RELEASER_20 = new HandleReleaser(), RELEASER_21 = new HandleReleaser(), RELEASER_22 = new HandleReleaser(), RELEASER_23 = new HandleReleaser(), RELEASER_24 = new HandleReleaser(),
      RELEASER_25 = new HandleReleaser(), RELEASER_26 = new HandleReleaser(), RELEASER_27 = new HandleReleaser(), RELEASER_28 = new HandleReleaser(), RELEASER_29 = new HandleReleaser(),
      RELEASER_30 = new HandleReleaser(), RELEASER_31 = new HandleReleaser(), RELEASER_32 = new HandleReleaser(), RELEASER_33 = new HandleReleaser(), RELEASER_34 = new HandleReleaser(),
      RELEASER_35 = new HandleReleaser(), RELEASER_36 = new HandleReleaser(), RELEASER_37 = new HandleReleaser(), RELEASER_38 = new HandleReleaser(), RELEASER_39 = new HandleReleaser(),
      RELEASER_40 = new HandleReleaser(), RELEASER_41 = new HandleReleaser(), RELEASER_42 = new HandleReleaser(), RELEASER_43 = new HandleReleaser(), RELEASER_44 = new HandleReleaser(),
      RELEASER_45 = new HandleReleaser(), RELEASER_46 = new HandleReleaser(), RELEASER_47 = new HandleReleaser(), RELEASER_48 = new HandleReleaser(), RELEASER_49 = new HandleReleaser(),
      RELEASER_50 = new HandleReleaser(), RELEASER_51 = new HandleReleaser(), RELEASER_52 = new HandleReleaser(), RELEASER_53 = new HandleReleaser(), RELEASER_54 = new HandleReleaser(),
      RELEASER_55 = new HandleReleaser(), RELEASER_56 = new HandleReleaser(), RELEASER_57 = new HandleReleaser(), RELEASER_58 = new HandleReleaser(), RELEASER_59 = new HandleReleaser(),
      RELEASER_60 = new HandleReleaser(), RELEASER_61 = new HandleReleaser(), RELEASER_62 = new HandleReleaser(), RELEASER_63 = new HandleReleaser(), RELEASER_64 = new HandleReleaser(),
      RELEASER_65 = new HandleReleaser(), RELEASER_66 = new HandleReleaser(), RELEASER_67 = new HandleReleaser(), RELEASER_68 = new HandleReleaser(), RELEASER_69 = new HandleReleaser(),
      RELEASER_70 = new HandleReleaser(), RELEASER_71 = new HandleReleaser(), RELEASER_72 = new HandleReleaser(), RELEASER_73 = new HandleReleaser(), RELEASER_74 = new HandleReleaser(),
      RELEASER_75 = new HandleReleaser(), RELEASER_76 = new HandleReleaser(), RELEASER_77 = new HandleReleaser(), RELEASER_78 = new HandleReleaser(), RELEASER_79 = new HandleReleaser(),
      RELEASER_80 = new HandleReleaser(), RELEASER_81 = new HandleReleaser(), RELEASER_82 = new HandleReleaser(), RELEASER_83 = new HandleReleaser(), RELEASER_84 = new HandleReleaser(),
      RELEASER_85 = new HandleReleaser(), RELEASER_86 = new HandleReleaser(), RELEASER_87 = new HandleReleaser(), RELEASER_88 = new HandleReleaser(), RELEASER_89 = new HandleReleaser(),
      RELEASER_90 = new HandleReleaser(), RELEASER_91 = new HandleReleaser(), RELEASER_92 = new HandleReleaser(), RELEASER_93 = new HandleReleaser(), RELEASER_94 = new HandleReleaser(),
      RELEASER_95 = new HandleReleaser(), RELEASER_96 = new HandleReleaser(), RELEASER_97 = new HandleReleaser(), RELEASER_98 = new HandleReleaser(), RELEASER_99 = new HandleReleaser(),
      RELEASER_100 = new HandleReleaser(), RELEASER_101 = new HandleReleaser(), RELEASER_102 = new HandleReleaser(), RELEASER_103 = new HandleReleaser(), RELEASER_104 = new HandleReleaser(),
      RELEASER_105 = new HandleReleaser(), RELEASER_106 = new HandleReleaser(), RELEASER_107 = new HandleReleaser(), RELEASER_108 = new HandleReleaser(), RELEASER_109 = new HandleReleaser(),
      RELEASER_110 = new HandleReleaser(), RELEASER_111 = new HandleReleaser(), RELEASER_112 = new HandleReleaser(), RELEASER_113 = new HandleReleaser(), RELEASER_114 = new HandleReleaser(),
      RELEASER_115 = new HandleReleaser(), RELEASER_116 = new HandleReleaser(), RELEASER_117 = new HandleReleaser(), RELEASER_118 = new HandleReleaser(), RELEASER_119 = new HandleReleaser(),
      RELEASER_120 = new HandleReleaser(), RELEASER_121 = new HandleReleaser(), RELEASER_122 = new HandleReleaser(), RELEASER_123 = new HandleReleaser(), RELEASER_124 = new HandleReleaser(),
      RELEASER_125 = new HandleReleaser(), RELEASER_126 = new HandleReleaser(), RELEASER_127 = new HandleReleaser(), RELEASER_128 = new HandleReleaser(), RELEASER_129 = new HandleReleaser(),
      RELEASER_130 = new HandleReleaser(), RELEASER_131 = new HandleReleaser(), RELEASER_132 = new HandleReleaser(), RELEASER_133 = new HandleReleaser(), RELEASER_134 = new HandleReleaser(),
      RELEASER_135 = new HandleReleaser(), RELEASER_136 = new HandleReleaser();

   // PathFinder.clearCaches' name for releaseAll.
   static void release(NodeHashTable table) {
      // Forwards to releaseAll, so every bucket ends up as a bare sentinel and the same table
      // object can be filled again.
      releaseAll(table);
   }
}
