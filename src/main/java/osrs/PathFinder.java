/*
 * Finds walking routes on a tile grid by breadth-first flood fill from the start, then turns the
 * result into a short list of waypoints. findPath hands its one reusable PathGrid to computePath.
 * computePath resets the grid, picks one of three fill routines by entity size, and reads back the
 * tile where the fill stopped from the grid's origin fields. Each fill writes per-cell step
 * directions and step counts into that shared grid, and computePath then follows the directions
 * backwards from the end tile to the start. Two static helpers sit alongside: one empties the
 * PathCache state and one lists Direction constants.
 */
package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("kk")
public class PathFinder {
   @ObfuscatedName("ni")
   @ObfuscatedGetter(
      intValue = 877858037
   )
   static int searchCounter;
   /**
    * findPath always searches with element 0, so every call reuses and overwrites the single grid
    * the constructor creates.
    */
   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      signature = "[Lky;"
   )
   PathGrid[] searchStates;

   // The client's path finder (client.field881): one grid of 128 by 128 tiles, the start at its centre.
   PathFinder() {
      this.searchStates = new PathGrid[]{new PathGrid(128, 128)};
   }

   /**
    * Returns the number of waypoints written to pathX and pathY. It returns 0 when the search ends
    * on the start tile, and -1 when no route is found and either approximate is false or no
    * reachable tile lies near the destination. pathY must be at least as long as pathX, and longer
    * routes are cut to pathX.length.
    */
   @ObfuscatedName("ah")
   @ObfuscatedSignature(
      signature = "(IIILkv;Lku;Z[I[IB)I",
      garbageValue = "30"
   )
   public final int findPath(int startX, int startY, int sizeX, ClientSettings strategy, CollisionMap2 collisionMap, boolean approximate, int[] pathX, int[] pathY) {
      return this.computePath(startX, startY, sizeX, strategy, collisionMap, approximate, pathX, pathY, this.searchStates[0]);
   }

   // Breadth-first search for an entity of the given size; each tile records the step it was reached by.
   @ObfuscatedName("an")
   @ObfuscatedSignature(
      signature = "(IIILkv;Lku;Lky;I)Z",
      garbageValue = "-905997927"
   )
   private static boolean floodFillSized(int x, int y, int formerRegion, ClientSettings strategy, CollisionMap2 collisionMap, PathGrid grid) {
      // gridHeight is read from the first column of flags and the width from getSize, so the fill
      // does not assume a square grid.
      int gridWidth = grid.getSize();
      int gridHeight = grid.flags[0].length;
      int[][] costs = grid.getCosts();
      int[][] directions = grid.flags;
      int[] queueX = grid.yQueue;
      int[] queueY = grid.xQueue;
      // Both queue indices advance with & queueMask, which wraps them to 0, so the two queue
      // arrays act as a ring buffer.
      int queueMask = grid.getQueueMask();
      int centerX = gridWidth >> 1;
      int centerY = gridHeight >> 1;
      // baseX and baseY map tiles to grid cells so the start lands on the centre; with a 128-wide
      // grid and startX 3200, baseX is 3136 and the start is cell 64.
      int baseX = x - centerX;
      int baseY = y - centerY;
      // A direction of 0 marks an unvisited cell and is the only state that lets a cell be
      // enqueued; 99 marks the start as visited so it is never queued again.
      directions[centerX][centerY] = 99;
      costs[centerX][centerY] = 0;
      int writeIndex = 0;
      int readIndex = 0;
      queueX[0] = x;
      ++writeIndex;
      queueY[0] = y;
      int[][] collisionFlags = collisionMap.flags;

      // The loop ends when the read index catches the write index, meaning every reachable cell
      // was expanded without an arrival.
      while(writeIndex != readIndex) {
         x = queueX[readIndex];
         y = queueY[readIndex];
         readIndex = readIndex + 1 & queueMask;
         int gridX = x - baseX;
         int gridY = y - baseY;
         // flagX and flagY index collisionMap.flags, whose origin is collisionMap.baseX and baseY
         // rather than the grid's base; every cell tested, including those just past the
         // footprint, must lie inside that array.
         int xOffset = collisionMap.baseX;
         int flagX = x - xOffset;
         int flagY = y - collisionMap.baseY;
         // Arrival is tested when a tile is dequeued, not when queued, so the start is tested
         // first and a start that already satisfies the strategy returns at once with itself as
         // origin.
         if(strategy.hasArrived(x, y)) {
            grid.setOrigin(x, y);
            return true;
         }

         // Every step, straight or diagonal, adds one, so costs hold the BFS step count from the
         // start.
         int cost = costs[gridX][gridY] + 1;
         int step;
         // The entity covers formerRegion tiles per side with (x, y) as its lowest corner.
         // Stepping west needs the new column flagX - 1 clear: its bottom and top cells are tested
         // here with their own masks, and the cells between them in the loop below.
         if(gridX > 0 && directions[gridX - 1][gridY] == 0 && (collisionFlags[flagX - 1][flagY] & 1076101390) == 0 && (collisionFlags[flagX - 1][flagY + formerRegion - 1] & 1076101432) == 0) {
            for(step = 1; step < formerRegion - 1; ++step) {
               if((collisionFlags[flagX - 1][flagY + step] & 1076101438) != 0) {
                  break;
               }
            }

            // The loop completes only with step equal to formerRegion - 1, so this means no
            // interior cell blocked. For formerRegion 2 or less the loop never runs, step stays 1,
            // and the test passes.
            if(step >= formerRegion - 1) {
               queueX[writeIndex] = x - 1;
               queueY[writeIndex] = y;
               writeIndex = writeIndex + 1 & queueMask;
               // Direction 2 records that the cell was entered by moving to x - 1; computePath
               // undoes it with ++currentX.
               directions[gridX - 1][gridY] = 2;
               costs[gridX - 1][gridY] = cost;
            }
         }

         // The footprint's east edge is flagX + formerRegion - 1, so the new column is flagX +
         // formerRegion, and the bound gridX < gridWidth - formerRegion keeps the whole footprint
         // inside the grid after the step.
         if(gridX < gridWidth - formerRegion && directions[gridX + 1][gridY] == 0 && (collisionFlags[formerRegion + flagX][flagY] & 1076101507) == 0 && (collisionFlags[formerRegion + flagX][formerRegion + flagY - 1] & 1076101600) == 0) {
            for(step = 1; step < formerRegion - 1; ++step) {
               if((collisionFlags[formerRegion + flagX][flagY + step] & 1076101603) != 0) {
                  break;
               }
            }

            if(step >= formerRegion - 1) {
               queueX[writeIndex] = x + 1;
               queueY[writeIndex] = y;
               writeIndex = writeIndex + 1 & queueMask;
               directions[gridX + 1][gridY] = 8;
               costs[gridX + 1][gridY] = cost;
            }
         }

         // Moving south tests the new row flagY - 1 from flagX to flagX + formerRegion - 1,
         // corners first and then the interior; direction 1 is undone by ++currentY.
         if(gridY > 0 && directions[gridX][gridY - 1] == 0 && (collisionFlags[flagX][flagY - 1] & 1076101390) == 0 && (collisionFlags[flagX + formerRegion - 1][flagY - 1] & 1076101507) == 0) {
            for(step = 1; step < formerRegion - 1; ++step) {
               if((collisionFlags[flagX + step][flagY - 1] & 1076101519) != 0) {
                  break;
               }
            }

            if(step >= formerRegion - 1) {
               queueX[writeIndex] = x;
               queueY[writeIndex] = y - 1;
               writeIndex = writeIndex + 1 & queueMask;
               directions[gridX][gridY - 1] = 1;
               costs[gridX][gridY - 1] = cost;
            }
         }

         // North mirrors south on row flagY + formerRegion, bounded by gridHeight - formerRegion;
         // direction 4 is undone by --currentY.
         if(gridY < gridHeight - formerRegion && directions[gridX][gridY + 1] == 0 && (collisionFlags[flagX][formerRegion + flagY] & 1076101432) == 0 && (collisionFlags[flagX + formerRegion - 1][formerRegion + flagY] & 1076101600) == 0) {
            for(step = 1; step < formerRegion - 1; ++step) {
               if((collisionFlags[flagX + step][formerRegion + flagY] & 1076101624) != 0) {
                  break;
               }
            }

            if(step >= formerRegion - 1) {
               queueX[writeIndex] = x;
               queueY[writeIndex] = y + 1;
               writeIndex = writeIndex + 1 & queueMask;
               directions[gridX][gridY + 1] = 4;
               costs[gridX][gridY + 1] = cost;
            }
         }

         // Diagonal steps test the new corner cell first, then walk step 1 to formerRegion - 1
         // along both the new column and the new row, covering every cell the footprint gains.
         // With formerRegion 3 that is the corner (flagX-1, flagY-1), then (flagX-1, flagY),
         // (flagX, flagY-1), (flagX-1, flagY+1) and (flagX+1, flagY-1).
         if(gridX > 0 && gridY > 0 && directions[gridX - 1][gridY - 1] == 0 && (collisionFlags[flagX - 1][flagY - 1] & 1076101390) == 0) {
            for(step = 1; step < formerRegion; ++step) {
               if((collisionFlags[flagX - 1][flagY + step - 1] & 1076101438) != 0 || (collisionFlags[flagX + step - 1][flagY - 1] & 1076101519) != 0) {
                  break;
               }
            }

            // Here the loop completes with step equal to formerRegion, one further than for
            // straight steps.
            if(step >= formerRegion) {
               queueX[writeIndex] = x - 1;
               queueY[writeIndex] = y - 1;
               writeIndex = writeIndex + 1 & queueMask;
               // Diagonal directions are the OR of two straight ones: 3 is 2 | 1, 9 is 8 | 1, 6 is
               // 2 | 4 and 12 is 8 | 4, which lets computePath undo them bit by bit.
               directions[gridX - 1][gridY - 1] = 3;
               costs[gridX - 1][gridY - 1] = cost;
            }
         }

         if(gridX < gridWidth - formerRegion && gridY > 0 && directions[gridX + 1][gridY - 1] == 0 && (collisionFlags[flagX + formerRegion][flagY - 1] & 1076101507) == 0) {
            for(step = 1; step < formerRegion; ++step) {
               if((collisionFlags[flagX + formerRegion][flagY + step - 1] & 1076101603) != 0 || (collisionFlags[flagX + step][flagY - 1] & 1076101519) != 0) {
                  break;
               }
            }

            if(step >= formerRegion) {
               queueX[writeIndex] = x + 1;
               queueY[writeIndex] = y - 1;
               writeIndex = writeIndex + 1 & queueMask;
               directions[gridX + 1][gridY - 1] = 9;
               costs[gridX + 1][gridY - 1] = cost;
            }
         }

         if(gridX > 0 && gridY < gridHeight - formerRegion && directions[gridX - 1][gridY + 1] == 0 && (collisionFlags[flagX - 1][flagY + formerRegion] & 1076101432) == 0) {
            for(step = 1; step < formerRegion; ++step) {
               if((collisionFlags[flagX - 1][flagY + step] & 1076101438) != 0 || (collisionFlags[flagX + step - 1][flagY + formerRegion] & 1076101624) != 0) {
                  break;
               }
            }

            if(step >= formerRegion) {
               queueX[writeIndex] = x - 1;
               queueY[writeIndex] = y + 1;
               writeIndex = writeIndex + 1 & queueMask;
               directions[gridX - 1][gridY + 1] = 6;
               costs[gridX - 1][gridY + 1] = cost;
            }
         }

         if(gridX < gridWidth - formerRegion && gridY < gridHeight - formerRegion && directions[gridX + 1][gridY + 1] == 0 && (collisionFlags[flagX + formerRegion][flagY + formerRegion] & 1076101600) == 0) {
            for(step = 1; step < formerRegion; ++step) {
               if((collisionFlags[flagX + step][flagY + formerRegion] & 1076101624) != 0 || (collisionFlags[flagX + formerRegion][flagY + step] & 1076101603) != 0) {
                  break;
               }
            }

            if(step >= formerRegion) {
               queueX[writeIndex] = x + 1;
               queueY[writeIndex] = y + 1;
               writeIndex = writeIndex + 1 & queueMask;
               directions[gridX + 1][gridY + 1] = 12;
               costs[gridX + 1][gridY + 1] = cost;
            }
         }
      }

      // When the queue empties, x and y still hold the last tile dequeued, which becomes the
      // origin; on failure computePath either returns -1 or replaces it with a fallback tile, so
      // this value is not walked to.
      grid.setOrigin(x, y);
      return false;
   }

   /**
    * Same BFS as floodFillSized for a one-tile entity. Each straight step tests only the cell
    * entered, and each diagonal step also tests the two straight neighbours it passes between, so
    * both must be open for the diagonal to be taken.
    */
   @ObfuscatedName("ao")
   @ObfuscatedSignature(
      signature = "(IILkv;Lku;Lky;I)Z",
      garbageValue = "1917928080"
   )
   private static boolean floodFillSingle(int x, int y, ClientSettings strategy, CollisionMap2 collisionMap, PathGrid grid) {
      int gridWidth = grid.getSize();
      int gridHeight = grid.flags[0].length;
      int[][] costs = grid.getCosts();
      int[][] directions = grid.flags;
      int[] queueX = grid.yQueue;
      int[] queueY = grid.xQueue;
      int queueMask = grid.getQueueMask();
      int centerX = gridWidth >> 1;
      int centerY = gridHeight >> 1;
      int baseX = x - centerX;
      int baseY = y - centerY;
      directions[centerX][centerY] = 99;
      costs[centerX][centerY] = 0;
      int writeIndex = 0;
      int readIndex = 0;
      queueX[0] = x;
      ++writeIndex;
      queueY[0] = y;
      int[][] collisionFlags = collisionMap.flags;

      while(writeIndex != readIndex) {
         x = queueX[readIndex];
         y = queueY[readIndex];
         readIndex = readIndex + 1 & queueMask;
         int gridX = x - baseX;
         int gridY = y - baseY;
         int xOffset = collisionMap.baseX;
         int flagX = x - xOffset;
         int flagY = y - collisionMap.baseY;
         if(strategy.hasArrived(x, y)) {
            grid.setOrigin(x, y);
            return true;
         }

         int cost = costs[gridX][gridY] + 1;
         // The straight-step masks depend on the direction of the move; the same mask per side is
         // reused in the diagonal tests below.
         if(gridX > 0 && directions[gridX - 1][gridY] == 0 && (collisionFlags[flagX - 1][flagY] & 1076101384) == 0) {
            queueX[writeIndex] = x - 1;
            queueY[writeIndex] = y;
            writeIndex = writeIndex + 1 & queueMask;
            directions[gridX - 1][gridY] = 2;
            costs[gridX - 1][gridY] = cost;
         }

         // With a one-tile footprint the east bound is gridWidth - 1, the last cell index.
         if(gridX < gridWidth - 1 && directions[gridX + 1][gridY] == 0 && (collisionFlags[flagX + 1][flagY] & 1076101504) == 0) {
            queueX[writeIndex] = x + 1;
            queueY[writeIndex] = y;
            writeIndex = writeIndex + 1 & queueMask;
            directions[gridX + 1][gridY] = 8;
            costs[gridX + 1][gridY] = cost;
         }

         if(gridY > 0 && directions[gridX][gridY - 1] == 0 && (collisionFlags[flagX][flagY - 1] & 1076101378) == 0) {
            queueX[writeIndex] = x;
            queueY[writeIndex] = y - 1;
            writeIndex = writeIndex + 1 & queueMask;
            directions[gridX][gridY - 1] = 1;
            costs[gridX][gridY - 1] = cost;
         }

         if(gridY < gridHeight - 1 && directions[gridX][gridY + 1] == 0 && (collisionFlags[flagX][flagY + 1] & 1076101408) == 0) {
            queueX[writeIndex] = x;
            queueY[writeIndex] = y + 1;
            writeIndex = writeIndex + 1 & queueMask;
            directions[gridX][gridY + 1] = 4;
            costs[gridX][gridY + 1] = cost;
         }

         // The west and south neighbour tests reuse exactly the masks of the west and south
         // straight moves, while the diagonal cell has its own mask.
         if(gridX > 0 && gridY > 0 && directions[gridX - 1][gridY - 1] == 0 && (collisionFlags[flagX - 1][flagY - 1] & 1076101390) == 0 && (collisionFlags[flagX - 1][flagY] & 1076101384) == 0 && (collisionFlags[flagX][flagY - 1] & 1076101378) == 0) {
            queueX[writeIndex] = x - 1;
            queueY[writeIndex] = y - 1;
            writeIndex = writeIndex + 1 & queueMask;
            directions[gridX - 1][gridY - 1] = 3;
            costs[gridX - 1][gridY - 1] = cost;
         }

         if(gridX < gridWidth - 1 && gridY > 0 && directions[gridX + 1][gridY - 1] == 0 && (collisionFlags[flagX + 1][flagY - 1] & 1076101507) == 0 && (collisionFlags[flagX + 1][flagY] & 1076101504) == 0 && (collisionFlags[flagX][flagY - 1] & 1076101378) == 0) {
            queueX[writeIndex] = x + 1;
            queueY[writeIndex] = y - 1;
            writeIndex = writeIndex + 1 & queueMask;
            directions[gridX + 1][gridY - 1] = 9;
            costs[gridX + 1][gridY - 1] = cost;
         }

         if(gridX > 0 && gridY < gridHeight - 1 && directions[gridX - 1][gridY + 1] == 0 && (collisionFlags[flagX - 1][flagY + 1] & 1076101432) == 0 && (collisionFlags[flagX - 1][flagY] & 1076101384) == 0 && (collisionFlags[flagX][flagY + 1] & 1076101408) == 0) {
            queueX[writeIndex] = x - 1;
            queueY[writeIndex] = y + 1;
            writeIndex = writeIndex + 1 & queueMask;
            directions[gridX - 1][gridY + 1] = 6;
            costs[gridX - 1][gridY + 1] = cost;
         }

         if(gridX < gridWidth - 1 && gridY < gridHeight - 1 && directions[gridX + 1][gridY + 1] == 0 && (collisionFlags[flagX + 1][flagY + 1] & 1076101600) == 0 && (collisionFlags[flagX + 1][flagY] & 1076101504) == 0 && (collisionFlags[flagX][flagY + 1] & 1076101408) == 0) {
            queueX[writeIndex] = x + 1;
            queueY[writeIndex] = y + 1;
            writeIndex = writeIndex + 1 & queueMask;
            directions[gridX + 1][gridY + 1] = 12;
            costs[gridX + 1][gridY + 1] = cost;
         }
      }

      // As in floodFillSized, a failed search leaves the last dequeued tile as origin.
      grid.setOrigin(x, y);
      return false;
   }

   @ObfuscatedName("az")
   @ObfuscatedSignature(
      signature = "(IIILkv;Lku;Z[I[ILky;I)I",
      garbageValue = "1289071983"
   )
   private int computePath(int startX, int startY, int sizeX, ClientSettings strategy, CollisionMap2 collisionMap, boolean approximate, int[] pathX, int[] pathY, PathGrid grid) {
      // The fills enqueue only cells whose direction is 0, so the grid is reset before each
      // search.
      grid.reset();
      int gridWidth = grid.getSize();
      int gridHeight = grid.flags[0].length;
      int[][] costs = grid.getCosts();
      int[][] directions = grid.flags;
      // Once the fill is done its queues are free, so they are reused below as the buffer for
      // waypoints gathered while walking back.
      int[] queueX = grid.yQueue;
      int[] queueY = grid.xQueue;
      boolean found;
      // sizeX picks the fill: 1 and 2 have dedicated routines, and every other value goes to the
      // general one with sizeX as the footprint width.
      if(sizeX == 1) {
         found = floodFillSingle(startX, startY, strategy, collisionMap, grid);
      } else if(sizeX == 2) {
         found = floodFillLarge(this, startX, startY, strategy, collisionMap, grid);
      } else {
         found = floodFillSized(startX, startY, sizeX, strategy, collisionMap, grid);
      }

      // These recompute the base the fill used, so cells read below line up with the fill's
      // coordinates.
      int baseX = startX - (gridWidth >> 1);
      int baseY = startY - (gridHeight >> 1);
      // On success originX and originY hold the arrival tile.
      int currentX = grid.originX;
      int currentY = grid.originY;
      if(!found) {
         if(!approximate) {
            return -1;
         }

         // Fall back to the reachable tile closest to the destination area.
         int bestDistance = Integer.MAX_VALUE;
         int bestCost = Integer.MAX_VALUE;
         // Only tiles within 10 of the destination corner on each axis are candidates, a 21 by 21
         // window; reachable cells outside it are ignored.
         int radius = 10;
         // As the distance code reads them, the destination area spans sceneX to sceneX + plane -
         // 1 across and sceneY to sceneY + size - 1 up.
         int destinationX = strategy.sceneX;
         int destinationY = strategy.sceneY;
         int destinationWidth = strategy.plane;
         int destinationHeight = strategy.size;

         for(int candidateX = destinationX - radius; candidateX <= destinationX + radius; ++candidateX) {
            for(int candidateY = destinationY - radius; candidateY <= destinationY + radius; ++candidateY) {
               int gridX = candidateX - baseX;
               int gridY = candidateY - baseY;
               // Reached cells store their step count, so the cost test keeps cells within 99
               // steps, and the bounds test keeps the lookup inside the arrays.
               if(gridX >= 0 && gridY >= 0 && gridX < gridWidth && gridY < gridHeight && costs[gridX][gridY] < 100) {
                  // Each delta is the gap from the candidate to the nearest edge of the
                  // destination area, and 0 inside its span. With the destination at (50, 50),
                  // plane and size 1, and candidate (53, 48): deltaX is 3, deltaY is 2 and
                  // distance is 13.
                  int deltaX = 0;
                  if(candidateX < destinationX) {
                     deltaX = destinationX - candidateX;
                  } else if(candidateX > destinationX + destinationWidth - 1) {
                     deltaX = candidateX - (destinationX + destinationWidth - 1);
                  }

                  int deltaY = 0;
                  if(candidateY < destinationY) {
                     deltaY = destinationY - candidateY;
                  } else if(candidateY > destinationY + destinationHeight - 1) {
                     deltaY = candidateY - (destinationY + destinationHeight - 1);
                  }

                  int distance = deltaX * deltaX + deltaY * deltaY;
                  // The smallest squared distance wins, and ties go to the cheaper cell. With
                  // equal cost the first cell scanned, lowest x then lowest y, is kept because
                  // both tests are strict.
                  if(distance < bestDistance || bestDistance == distance && costs[gridX][gridY] < bestCost) {
                     bestDistance = distance;
                     bestCost = costs[gridX][gridY];
                     currentX = candidateX;
                     currentY = candidateY;
                  }
               }
            }
         }

         // Still MAX_VALUE means no candidate passed the filter, so there is nowhere to walk.
         if(bestDistance == Integer.MAX_VALUE) {
            return -1;
         }
      }

      // Start and end coincide: the start is written to slot 0, but the count returned is 0.
      if(currentX == startX && currentY == startY) {
         pathX[0] = currentX;
         pathY[0] = currentY;
         return 0;
      } else {
         // Walk back to the start, keeping only the tiles where the direction changes.
         int count = 0;
         // From start (10, 10), suppose (11, 11) and (12, 12) were entered with direction 12 and
         // the end (13, 12) with 8. The buffer gets (13, 12), then (12, 12) when 12 differs from
         // 8, and the walk stops at (10, 10). The output is (12, 12), (13, 12), and 2 is returned.
         queueX[count] = currentX;
         queueY[count++] = currentY;
         int previousDirection;
         // Each cell's direction says how it was entered; seeding previousDirection with it stops
         // the end tile being recorded twice.
         int direction = previousDirection = directions[currentX - baseX][currentY - baseY];

         while(currentX != startX || currentY != startY) {
            // A change of direction marks a corner, so only corners are kept; the start is never
            // recorded because the loop exits on reaching it.
            if(direction != previousDirection) {
               previousDirection = direction;
               queueX[count] = currentX;
               queueY[count++] = currentY;
            }

            // Each set bit is undone: 2 means the cell was entered moving to lower x, so the walk
            // steps back with ++currentX, and 8 is the opposite. 1 and 4 work the same way for y,
            // and diagonal values set one bit of each pair, so both axes move.
            if((direction & 2) != 0) {
               ++currentX;
            } else if((direction & 8) != 0) {
               --currentX;
            }

            if((direction & 1) != 0) {
               ++currentY;
            } else if((direction & 4) != 0) {
               --currentY;
            }

            direction = directions[currentX - baseX][currentY - baseY];
         }

         int length = 0;

         // The buffer runs from end to start, so reading it backwards gives waypoints in walking
         // order. When pathX is too short, the earliest waypoints are kept and the tail, including
         // the end tile, is dropped.
         while(count-- > 0) {
            pathX[length] = queueX[count];
            pathY[length++] = queueY[count];
            if(length >= pathX.length) {
               break;
            }
         }

         return length;
      }
   }

   /**
    * Resets all four pieces of PathCache state: the table, the handles and the entries are each
    * emptied through their own call, then count goes to 0.
    */
   @ObfuscatedName("ae")
   @ObfuscatedSignature(
      signature = "(I)V",
      garbageValue = "281856499"
   )
   static void clearCaches() {
      PathCache.table.clear();
      HandleReleaser.release(PathCache.handles);
      CacheCleaner.clean(PathCache.entries);
      PathCache.count = 0;
   }

   /**
    * A fresh array is built on each call, so a caller changing it does not affect later calls; the
    * six constants always come in this order.
    */
   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      signature = "(B)[Ldv;",
      garbageValue = "100"
   )
   static Direction[] getDirections() {
      return new Direction[]{Direction.DEFAULT, Direction.OPTION1, Direction.OPTION2, Direction.OPTION3, Direction.OPTION4, Direction.PRIMARY};
   }

   /**
    * BFS for a two-tile-square entity, matching floodFillSized with formerRegion 2 but with every
    * edge test written out. Straight steps test the two cells of the new edge, and diagonal steps
    * test the three cells the footprint gains.
    */
   @ObfuscatedName("gn")
   @ObfuscatedSignature(
      signature = "(Lkk;IILkv;Lku;Lky;I)Z",
      garbageValue = "-2127081683"
   )
   private static boolean floodFillLarge(PathFinder pathFinder, int x, int y, ClientSettings strategy, CollisionMap2 collisionMap, PathGrid grid) {
      int gridWidth = grid.getSize();
      int gridHeight = grid.flags[0].length;
      int[][] costs = grid.getCosts();
      int[][] directions = grid.flags;
      int[] queueX = grid.yQueue;
      int[] queueY = grid.xQueue;
      int queueMask = grid.getQueueMask();
      int centerX = gridWidth >> 1;
      int centerY = gridHeight >> 1;
      int baseX = x - centerX;
      int baseY = y - centerY;
      directions[centerX][centerY] = 99;
      costs[centerX][centerY] = 0;
      int writeIndex = 0;
      int readIndex = 0;
      queueX[0] = x;
      ++writeIndex;
      queueY[0] = y;
      int[][] collisionFlags = collisionMap.flags;

      while(writeIndex != readIndex) {
         x = queueX[readIndex];
         y = queueY[readIndex];
         readIndex = readIndex + 1 & queueMask;
         int gridX = x - baseX;
         int gridY = y - baseY;
         int xOffset = collisionMap.baseX;
         int flagX = x - xOffset;
         int flagY = y - collisionMap.baseY;
         if(strategy.hasArrived(x, y)) {
            grid.setOrigin(x, y);
            return true;
         }

         int cost = costs[gridX][gridY] + 1;
         if(gridX > 0 && directions[gridX - 1][gridY] == 0 && (collisionFlags[flagX - 1][flagY] & 1076101390) == 0 && (collisionFlags[flagX - 1][flagY + 1] & 1076101432) == 0) {
            queueX[writeIndex] = x - 1;
            queueY[writeIndex] = y;
            writeIndex = writeIndex + 1 & queueMask;
            directions[gridX - 1][gridY] = 2;
            costs[gridX - 1][gridY] = cost;
         }

         // With a two-tile footprint the new east column is flagX + 2, and the bound gridX <
         // gridWidth - 2 keeps both tiles inside the grid after the step.
         if(gridX < gridWidth - 2 && directions[gridX + 1][gridY] == 0 && (collisionFlags[flagX + 2][flagY] & 1076101507) == 0 && (collisionFlags[flagX + 2][flagY + 1] & 1076101600) == 0) {
            queueX[writeIndex] = x + 1;
            queueY[writeIndex] = y;
            writeIndex = writeIndex + 1 & queueMask;
            directions[gridX + 1][gridY] = 8;
            costs[gridX + 1][gridY] = cost;
         }

         if(gridY > 0 && directions[gridX][gridY - 1] == 0 && (collisionFlags[flagX][flagY - 1] & 1076101390) == 0 && (collisionFlags[flagX + 1][flagY - 1] & 1076101507) == 0) {
            queueX[writeIndex] = x;
            queueY[writeIndex] = y - 1;
            writeIndex = writeIndex + 1 & queueMask;
            directions[gridX][gridY - 1] = 1;
            costs[gridX][gridY - 1] = cost;
         }

         if(gridY < gridHeight - 2 && directions[gridX][gridY + 1] == 0 && (collisionFlags[flagX][flagY + 2] & 1076101432) == 0 && (collisionFlags[flagX + 1][flagY + 2] & 1076101600) == 0) {
            queueX[writeIndex] = x;
            queueY[writeIndex] = y + 1;
            writeIndex = writeIndex + 1 & queueMask;
            directions[gridX][gridY + 1] = 4;
            costs[gridX][gridY + 1] = cost;
         }

         // South-west gains (flagX - 1, flagY), the corner (flagX - 1, flagY - 1) and (flagX,
         // flagY - 1), each tested against its own mask.
         if(gridX > 0 && gridY > 0 && directions[gridX - 1][gridY - 1] == 0 && (collisionFlags[flagX - 1][flagY] & 1076101438) == 0 && (collisionFlags[flagX - 1][flagY - 1] & 1076101390) == 0 && (collisionFlags[flagX][flagY - 1] & 1076101519) == 0) {
            queueX[writeIndex] = x - 1;
            queueY[writeIndex] = y - 1;
            writeIndex = writeIndex + 1 & queueMask;
            directions[gridX - 1][gridY - 1] = 3;
            costs[gridX - 1][gridY - 1] = cost;
         }

         if(gridX < gridWidth - 2 && gridY > 0 && directions[gridX + 1][gridY - 1] == 0 && (collisionFlags[flagX + 1][flagY - 1] & 1076101519) == 0 && (collisionFlags[flagX + 2][flagY - 1] & 1076101507) == 0 && (collisionFlags[flagX + 2][flagY] & 1076101603) == 0) {
            queueX[writeIndex] = x + 1;
            queueY[writeIndex] = y - 1;
            writeIndex = writeIndex + 1 & queueMask;
            directions[gridX + 1][gridY - 1] = 9;
            costs[gridX + 1][gridY - 1] = cost;
         }

         if(gridX > 0 && gridY < gridHeight - 2 && directions[gridX - 1][gridY + 1] == 0 && (collisionFlags[flagX - 1][flagY + 1] & 1076101438) == 0 && (collisionFlags[flagX - 1][flagY + 2] & 1076101432) == 0 && (collisionFlags[flagX][flagY + 2] & 1076101624) == 0) {
            queueX[writeIndex] = x - 1;
            queueY[writeIndex] = y + 1;
            writeIndex = writeIndex + 1 & queueMask;
            directions[gridX - 1][gridY + 1] = 6;
            costs[gridX - 1][gridY + 1] = cost;
         }

         if(gridX < gridWidth - 2 && gridY < gridHeight - 2 && directions[gridX + 1][gridY + 1] == 0 && (collisionFlags[flagX + 1][flagY + 2] & 1076101624) == 0 && (collisionFlags[flagX + 2][flagY + 2] & 1076101600) == 0 && (collisionFlags[flagX + 2][flagY + 1] & 1076101603) == 0) {
            queueX[writeIndex] = x + 1;
            queueY[writeIndex] = y + 1;
            writeIndex = writeIndex + 1 & queueMask;
            directions[gridX + 1][gridY + 1] = 12;
            costs[gridX + 1][gridY + 1] = cost;
         }
      }

      // As in the other fills, the last dequeued tile is stored as origin on failure.
      grid.setOrigin(x, y);
      return false;
   }
}
