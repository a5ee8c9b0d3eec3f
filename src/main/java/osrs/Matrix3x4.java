package osrs;

/**
 * An affine transform as four rows of three floats: rows 0 to 2 hold the basis vectors and row 3
 * the translation, the layout Mat4.setFromMatrix reads. It starts as the identity.
 */
public final class Matrix3x4 {
   public float m00 = 1.0F;
   public float m01;
   public float m02;
   public float m10;
   public float m11 = 1.0F;
   public float m12;
   public float m20;
   public float m21;
   public float m22 = 1.0F;
   public float m30;
   public float m31;
   public float m32;

   // Rotates about x in place: each row's (y, z) pair turns by angle radians, the way Mat4's
   // packed constructor turns the (x, y) pairs about z.
   public final void rotateX(float angle) {
      float cos = (float)Math.cos(angle);
      float sin = (float)Math.sin(angle);
      // Column 1 is written first, so its old values are kept for column 2's update. Column 2
      // needs no copy.
      float old01 = this.m01;
      float old11 = this.m11;
      float old21 = this.m21;
      float old31 = this.m31;
      // With angle pi/2, (y, z) = (1, 0) turns to (0, 1).
      this.m01 = old01 * cos - this.m02 * sin;
      this.m02 = this.m02 * cos + old01 * sin;
      this.m11 = old11 * cos - this.m12 * sin;
      this.m12 = this.m12 * cos + old11 * sin;
      this.m21 = old21 * cos - this.m22 * sin;
      this.m22 = this.m22 * cos + old21 * sin;
      // The translation row turns too, so the rotation is about the origin, not about the object's
      // position.
      this.m31 = old31 * cos - this.m32 * sin;
      this.m32 = this.m32 * cos + old31 * sin;
   }

   // Rotates about y in place: each row's (z, x) pair turns by angle radians.
   public final void rotateY(float angle) {
      float cos = (float)Math.cos(angle);
      float sin = (float)Math.sin(angle);
      // Column 2 is written first, so its old values are kept for column 0's update.
      float old02 = this.m02;
      float old12 = this.m12;
      float old22 = this.m22;
      float old32 = this.m32;
      // With angle pi/2, (z, x) = (1, 0) turns to (0, 1).
      this.m02 = old02 * cos - this.m00 * sin;
      this.m00 = this.m00 * cos + old02 * sin;
      this.m12 = old12 * cos - this.m10 * sin;
      this.m10 = this.m10 * cos + old12 * sin;
      this.m22 = old22 * cos - this.m20 * sin;
      this.m20 = this.m20 * cos + old22 * sin;
      this.m32 = old32 * cos - this.m30 * sin;
      this.m30 = this.m30 * cos + old32 * sin;
   }

   // Adds to the translation row.
   public final void translate(float x, float y, float z) {
      // Only row 3 changes, so the move is in parent axes and is not turned by the basis.
      this.m30 += x;
      this.m31 += y;
      this.m32 += z;
   }
}
