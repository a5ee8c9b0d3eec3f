/*
 * Builds a fixed table of packet kinds, each pairing an id with an extra value, and lets callers
 * look up that table by id through lengthOf. Every instance is made during class initialization.
 * Its private constructor records the pair in the shared static map, so the map is complete once
 * the class is ready and is never written afterwards. The ids 0 through 99 each occur exactly once
 * across the field initializers and the static block, which gives the map 100 entries. Separately,
 * quickSort sorts a range of SortItem.items in place, ordered by ItemComparator.compareKeys.
 */
package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("mm")
public final class PacketType {

   /** Each packet's extra value by id: its payload length, or -1 / -2 when a size byte / short comes first (the game server stand-in frames the client's packets by it). */
   private static final java.util.Map<Integer, Integer> LENGTHS = new java.util.HashMap<>();

   /**
    * Field initializers run top to bottom in this textual order, after LENGTHS, so every
    * constructor call below finds the map ready. The order of fields has no link to their ids: a
    * kind's id, not its place here, is its map key.
    */
   @ObfuscatedName("aa")
   @ObfuscatedSignature(
      signature = "Lmm;"
   )
   public static final PacketType kind14 = new PacketType(14, -1);
   @ObfuscatedName("ab")
   @ObfuscatedSignature(
      signature = "Lmm;"
   )
   public static final PacketType kind24 = new PacketType(24, 0);
   /**
    * Declared final without an initializer, so it must be assigned exactly once in the static
    * block below; javac rejects the class if that assignment is removed or repeated.
    */
   @ObfuscatedName("ac")
   @ObfuscatedSignature(
      signature = "Lmm;"
   )
   public static final PacketType kind9;
   @ObfuscatedName("ad")
   @ObfuscatedSignature(
      signature = "Lmm;"
   )
   public static final PacketType kind4 = new PacketType(4, -1);
   @ObfuscatedName("ae")
   @ObfuscatedSignature(
      signature = "Lmm;"
   )
   public static final PacketType kind6 = new PacketType(6, 11);
   @ObfuscatedName("af")
   @ObfuscatedSignature(
      signature = "Lmm;"
   )
   public static final PacketType kind13 = new PacketType(13, 8);
   @ObfuscatedName("ag")
   @ObfuscatedSignature(
      signature = "Lmm;"
   )
   public static final PacketType kind18 = new PacketType(18, -1);
   @ObfuscatedName("ah")
   @ObfuscatedSignature(
      signature = "Lmm;"
   )
   public static final PacketType kind1 = new PacketType(1, 0);
   @ObfuscatedName("ai")
   @ObfuscatedSignature(
      signature = "Lmm;"
   )
   public static final PacketType kind20 = new PacketType(20, -1);
   @ObfuscatedName("aj")
   @ObfuscatedSignature(
      signature = "Lmm;"
   )
   public static final PacketType kind25 = new PacketType(25, 11);
   @ObfuscatedName("ak")
   @ObfuscatedSignature(
      signature = "Lmm;"
   )
   public static final PacketType kind15 = new PacketType(15, 8);
   @ObfuscatedName("al")
   @ObfuscatedSignature(
      signature = "Lmm;"
   )
   public static final PacketType kind16 = new PacketType(16, 3);
   @ObfuscatedName("am")
   @ObfuscatedSignature(
      signature = "Lmm;"
   )
   public static final PacketType kind22 = new PacketType(22, 8);
   @ObfuscatedName("an")
   @ObfuscatedSignature(
      signature = "Lmm;"
   )
   public static final PacketType kind5 = new PacketType(5, 3);
   @ObfuscatedName("ao")
   @ObfuscatedSignature(
      signature = "Lmm;"
   )
   public static final PacketType kind3 = new PacketType(3, -1);
   @ObfuscatedName("ap")
   @ObfuscatedSignature(
      signature = "Lmm;"
   )
   public static final PacketType kind23 = new PacketType(23, 3);
   @ObfuscatedName("aq")
   @ObfuscatedSignature(
      signature = "Lmm;"
   )
   public static final PacketType kind12 = new PacketType(12, -1);
   @ObfuscatedName("ar")
   @ObfuscatedSignature(
      signature = "Lmm;"
   )
   public static final PacketType kind21 = new PacketType(21, -1);
   @ObfuscatedName("as")
   @ObfuscatedSignature(
      signature = "Lmm;"
   )
   public static final PacketType kind11 = new PacketType(11, 8);
   @ObfuscatedName("au")
   @ObfuscatedSignature(
      signature = "Lmm;"
   )
   public static final PacketType kind10 = new PacketType(10, 8);
   @ObfuscatedName("av")
   @ObfuscatedSignature(
      signature = "Lmm;"
   )
   public static final PacketType kind17 = new PacketType(17, 2);
   @ObfuscatedName("aw")
   @ObfuscatedSignature(
      signature = "Lmm;"
   )
   public static final PacketType kind19 = new PacketType(19, 6);
   @ObfuscatedName("ax")
   @ObfuscatedSignature(
      signature = "Lmm;"
   )
   public static final PacketType kind7 = new PacketType(7, 8);
   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      signature = "Lmm;"
   )
   public static final PacketType kind0 = new PacketType(0, 11);
   @ObfuscatedName("az")
   @ObfuscatedSignature(
      signature = "Lmm;"
   )
   public static final PacketType kind2 = new PacketType(2, 7);
   @ObfuscatedName("ba")
   @ObfuscatedSignature(
      signature = "Lmm;"
   )
   public static final PacketType kind43 = new PacketType(43, -1);
   @ObfuscatedName("bb")
   @ObfuscatedSignature(
      signature = "Lmm;"
   )
   public static final PacketType kind29 = new PacketType(29, 7);
   @ObfuscatedName("bc")
   @ObfuscatedSignature(
      signature = "Lmm;"
   )
   public static final PacketType kind40 = new PacketType(40, 7);
   @ObfuscatedName("bd")
   @ObfuscatedSignature(
      signature = "Lmm;"
   )
   public static final PacketType kind31 = new PacketType(31, 3);
   /**
    * At 26, this is the largest fixed extra value in the table, so lengthOf(48) returns 26.
    */
   @ObfuscatedName("be")
   @ObfuscatedSignature(
      signature = "Lmm;"
   )
   public static final PacketType kind48 = new PacketType(48, 26);
   @ObfuscatedName("bg")
   @ObfuscatedSignature(
      signature = "Lmm;"
   )
   public static final PacketType kind39 = new PacketType(39, 3);
   @ObfuscatedName("bh")
   @ObfuscatedSignature(
      signature = "Lmm;"
   )
   public static final PacketType kind27 = new PacketType(27, 7);
   @ObfuscatedName("bi")
   @ObfuscatedSignature(
      signature = "Lmm;"
   )
   public static final PacketType kind32 = new PacketType(32, 1);
   @ObfuscatedName("bj")
   @ObfuscatedSignature(
      signature = "Lmm;"
   )
   public static final PacketType kind46 = new PacketType(46, 1);
   @ObfuscatedName("bk")
   @ObfuscatedSignature(
      signature = "Lmm;"
   )
   public static final PacketType kind44 = new PacketType(44, 7);
   /**
    * The first kind with extra -2; ids 38 and 68 share that value, while the other size-prefixed
    * kinds use -1.
    */
   @ObfuscatedName("bl")
   @ObfuscatedSignature(
      signature = "Lmm;"
   )
   public static final PacketType kind51 = new PacketType(51, -2);
   @ObfuscatedName("bm")
   @ObfuscatedSignature(
      signature = "Lmm;"
   )
   public static final PacketType kind37 = new PacketType(37, 3);
   @ObfuscatedName("bn")
   @ObfuscatedSignature(
      signature = "Lmm;"
   )
   public static final PacketType kind49 = new PacketType(49, 3);
   @ObfuscatedName("bo")
   @ObfuscatedSignature(
      signature = "Lmm;"
   )
   public static final PacketType kind47 = new PacketType(47, 7);
   @ObfuscatedName("bp")
   @ObfuscatedSignature(
      signature = "Lmm;"
   )
   public static final PacketType kind38 = new PacketType(38, -2);
   @ObfuscatedName("bq")
   @ObfuscatedSignature(
      signature = "Lmm;"
   )
   public static final PacketType kind42 = new PacketType(42, 3);
   @ObfuscatedName("br")
   @ObfuscatedSignature(
      signature = "Lmm;"
   )
   public static final PacketType kind50 = new PacketType(50, 5);
   @ObfuscatedName("bs")
   @ObfuscatedSignature(
      signature = "Lmm;"
   )
   public static final PacketType kind45 = new PacketType(45, 1);
   @ObfuscatedName("bt")
   @ObfuscatedSignature(
      signature = "Lmm;"
   )
   public static final PacketType kind34 = new PacketType(34, -1);
   @ObfuscatedName("bu")
   @ObfuscatedSignature(
      signature = "Lmm;"
   )
   public static final PacketType kind26 = new PacketType(26, 7);
   @ObfuscatedName("bv")
   @ObfuscatedSignature(
      signature = "Lmm;"
   )
   public static final PacketType kind41 = new PacketType(41, 4);
   @ObfuscatedName("bw")
   @ObfuscatedSignature(
      signature = "Lmm;"
   )
   public static final PacketType kind28 = new PacketType(28, -1);
   @ObfuscatedName("bx")
   @ObfuscatedSignature(
      signature = "Lmm;"
   )
   public static final PacketType kind30 = new PacketType(30, 8);
   @ObfuscatedName("by")
   @ObfuscatedSignature(
      signature = "Lmm;"
   )
   public static final PacketType kind36 = new PacketType(36, 4);
   @ObfuscatedName("bz")
   @ObfuscatedSignature(
      signature = "Lmm;"
   )
   public static final PacketType kind33 = new PacketType(33, 8);
   @ObfuscatedName("ca")
   @ObfuscatedSignature(
      signature = "Lmm;"
   )
   public static final PacketType kind56 = new PacketType(56, 10);
   @ObfuscatedName("cb")
   @ObfuscatedSignature(
      signature = "Lmm;"
   )
   public static final PacketType kind52 = new PacketType(52, 9);
   @ObfuscatedName("cc")
   @ObfuscatedSignature(
      signature = "Lmm;"
   )
   public static final PacketType kind54 = new PacketType(54, 8);
   @ObfuscatedName("cd")
   @ObfuscatedSignature(
      signature = "Lmm;"
   )
   public static final PacketType kind70 = new PacketType(70, -1);
   @ObfuscatedName("ce")
   @ObfuscatedSignature(
      signature = "Lmm;"
   )
   public static final PacketType kind75 = new PacketType(75, 7);
   @ObfuscatedName("cf")
   @ObfuscatedSignature(
      signature = "Lmm;"
   )
   public static final PacketType kind63 = new PacketType(63, -1);
   @ObfuscatedName("cg")
   @ObfuscatedSignature(
      signature = "Lmm;"
   )
   public static final PacketType kind57 = new PacketType(57, 11);
   @ObfuscatedName("ch")
   @ObfuscatedSignature(
      signature = "Lmm;"
   )
   public static final PacketType kind77 = new PacketType(77, 15);
   @ObfuscatedName("ci")
   @ObfuscatedSignature(
      signature = "Lmm;"
   )
   public static final PacketType kind65 = new PacketType(65, 3);
   @ObfuscatedName("cj")
   @ObfuscatedSignature(
      signature = "Lmm;"
   )
   public static final PacketType kind68 = new PacketType(68, -2);
   @ObfuscatedName("ck")
   @ObfuscatedSignature(
      signature = "Lmm;"
   )
   public static final PacketType kind72 = new PacketType(72, 2);
   @ObfuscatedName("cl")
   @ObfuscatedSignature(
      signature = "Lmm;"
   )
   public static final PacketType kind66 = new PacketType(66, 3);
   @ObfuscatedName("cm")
   @ObfuscatedSignature(
      signature = "Lmm;"
   )
   public static final PacketType kind74 = new PacketType(74, 22);
   @ObfuscatedName("cn")
   @ObfuscatedSignature(
      signature = "Lmm;"
   )
   public static final PacketType kind53 = new PacketType(53, 4);
   @ObfuscatedName("co")
   @ObfuscatedSignature(
      signature = "Lmm;"
   )
   public static final PacketType kind55 = new PacketType(55, 7);
   @ObfuscatedName("cp")
   @ObfuscatedSignature(
      signature = "Lmm;"
   )
   public static final PacketType kind58 = new PacketType(58, -1);
   @ObfuscatedName("cq")
   @ObfuscatedSignature(
      signature = "Lmm;"
   )
   public static final PacketType kind62 = new PacketType(62, -1);
   @ObfuscatedName("cs")
   @ObfuscatedSignature(
      signature = "Lmm;"
   )
   public static final PacketType kind73 = new PacketType(73, 4);
   @ObfuscatedName("ct")
   @ObfuscatedSignature(
      signature = "Lmm;"
   )
   public static final PacketType kind64 = new PacketType(64, 3);
   @ObfuscatedName("cu")
   @ObfuscatedSignature(
      signature = "Lmm;"
   )
   public static final PacketType kind61 = new PacketType(61, 6);
   @ObfuscatedName("cv")
   @ObfuscatedSignature(
      signature = "Lmm;"
   )
   public static final PacketType kind71 = new PacketType(71, 15);
   @ObfuscatedName("cw")
   @ObfuscatedSignature(
      signature = "Lmm;"
   )
   public static final PacketType kind67 = new PacketType(67, 2);
   @ObfuscatedName("cx")
   @ObfuscatedSignature(
      signature = "Lmm;"
   )
   public static final PacketType kind69 = new PacketType(69, 1);
   @ObfuscatedName("cy")
   @ObfuscatedSignature(
      signature = "Lmm;"
   )
   public static final PacketType kind60 = new PacketType(60, 8);
   @ObfuscatedName("cz")
   @ObfuscatedSignature(
      signature = "Lmm;"
   )
   public static final PacketType kind59 = new PacketType(59, 16);
   @ObfuscatedName("db")
   @ObfuscatedSignature(
      signature = "Lmm;"
   )
   public static final PacketType kind97 = new PacketType(97, 10);
   @ObfuscatedName("dc")
   @ObfuscatedSignature(
      signature = "Lmm;"
   )
   public static final PacketType kind80 = new PacketType(80, -1);
   @ObfuscatedName("dd")
   @ObfuscatedSignature(
      signature = "Lmm;"
   )
   public static final PacketType kind95 = new PacketType(95, -1);
   @ObfuscatedName("de")
   @ObfuscatedSignature(
      signature = "Lmm;"
   )
   public static final PacketType kind91 = new PacketType(91, -1);
   @ObfuscatedName("df")
   @ObfuscatedSignature(
      signature = "Lmm;"
   )
   public static final PacketType kind90 = new PacketType(90, -1);
   @ObfuscatedName("dg")
   @ObfuscatedSignature(
      signature = "Lmm;"
   )
   public static final PacketType kind88 = new PacketType(88, 15);
   @ObfuscatedName("dh")
   @ObfuscatedSignature(
      signature = "Lmm;"
   )
   public static final PacketType kind78 = new PacketType(78, 7);
   /**
    * Extra 0 means a payload length of zero, as for ids 1, 24, 82, 89 and 92.
    */
   @ObfuscatedName("dj")
   @ObfuscatedSignature(
      signature = "Lmm;"
   )
   public static final PacketType kind82 = new PacketType(82, 0);
   @ObfuscatedName("dk")
   @ObfuscatedSignature(
      signature = "Lmm;"
   )
   public static final PacketType kind83 = new PacketType(83, -1);
   @ObfuscatedName("dl")
   @ObfuscatedSignature(
      signature = "Lmm;"
   )
   public static final PacketType kind86 = new PacketType(86, 15);
   @ObfuscatedName("dm")
   @ObfuscatedSignature(
      signature = "Lmm;"
   )
   public static final PacketType kind81 = new PacketType(81, 3);
   @ObfuscatedName("do")
   @ObfuscatedSignature(
      signature = "Lmm;"
   )
   public static final PacketType kind87 = new PacketType(87, -1);
   @ObfuscatedName("dr")
   @ObfuscatedSignature(
      signature = "Lmm;"
   )
   public static final PacketType kind85 = new PacketType(85, 3);
   @ObfuscatedName("ds")
   @ObfuscatedSignature(
      signature = "Lmm;"
   )
   public static final PacketType kind84 = new PacketType(84, 2);
   @ObfuscatedName("dt")
   @ObfuscatedSignature(
      signature = "Lmm;"
   )
   public static final PacketType kind89 = new PacketType(89, 0);
   @ObfuscatedName("du")
   @ObfuscatedSignature(
      signature = "Lmm;"
   )
   public static final PacketType kind98 = new PacketType(98, 6);
   @ObfuscatedName("dv")
   @ObfuscatedSignature(
      signature = "Lmm;"
   )
   public static final PacketType kind93 = new PacketType(93, 4);
   @ObfuscatedName("dw")
   @ObfuscatedSignature(
      signature = "Lmm;"
   )
   public static final PacketType kind92 = new PacketType(92, 0);
   @ObfuscatedName("dy")
   @ObfuscatedSignature(
      signature = "Lmm;"
   )
   public static final PacketType kind96 = new PacketType(96, 16);
   @ObfuscatedName("lu")
   @ObfuscatedGetter(
      intValue = -1846480423
   )
   static int lastId;
   /**
    * Set once at construction and written to LENGTHS by the same constructor, so for any kind this
    * field and lengthOf(id) hold the same value.
    */
   @ObfuscatedName("di")
   @ObfuscatedGetter(
      intValue = -1544080649
   )
   final int extra;
   /**
    * Serves as the LENGTHS key; because the ids here are distinct, no constructor call overwrites
    * another's entry.
    */
   @ObfuscatedName("dp")
   @ObfuscatedGetter(
      intValue = -188284339
   )
   final int id;

   static {
      // Runs after every field initializer above, so LENGTHS already holds the 93 field-built
      // kinds when these seven calls add theirs.
      kind9 = new PacketType(9, 3);
      // instances that are created but not kept in a field
      new PacketType(8, 4);
      // Although these objects are dropped, each constructor call leaves its entry in LENGTHS, so
      // lengthOf(35) returns -1 and lengthOf(99) returns 1 even though no field refers to those
      // kinds.
      new PacketType(35, -1);
      new PacketType(76, -1);
      new PacketType(99, 1);
      new PacketType(79, 7);
      new PacketType(94, 2);
   }

   /**
    * Private, so only the calls in this class create kinds and the table cannot grow after class
    * initialization. It relies on LENGTHS being initialized first, which holds because that field
    * is declared above all instances; moved below them, the first put would throw a
    * NullPointerException and class initialization would fail with ExceptionInInitializerError.
    */
   private PacketType(int id, int extra) {
      this.id = id;
      this.extra = extra;
      // HashMap.put replaces any earlier value, so a second kind with an existing id would
      // silently change what lengthOf returns for that id.
      LENGTHS.put(id, extra);
   }

   /** The payload length of the packet with this id (as extra), or null for an id no packet has. */
   public static Integer lengthOf(int id) {
      // Returns the boxed value, or null for an id outside 0..99, which a caller assigning the
      // result to an int turns into a NullPointerException. For example, lengthOf(6) is 11,
      // lengthOf(14) is -1, lengthOf(51) is -2 and lengthOf(100) is null. All writes finish during
      // class initialization, which the JVM completes before this can run, so concurrent reads see
      // the full map.
      return LENGTHS.get(id);
   }

   // Sorts SortItem.items between start and end (inclusive) with ItemComparator.compareKeys.
   @ObfuscatedName("ad")
   @ObfuscatedSignature(
      signature = "(IIIZIZI)V",
      garbageValue = "1013551658"
   )
   static void quickSort(int start, int end, int compareMode, boolean compareFlag, int secondaryMode, boolean secondaryFlag) {
      // Partitions, then recurses on the left part and loops on the right, and stops once the
      // range has fewer than two items, including when start passes end. For items with keys 3, 1,
      // 2 at indexes 0..2, the first pass places pivot key 1 at index 0, leaving 1, 2, 3. The loop
      // then partitions 1..2 around key 2, which changes nothing.
      while(start < end) {
         // Taking the middle item as pivot makes an already sorted range split near evenly rather
         // than into sizes n-1 and 0.
         int middle = (start + end) / 2;
         int storeIndex = start;
         // Parking the pivot at end keeps it out of the scan over start..end-1 and frees its slot
         // for the final swap.
         SortItem pivot = SortItem.items[middle];
         SortItem.items[middle] = SortItem.items[end];
         SortItem.items[end] = pivot;

         // Lomuto partition: storeIndex counts the scanned items that compare at most equal to the
         // pivot, and slots start..storeIndex-1 always hold exactly those.
         for(int index = start; index < end; ++index) {
            // Ties go left because the test is <= 0. When every item compares equal, each pass
            // leaves the whole range left of the pivot and the recursion deepens by one level per
            // item.
            if(ItemComparator.compareKeys(SortItem.items[index], pivot, compareMode, compareFlag, secondaryMode, secondaryFlag) <= 0) {
               // Swapping rather than copying keeps every item in the array exactly once; when
               // storeIndex equals index the swap changes nothing.
               SortItem swapped = SortItem.items[index];
               SortItem.items[index] = SortItem.items[storeIndex];
               SortItem.items[storeIndex++] = swapped;
            }
         }

         // The item at storeIndex, one that compared greater or the end slot itself when none did,
         // moves to end. The pivot then takes storeIndex, its final sorted position, because
         // nothing left of it compares greater and nothing right of it compares at most equal.
         SortItem.items[end] = SortItem.items[storeIndex];
         SortItem.items[storeIndex] = pivot;
         // Every argument except the range passes through unchanged, so both sides sort with the
         // same comparison modes and flags.
         quickSort(start, storeIndex - 1, compareMode, compareFlag, secondaryMode, secondaryFlag);
         // Continuing the loop on the right part replaces a second recursive call.
         start = storeIndex + 1;
      }

   }
}
