package osrs;

import net.runelite.mapping.ObfuscatedName;

/**
 * A model; TextureOverride keeps the one it came from. Later issues add its members.
 */
@ObfuscatedName("hv")
public class Model extends Renderable implements net.runelite.api.Model {


   /** Its vertices in model units (y grows downward), verticesCount of them. */
   int verticesCount;
   int[] verticesX;
   int[] verticesY;
   int[] verticesZ;

   /**
    * Its outline on the canvas when it stands at local (x, y) on ground tileHeight high, turned by
    * orientation (0 to 2047): the convex hull of its vertices Camera.instance puts on screen (canvas
    * coordinates), or null when none lands there.
    */
   public java.awt.Shape convexHull(int x, int y, int orientation, int tileHeight) {
      // The mask wraps any orientation, negative ones too, into the tables' 0 to 2047.
      int sin = SineTable.table[orientation & 2047];
      int cos = SineTable.cosine[orientation & 2047];
      java.util.List<int[]> points = new java.util.ArrayList<>();

      for(int i = 0; i < this.verticesCount; ++i) {
         // The shift takes the products back down from the scale the sine and cosine tables carry.
         int turnedX = this.verticesZ[i] * sin + this.verticesX[i] * cos >> 16;
         int turnedZ = this.verticesZ[i] * cos - this.verticesX[i] * sin >> 16;
         int[] point = new int[2];
         // A vertex toScreen rejects is left out of the hull.
         if(Camera.instance.toScreen(x + turnedX, tileHeight + this.verticesY[i], y + turnedZ, point)) {
            // Adding the clip origin turns toScreen's position into canvas coordinates.
            points.add(new int[]{Rasterizer2D.clipMinX + point[0], Rasterizer2D.clipMinY + point[1]});
         }
      }

      // No vertex on screen gives null, not an empty shape.
      if(points.isEmpty()) {
         return null;
      }

      // the hull by the monotone chain: points by x then y, a lower and an upper chain
      points.sort((a, b) -> a[0] != b[0]?Integer.compare(a[0], b[0]):Integer.compare(a[1], b[1]));
      // Room for both chains: each pass pushes each point at most once.
      int[][] hull = new int[points.size() * 2][];
      int count = 0;

      // Pass 0 walks left to right for the lower chain, pass 1 right to left for the upper. Each
      // pass pops only back to its own start, so it never removes the other chain's points.
      for(int pass = 0; pass < 2; ++pass) {
         int start = count;

         for(int i = 0; i < points.size(); ++i) {
            int[] point = points.get(pass == 0?i:points.size() - 1 - i);
            // Pops while the cross product of the last two points and this one is not positive,
            // which takes out both turns the wrong way and points in line. The long casts keep the
            // products from overflowing int.
            while(count >= start + 2 && (long)(hull[count - 1][0] - hull[count - 2][0]) * (point[1] - hull[count - 2][1]) - (long)(hull[count - 1][1] - hull[count - 2][1]) * (point[0] - hull[count - 2][0]) <= 0L) {
               --count;
            }

            hull[count++] = point;
         }

         // Drops each chain's last point, which is also the first point of the other chain, so it
         // is not listed twice.
         --count;
      }

      java.awt.Polygon polygon = new java.awt.Polygon();
      // With a single point both passes end at count 0, yet hull[0] holds it, so the polygon still
      // gets that point.
      for(int i = 0; i < Math.max(count, 1); ++i) {
         polygon.addPoint(hull[i][0], hull[i][1]);
      }

      return polygon;
   }

   /** Its height above its base, its reach from its vertical axis and from its origin: calculateBoundsCylinder sets them. */
   int height;
   int xzRadius;
   int xyzMag;

   /** Whether height, xzRadius and xyzMag are up to date with the vertices. */
   boolean boundsValid;

   /** Sets height (the highest vertex; y grows downward), xzRadius and xyzMag from its vertices, unless they are up to date. */
   void calculateBoundsCylinder() {
      // Bounds stay as last worked out until invalidate clears this flag.
      if(this.boundsValid) {
         return;
      }

      this.boundsValid = true;
      this.height = 0;
      this.xzRadius = 0;
      this.xyzMag = 0;

      for(int i = 0; i < this.verticesCount; ++i) {
         int x = this.verticesX[i];
         int y = this.verticesY[i];
         int z = this.verticesZ[i];
         // The largest -y, so a model lying wholly at or below its origin (all y >= 0) keeps
         // height 0.
         this.height = Math.max(this.height, -y);
         // Rounded up so the radius never falls short of a vertex. For example, x 3 and z 4 give
         // 5; x 1 and z 1 give ceil(1.414) = 2.
         this.xzRadius = Math.max(this.xzRadius, (int)Math.ceil(Math.sqrt((double)(x * x + z * z))));
         this.xyzMag = Math.max(this.xyzMag, (int)Math.ceil(Math.sqrt((double)(x * x + y * y + z * z))));
      }
   }

   /**
    * Current only after calculateBoundsCylinder has run since the last invalidate.
    */
   int getXYZMag() {
      return this.xyzMag;
   }

   /** Its faces' alpha, one per face (faceCount of them), or null for all opaque. */
   int faceCount;
   byte[] faceAlphas;
   /** The vertices of each vertex group that animation frames move (indices into the vertex arrays), or null. */
   int[][] vertexGroups;
   /** The model buildAnimatedCopy fills for AnimSequence, reused by every such copy, and the buffer its alpha is copied into. */
   static Model copyTarget = new Model();
   static byte[] alphaBuffer = new byte[0];
   /** The point a frame's transforms work about; AnimSequence resets it before each frame (transform, reading no type, does not use it). */
   static int transformOriginX;
   static int transformOriginY;
   static int transformOriginZ;

   /**
    * A copy of model that an animation can move, model itself left as it was: its own vertices,
    * and its own alpha unless shareAlpha; the rest is shared.
    */
   static Model copyForAnimation(Model model, boolean shareAlpha) {
      // A fresh model each call. A new alpha array is made only when the alpha is copied;
      // shareAlpha or a null faceAlphas passes null.
      return model.buildAnimatedCopy(shareAlpha, new Model(), shareAlpha || model.faceAlphas == null?null:new byte[model.faceCount]);
   }

   /** copyForAnimation, by the name AnimSequence's other frame paths use. */
   static Model prepareAnimationCopy(Model model, boolean shareAlpha) {
      return copyForAnimation(model, shareAlpha);
   }

   Model toAnimatedCopy(boolean shareAlpha) {
      return copyForAnimation(this, shareAlpha);
   }

   /**
    * Fills target with a copy of this model that an animation can move: the vertices copied into
    * target's arrays (grown when short), the alpha shared when shared or else copied into
    * alphaBuffer; the rest shared. Returns target.
    */
   Model buildAnimatedCopy(boolean shared, Model target, byte[] alphaBuffer) {
      target.verticesCount = this.verticesCount;
      // A model with no vertex arrays leaves target's arrays as they were, though verticesCount is
      // already set.
      if(this.verticesX != null) {
         // Arrays are grown only when too short, so a reused target's arrays may be longer than
         // verticesCount; readers must stop at verticesCount.
         if(target.verticesX == null || target.verticesX.length < this.verticesCount) {
            target.verticesX = new int[this.verticesCount];
            target.verticesY = new int[this.verticesCount];
            target.verticesZ = new int[this.verticesCount];
         }

         System.arraycopy(this.verticesX, 0, target.verticesX, 0, this.verticesCount);
         System.arraycopy(this.verticesY, 0, target.verticesY, 0, this.verticesCount);
         System.arraycopy(this.verticesZ, 0, target.verticesZ, 0, this.verticesCount);
      }

      target.faceCount = this.faceCount;
      // Shared, since transform moves vertices and never changes the groups.
      target.vertexGroups = this.vertexGroups;
      if(shared || this.faceAlphas == null) {
         target.faceAlphas = this.faceAlphas;
      } else {
         // The buffer must hold at least faceCount bytes. It becomes target's alpha itself.
         target.faceAlphas = alphaBuffer;
         System.arraycopy(this.faceAlphas, 0, alphaBuffer, 0, this.faceCount);
      }

      // The vertices are new, so bounds left from target's earlier contents are dropped.
      target.invalidate();
      return target;
   }

   /** Its vertices moved: the bounds are worked out again when next asked. */
   void invalidate() {
      this.boundsValid = false;
   }

   /** The rig a maya animation last posed for it (applyMayaFrame, applyMayaBlend, applyRig); Model has no bone weights to move its vertices by. */
   ModelTransform rig;

   /**
    * One transform of a frame: moves the vertices of the vertex groups in group by (dx, dy, dz).
    * What each type does is not shown by any caller, so type is not read.
    */
   void transform(int type, int[] group, int dx, int dy, int dz) {
      // No vertex groups or no group list moves nothing.
      if(this.vertexGroups != null && group != null) {
         for(int label : group) {
            // A label out of range is skipped rather than throwing.
            if(label >= 0 && label < this.vertexGroups.length) {
               // A vertex listed under two labels of group moves twice.
               for(int vertex : this.vertexGroups[label]) {
                  this.verticesX[vertex] += dx;
                  this.verticesY[vertex] += dy;
                  this.verticesZ[vertex] += dz;
               }
            }
         }
      }
   }

   /** Applies frame of skeleton: each of its transforms (as AnimSequence.animateFrame does inline). */
   void applyFrame(Skeleton skeleton, int frame) {
      this.applyMaskedFrame(skeleton, frame, null, false);
   }

   /** Applies frame of skeleton, only the transforms whose vertex groups are in mask when inMask, only the others when not. */
   void applyMaskedFrame(Skeleton skeleton, int frame, int[] mask, boolean inMask) {
      // Frame -1 means no frame: nothing moves and the bounds stay valid.
      if(this.vertexGroups != null && frame != -1) {
         FrameGroup animFrame = skeleton.sprites[frame];
         FrameBase base = animFrame.base;

         for(int t = 0; t < animFrame.transformCount; ++t) {
            int index = animFrame.transformIndices[t];
            // A null mask with inMask false applies every transform; with inMask true it applies
            // none.
            if(inMask == masks(mask, base.transformGroups[index])) {
               this.transform(base.transformTypes[index], base.transformGroups[index], animFrame.translateX[t], animFrame.translateY[t], animFrame.translateZ[t]);
            }
         }

         // Bounds are marked stale even when no transform matched.
         this.invalidate();
      }
   }

   /** Whether any of group's labels is in mask (null masks nothing). */
   private static boolean masks(int[] mask, int[] group) {
      if(mask != null && group != null) {
         for(int label : group) {
            for(int masked : mask) {
               if(label == masked) {
                  return true;
               }
            }
         }
      }

      return false;
   }

   /**
    * Applies frame start of skeleton part way, trans of length, toward frame stop of next: each
    * transform's values go from the start frame's toward the next frame's for the same slot.
    */
   void applyInterpolatedFrame(Skeleton skeleton, int start, Skeleton next, int stop, int trans, int length) {
      // Length 0 would divide by zero below. With no next frame, stop -1 or length 0, the start
      // frame is applied alone.
      if(next == null || stop == -1 || length == 0) {
         this.applyFrame(skeleton, start);
      } else if(this.vertexGroups != null && start != -1) {
         FrameGroup from = skeleton.sprites[start];
         FrameGroup to = next.sprites[stop];
         FrameBase base = from.base;

         for(int t = 0; t < from.transformCount; ++t) {
            int index = from.transformIndices[t];
            int dx = from.translateX[t];
            int dy = from.translateY[t];
            int dz = from.translateZ[t];

            // A transform slot the next frame lacks keeps the start frame's values.
            for(int u = 0; u < to.transformCount; ++u) {
               if(to.transformIndices[u] == index) {
                  // A linear step toward the next frame. For example, dx 10, target 30, trans 1
                  // and length 4 give 10 + 20 * 1 / 4 = 15. Integer division truncates toward
                  // zero.
                  dx += (to.translateX[u] - dx) * trans / length;
                  dy += (to.translateY[u] - dy) * trans / length;
                  dz += (to.translateZ[u] - dz) * trans / length;
                  break;
               }
            }

            // Types and groups come from the start frame's base; the next frame's base is not
            // read.
            this.transform(base.transformTypes[index], base.transformGroups[index], dx, dy, dz);
         }

         this.invalidate();
      }
   }

   /** Poses its skeleton's rig at frame of the maya animation and keeps it (rig). */
   void applyMayaFrame(MayaAnimation animation, int frame) {
      // A skeleton without a rig leaves rig as it was.
      if(animation.skeleton.rig != null) {
         animation.skeleton.rig.apply(animation, frame);
         this.rig = animation.skeleton.rig;
      }
   }

   /** Poses base's rig at frame of the maya animation, only the bones whose flag equals side (ModelTransform.applyFiltered); last is not read. */
   void applyMayaBlend(FrameBase base, MayaAnimation animation, int frame, boolean[] flags, boolean side, boolean last) {
      if(base.rig != null) {
         base.rig.applyFiltered(animation, frame, flags, side);
         this.rig = base.rig;
      }
   }

   /** The maya animation's transforms at frame: applyMayaFrame. */
   void applyMayaTransforms(MayaAnimation animation, int frame) {
      this.applyMayaFrame(animation, frame);
   }

   /** Keeps the posed rig on model (id, the animation's, is not read). */
   static void applyRig(Model model, ModelTransform rig, int id) {
      model.rig = rig;
   }
}
