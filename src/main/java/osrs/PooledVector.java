/*
 * A mutable float 3-vector with in-place arithmetic (scale, add, cross, normalize) and a shared
 * free list. release pushes the instance into the static pool array, locking on that array, until
 * the pool holds 99 entries. The static helpers change the vector passed first and ignore their
 * trailing extra argument. Two helpers are base-10 number tests on text that call
 * NodeRef.isInteger.
 */
package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("qh")
public final class PooledVector {

   /**
    * Count of vectors held in pool; the next free slot is pool[poolSize].
    */
   @ObfuscatedName("ad")
   @ObfuscatedGetter(
      intValue = -311402611
   )
   public static int poolSize;
   @ObfuscatedName("ah")
   @ObfuscatedSignature(
      signature = "Lqh;"
   )
   public static final PooledVector NEG_Z = new PooledVector(0.0F, 0.0F, -1.0F);
   /**
    * Set to 100 in the static block. Because release pushes only while poolSize is below 99, the
    * last slot stays empty.
    */
   @ObfuscatedName("ao")
   @ObfuscatedGetter(
      intValue = -2124964589
   )
   private static int poolCapacity;
   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      signature = "Lqh;"
   )
   public static final PooledVector UP = new PooledVector(0.0F, 1.0F, 0.0F);
   @ObfuscatedName("az")
   @ObfuscatedSignature(
      signature = "[Lqh;"
   )
   public static PooledVector[] pool;
   @ObfuscatedName("ae")
   float y;
   @ObfuscatedName("an")
   public float x;
   @ObfuscatedName("ax")
   public float z;

   static {
      new PooledVector(0.0F, 0.0F, 0.0F);
      new PooledVector(1.0F, 1.0F, 1.0F);
      new PooledVector(1.0F, 0.0F, 0.0F);
      new PooledVector(0.0F, 0.0F, 1.0F);
      new PooledVector(1.0F, 0.0F, 0.0F);
      new PooledVector(-1.0F, 0.0F, 0.0F);
      new PooledVector(0.0F, 0.0F, 1.0F);
      new PooledVector(0.0F, 1.0F, 0.0F);
      new PooledVector(0.0F, -1.0F, 0.0F);
      pool = new PooledVector[0];
      poolCapacity = 100;
      pool = new PooledVector[poolCapacity];
      poolSize = 0;
   }

   public PooledVector(float x, float y, float z) {
      this.x = x;
      this.y = y;
      this.z = z;
   }

   public PooledVector() {
      ;
   }

   @ObfuscatedSignature(
      signature = "(Lqh;)V"
   )
   public PooledVector(PooledVector other) {
      this.x = other.x;
      this.y = other.y;
      this.z = other.z;
   }

   @ObfuscatedName("ad")
   @ObfuscatedSignature(
      signature = "(Lqh;B)V",
      garbageValue = "110"
   )
   public final void set(PooledVector other) {
      this.setComponents(other.x, other.y, other.z);
   }

   @ObfuscatedName("ae")
   @ObfuscatedSignature(
      signature = "(Lqh;B)Z",
      garbageValue = "91"
   )
   final boolean isEqualTo(PooledVector other) {
      // Exact float equality with no tolerance, so a NaN component never matches and 0.0 equals
      // -0.0.
      return other.x == this.x && this.y == other.y && other.z == this.z;
   }

   @ObfuscatedName("ao")
   @ObfuscatedSignature(
      signature = "(FFFI)V",
      garbageValue = "1169986659"
   )
   public final void setComponents(float x, float y, float z) {
      this.x = x;
      this.y = y;
      this.z = z;
   }

   // Sets all three components to zero, as a vector fresh from VectorPool.acquire.
   public final void reset() {
      this.setComponents(0.0F, 0.0F, 0.0F);
   }

   @ObfuscatedName("ax")
   @ObfuscatedSignature(
      signature = "(I)V",
      garbageValue = "1106726003"
   )
   public final void normalize() {
      // For a zero-length vector the factor is infinite, and each component becomes NaN, since 0
      // times infinity is NaN.
      float inverseLength = 1.0F / length(this, (byte)0);
      this.x *= inverseLength;
      this.y *= inverseLength;
      this.z *= inverseLength;
   }

   // Returns this vector to the shared pool while there is room.
   @ObfuscatedName("az")
   @ObfuscatedSignature(
      signature = "(B)V",
      garbageValue = "6"
   )
   public final void release() {
      synchronized(pool) {
         // When the pool is full the vector is simply dropped; with poolSize 99, the test 99 < 99
         // fails.
         if(poolSize < poolCapacity - 1) {
            // Incrementing first and then subtracting one stores at the old poolSize; with size 3
            // it writes pool[3] and leaves the size at 4.
            pool[++poolSize - 1] = this;
         }
      }
   }

   public final String toString() {
      return this.x + ", " + this.y + ", " + this.z;
   }

   @ObfuscatedName("yl")
   @ObfuscatedSignature(
      signature = "(Lqh;Lqh;I)F"
   )
   public static float dot(PooledVector first, PooledVector second, int unused) {
      if(first == null) {
         float firstX = first.x;
         float firstY = first.y;
         float firstZ = first.z;
         float secondX = first.x;
         float secondY = first.y;
         float secondZ = first.z;
         float product = firstX * secondX + firstY * secondY + firstZ * secondZ;
      }

      // Plain dot product; for example, (1,2,3)·(4,5,6) = 4 + 10 + 18 = 32.
      return first.x * second.x + first.y * second.y + first.z * second.z;
   }

   @ObfuscatedName("ah")
   @ObfuscatedSignature(
      signature = "(Ljava/lang/CharSequence;B)Z",
      garbageValue = "96"
   )
   public static boolean isDecimal(CharSequence sequence) {
      return NodeRef.isInteger(sequence, 10);
   }

   @ObfuscatedName("hu")
   @ObfuscatedSignature(
      signature = "(Lqh;B)F"
   )
   public static float length(PooledVector vector, byte unused) {
      // Euclidean length, worked out in double and cast to float; for example, (3,4,0) gives 5.
      float result = (float)Math.sqrt((double)(vector.z * vector.z + vector.x * vector.x + vector.y * vector.y));
      return result;
   }

   @ObfuscatedName("jd")
   @ObfuscatedSignature(
      signature = "(Lqh;FI)V"
   )
   public static void scale(PooledVector vector, float factor, int unused) {
      if(vector == null) {
         float scaleFactor = factor;
         PooledVector target = vector;
         vector.x = target.z * scaleFactor;
         target.y *= scaleFactor;
         target.x = scaleFactor * target.z;
      }

      // Multiplies each component in place, so the caller's vector itself changes.
      vector.x *= factor;
      vector.y *= factor;
      vector.z *= factor;
   }

   @ObfuscatedName("nz")
   @ObfuscatedSignature(
      signature = "(Lqh;Lqh;I)V"
   )
   public static void cross(PooledVector vector, PooledVector other, int unused) {
      if(vector == null) {
         float yz = vector.y * vector.z;
         float xz = vector.x * vector.z;
         float zy = vector.z * vector.y;
         vector.setComponents(xz - yz, zy - xz, yz - zy);
      }

      // All three results are worked out from the old components before setComponents writes any
      // of them, so vector and other may be the same object. For example, (1,0,0) × (0,1,0) gives
      // (0,0,1).
      vector.setComponents(vector.y * other.z - other.y * vector.z, vector.z * other.x - other.z * vector.x, vector.x * other.y - other.x * vector.y);
   }

   @ObfuscatedName("qt")
   @ObfuscatedSignature(
      signature = "(Lqh;Lqh;I)V"
   )
   public static void add(PooledVector vector, PooledVector other, int unused) {
      if(vector == null) {
         float z = vector.z;
         PooledVector target = vector;
         vector.z = target.z + z;
         target.y += target.y;
         target.x = target.z + target.x;
      }

      // Adds other into vector in place, component by component.
      vector.x += other.x;
      vector.y += other.y;
      vector.z += other.z;
   }

   // isEqualTo and setComponents under the names ColorTransform and BitMasks call.
   final boolean sameAs(PooledVector other) {
      return this.isEqualTo(other);
   }

   final void set(float x, float y, float z) {
      this.setComponents(x, y, z);
   }

   // RegionLoader op 3104's name for the decimal number test (NodeRef.isInteger).
   static boolean isNumber(String text) {
      return NodeRef.isInteger(text, 10);
   }
}
