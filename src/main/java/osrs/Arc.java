/*
 * Moves a point along the circle through a start, middle and end point, with height interpolated
 * linearly. The constructor intersects the perpendicular bisectors of the two chords to find the
 * centre, then takes start and end angles with atan2. getX and getY read the progress fraction
 * inherited from Shape2 and place the point that far between the two angles. If the three points
 * are collinear, the centre becomes the end point and the radius stays zero, so every position is
 * the end point.
 */
package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("ti")
public final class Arc extends Shape2 {
   @ObfuscatedName("ad")
   private double radius = 0.0D;
   @ObfuscatedName("ae")
   private double endAngle = 0.0D;
   @ObfuscatedName("ah")
   @ObfuscatedGetter(
      intValue = -693478239
   )
   private int endHeight = 0;
   @ObfuscatedName("an")
   private double startAngle = 0.0D;
   @ObfuscatedName("ao")
   private double centerY = 0.0D;
   @ObfuscatedName("ay")
   @ObfuscatedGetter(
      intValue = 787504179
   )
   private int startHeight = 0;
   @ObfuscatedName("az")
   private double centerX = 0.0D;

   public Arc(int startX, int startY, int startHeight, int endX, int endY, int endHeight, int midX, int midY, int startCycle, int endCycle) {
      super(startCycle, endCycle);
      this.startHeight = startHeight;
      this.endHeight = endHeight;
      // Cross-multiplied slopes are compared to avoid dividing by zero. Example: (0,0), (1,1),
      // (2,2) give 1*1 == 1*1, so they are collinear.
      if((endY - midY) * (midX - startX) == (endX - midX) * (midY - startY)) {
         // the three points are collinear, so there is no circle through them
         this.centerX = (double)endX;
         this.centerY = (double)endY;
      } else {
         // Midpoints of chord start-mid and chord mid-end. Each bisector passes through its
         // chord's midpoint.
         double firstMidX = (float)(midX + startX) / 2.0D;
         double firstMidY = (float)(startY + midY) / 2.0D;
         double secondMidX = (float)(endX + midX) / 2.0D;
         double secondMidY = (float)(endY + midY) / 2.0D;
         // Each bisector's slope is the negated reciprocal of its chord's slope. A horizontal
         // chord divides by zero here, but the branches below never use that slope.
         double firstSlope = -((double)(midX - startX)) / (double)(midY - startY);
         double secondSlope = -((double)(endX - midX)) / (double)(endY - midY);
         if(midY == startY) {
            // the first bisector is vertical
            this.centerX = firstMidX;
            this.centerY = secondMidY + secondSlope * (this.centerX - secondMidX);
         } else if(endY == midY) {
            // the second bisector is vertical
            this.centerX = secondMidX;
            this.centerY = firstMidY + firstSlope * (this.centerX - firstMidX);
         } else {
            // Solves firstMidY + firstSlope*(x - firstMidX) = secondMidY + secondSlope*(x -
            // secondMidX) for x. Example: start (0,0), mid (1,1), end (2,0) give slopes -1 and 1,
            // so x = (0.5 - 2 - 0.5) / -2 = 1 and y = 0. The centre is (1,0) with radius 1.
            this.centerX = (secondMidY + (firstMidX * firstSlope - secondSlope * secondMidX) - firstMidY) / (firstSlope - secondSlope);
            this.centerY = firstMidY + firstSlope * (this.centerX - firstMidX);
         }
         this.radius = Math.sqrt(Math.pow(this.centerX - (double)startX, 2.0D) + Math.pow(this.centerY - (double)startY, 2.0D));
         this.startAngle = Math.atan2((double)startY - this.centerY, (double)startX - this.centerX);
         double midAngle = Math.atan2((double)midY - this.centerY, (double)midX - this.centerX);
         this.endAngle = Math.atan2((double)endY - this.centerY, (double)endX - this.centerX);
         // atan2 returns angles in (-pi, pi]. In the example, start pi, mid pi/2 and end 0 already
         // bracket the middle. If start is 3pi/4, mid pi and end -3pi/4, then end gains 2pi and
         // becomes 5pi/4, which puts pi between them.
         boolean midBetween = this.startAngle <= midAngle && midAngle <= this.endAngle || this.endAngle <= midAngle && midAngle <= this.startAngle;
         if(!midBetween) {
            // sweep the other way round so the arc passes through the middle point
            this.endAngle += 3.141592653589793D * (double)(this.startAngle - this.endAngle > 0.0D?2:-2);
         }

      }
   }

   @Override
   @ObfuscatedName("ah")
   @ObfuscatedSignature(
      signature = "(I)I",
      garbageValue = "1800401881"
   )
   public final int getX() {
      // The angle is linear in progress, so progress 0 gives the start angle and 1 gives the end
      // angle. The result is rounded to the nearest int.
      double progress = this.progress;
      double angle = this.startAngle + progress * (this.endAngle - this.startAngle);
      return (int)Math.round(this.centerX + this.radius * Math.cos(angle));
   }

   @Override
   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      signature = "(I)I",
      garbageValue = "634007463"
   )
   public final int getY() {
      double progress = this.progress;
      double angle = (this.endAngle - this.startAngle) * progress + this.startAngle;
      return (int)Math.round(this.centerY + this.radius * Math.sin(angle));
   }

   @Override
   @ObfuscatedName("az")
   @ObfuscatedSignature(
      signature = "(B)I",
      garbageValue = "7"
   )
   public final int getSweep() {
      // Height is linear in progress, not in angle. Example: heights 100 to 200 at progress 0.25
      // give 125.
      double progress;
      return (int)Math.round((progress = this.progress) * (double)(this.endHeight - this.startHeight) + (double)this.startHeight);
   }
}
