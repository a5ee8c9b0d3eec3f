package osrs;

import java.util.HashMap;

import net.runelite.api.events.AnimationChanged;
import net.runelite.api.events.GraphicChanged;
import net.runelite.api.events.OverheadTextChanged;
import net.runelite.mapping.ObfuscatedName;

/**
 * An actor in a world view, drawn by the scene (the base of Npc and Player): its scene position
 * and facing, the sequences it turns and walks with, its path, overhead text, hit splats, health
 * bars and tint. Also holds static methods that several areas call under this name.
 */
@ObfuscatedName("da")
public class Actor extends Renderable {
   /** Set while an update packet is read; animation changes are then kept in pendingFlags. */
   static boolean updating;
   /** The actor between prepare and flush (FacingMode.updateFacing). */
   static Actor current;

   /** The view it stands in, and whether it is there (a client reset clears it). */
   ClientSlot worldView;
   boolean active = true;
   /** Its position in scene units (128 a tile; a tile's centre is 128 * tile + 64). */
   int sceneX;
   int sceneY;
   /** Its facing and the facing it turns to, 0 to 2047, and the step it turns by per call. */
   int angle;
   int targetAngle;
   /**
    * A turn step of 32 makes a half turn of 1024 take 32 calls.
    */
   int turnRate = 32;
   int turnCounter;
   /** A facing kept while idle, or -1. */
   int fixedAngle = -1;
   /** Turn at once instead of over several calls. */
   boolean snapFacing;
   /** The actor it faces: below 65536 a view's players, else its npcs (65536 subtracted); -1 none. */
   int interactIndex = -1;
   boolean interactFlagged;
   /** The tile it faces while idle, or -1. */
   int targetTileX = -1;
   int targetTileZ = -1;
   /** The sequence playing and the one it should play next. */
   int currentSeq = -1;
   int targetSeq = -1;
   // Movement sequences; a Player copies them from its movementTemplate (WorldViewStore.copyHeader).
   int idleSequence = -1;
   int turnLeftSequence = -1;
   int turnRightSequence = -1;
   int walkSequence = -1;
   int walkBackSequence = -1;
   int walkLeftSequence = -1;
   int walkRightSequence = -1;
   int runSequence = -1;
   int runBackSequence = -1;
   int runLeftSequence = -1;
   int runRightSequence = -1;
   int crawlSequence = -1;
   int crawlBackSequence = -1;
   int crawlLeftSequence = -1;
   int crawlRightSequence = -1;
   int idleRotateLeftSequence = -1;
   int idleRotateRightSequence = -1;
   /** The animation playing (-1 none), its frame state and start delay (Animations.play). */
   int animId = -1;
   int frame;
   int frameCycle;
   int frameDelay;
   int frameStep;
   /** Bit 2: an animation change waits to be posted by postUpdate. */
   int pendingFlags;
   /** The path it walks: tile x, y and move type per step, pathX[0] the head; pathSteps queued steps. */
   int[] pathX = new int[10];
   int[] pathY = new int[10];
   FacingMode[] pathTypes = new FacingMode[10];
   /**
    * ActorProcessing.step moves toward index pathSteps - 1 and drops that step once it is reached;
    * there are ten slots at most.
    */
   int pathSteps;
   int pauseTicks;
   /** An exact move from start to end tile over the two cycles, then facing exactDirection. */
   int exactStartX;
   int exactStartY;
   int exactEndX;
   int exactEndY;
   int exactStartCycle;
   int exactEndCycle;
   int exactDirection;
   /** 0: exact move tiles are view-relative; 1: relative to the path head. */
   int movementMode;
   int stepCounter;
   // Written only by the garbled copy of the exact-move block in PlayerSync.readAddons (a dead branch).
   int lerpStartX;
   int lerpStartY;
   int lerpEndX;
   int lerpEndY;
   int projectedStartX;
   int projectedStartY;
   int projectedEndX;
   int projectedEndY;
   int pathStartX;
   int pathOffsetX;
   int pathOffsetY;
   int lerpCounter;
   int[] altPathX = new int[10];
   int[] altPathY = new int[10];
   /** The spot effect shown on it (-1 none) and the effects attached by slot (slot -> {id, high, low}). */
   int graphic = -1;
   /**
    * Keyed by the boxed slot number, so a later effect in the same slot replaces the earlier one.
    */
   final HashMap attachedEffects = new HashMap();
   /** Overhead text and how it is drawn: effect, colour (or per-character colours), cycles left. */
   String overheadText;
   int overheadEffect;
   int overheadColor;
   int[] overheadColors;
   int overheadCycle;
   boolean autoChat;
   boolean chatHidden;
   /** The cycle its last update was read in (PlayerSync's postUpdate); names show for actors updated this cycle. */
   int lastUpdateCycle;
   /** Its height, read times -370925785 (getDefaultHeight): 200 by default. */
   int logicalHeight = 200 * -452632425;
   /** Four hit splat slots: types, values, second type and value, and the cycle each ends. */
   int[] hitSplatTypes = new int[4];
   int[] hitSplatValues = new int[4];
   int[] secondaryHitSplatTypes = new int[4];
   int[] secondaryHitSplatValues = new int[4];
   /**
    * Starting at -1 lets addHit take any slot for a cycle of -1 or more.
    */
   int[] hitSplatCycles = {-1, -1, -1, -1};
   /** Health bars (QueueNode), one per bar definition. */
   LinkedNodeList healthBars = new LinkedNodeList();
   /** A colour tint between the two cycles. */
   int tintStart;
   int tintEnd;
   byte tintHue;
   byte tintSaturation;
   byte tintLightness;
   byte tintAmount;

   // Queues the group's bytes to be written to the handle's store by the disk thread.
   static void writeGroup(int group, byte[] data, RequestHandle handle) {
      DiskRequest request = new DiskRequest();
      // Type 0 asks the disk thread to write data under key group; the array is handed over as it
      // is, not copied, so leave it unchanged afterwards.
      request.type = 0;
      request.key = group;
      request.data = data;
      request.handle = handle;
      DiskWorker.submit(request);
   }

   /** The height its overhead text and bars are placed at. */
   final int getDefaultHeight() {
      return this.logicalHeight * -370925785;
   }

   final boolean isActive() {
      return this.active;
   }

   // Its position in scene units and its view's plane (the camera follows an actor by them).
   final int getX() {
      return this.sceneX;
   }

   final int getY() {
      return this.sceneY;
   }

   final int getPlane() {
      // Needs worldView to be set: a null view throws here.
      return this.worldView.plane;
   }

   /** Its position in the view as a WorldTile in scene units; x is stored as readers decode it (times -556958301). */
   final WorldTile getTile(ClientSlot view) {
      return new WorldTile(view.plane, this.sceneX * -135553525, this.sceneY);
   }

   /** Forgets what it was doing: its path, facing target, animation and overhead text. */
   final void reset() {
      // Position, sequences, splats, bars and tint are left as they are.
      this.pathSteps = 0;
      this.interactIndex = -1;
      this.animId = -1;
      this.overheadText = null;
   }

   /** Makes the actor current for FacingMode.updateFacing; flush ends it. */
   static void prepare(Actor actor) {
      current = actor;
   }

   static void flush() {
      current = null;
   }

   /** The idle facing request is done once turned to: the target tile is dropped. */
   final void resetIdle() {
      this.targetTileX = -1;
      this.targetTileZ = -1;
   }

   /** The facing was set outright, so it matches its target: the turn counter restarts. */
   final void onOrientationChanged() {
      this.turnCounter = 0;
   }

   final void onOverheadTextChanged() {
      // Posted at once, unlike animation changes, which wait while an update is read.
      client.runningClient.getCallbacks().post(new OverheadTextChanged(this, this.overheadText));
   }

   /** markGraphicDirty under the name PlayerSync calls it by. */
   final void onEffectChanged() {
      this.markGraphicDirty();
   }

   final void markGraphicDirty() {
      GraphicChanged event = new GraphicChanged();
      event.setActor(this);
      client.runningClient.getCallbacks().post(event);
   }

   /** Its animation changed: posted now, or by postUpdate while events are deferred. */
   final void markAnimationDirty() {
      // Bit 2 stays set until postUpdate, so several changes during one update post a single
      // event.
      this.pendingFlags |= 2;
      if(!updating) {
         this.postUpdate();
      }
   }

   /** Posts what was deferred while the update was read. */
   final void postUpdate() {
      // Stamped on every call, even when nothing is pending.
      this.lastUpdateCycle = client.gameCycle;
      if((this.pendingFlags & 2) != 0) {
         // The bit is cleared before posting, so a repeated call posts nothing.
         this.pendingFlags &= ~2;
         AnimationChanged event = new AnimationChanged();
         event.setActor(this);
         client.runningClient.getCallbacks().post(event);
      }
   }

   /**
    * Puts a hit splat in a free slot (one whose end cycle has passed), else in the one that ends
    * first. It shows from cycle + delay for its definition's duration.
    */
   final void addHit(int type, int value, int secondType, int secondValue, int cycle, int delay) {
      // Starts at slot 0; when no slot is free, the loop keeps the one with the earliest end
      // cycle.
      int slot = 0;
      for(int i = 0; i < 4; ++i) {
         // A free slot wins at once, so the lowest free index is taken.
         if(this.hitSplatCycles[i] <= cycle) {
            slot = i;
            break;
         }

         // Only a strictly earlier end replaces the choice, so among equal end cycles the first
         // slot stays.
         if(this.hitSplatCycles[i] < this.hitSplatCycles[slot]) {
            slot = i;
         }
      }

      this.hitSplatTypes[slot] = type;
      this.hitSplatValues[slot] = value;
      this.secondaryHitSplatTypes[slot] = secondType;
      this.secondaryHitSplatValues[slot] = secondValue;
      // A negative type loads no definition and ends at cycle + delay. Example: cycle 100, delay
      // 10 and width 70 end at 180.
      this.hitSplatCycles[slot] = cycle + delay + (type >= 0 ? Camera.loadConfigDefinition(type).width : 0);
   }

   /** Adds an update to the bar of that definition, making the bar if the actor has none. */
   final void addHealthBar(int barType, int cycle, int duration, int delay, int health, int nextHealth) {
      HealthBarDefinition definition = CacheUtils.loadDefinition(barType);
      QueueNode bar = null;
      // Bars are matched with ==, so a bar is found only when loadDefinition hands back the same
      // object for the same id.
      for(QueueNode node = (QueueNode)LinkedNodeList.nextFrom(this.healthBars, null); node != null; node = (QueueNode)this.healthBars.next()) {
         if(node.context == definition) {
            bar = node;
            break;
         }
      }

      if(bar == null) {
         bar = new QueueNode(definition);
         // A new bar goes last; existing bars keep their order.
         this.healthBars.addLast(bar);
      }

      // The update starts at cycle + delay, not at cycle.
      QueueNode.insert(bar, cycle + delay, duration, health, nextHealth);
   }

   static void removeHealthBar(Actor actor, int barType) {
      HealthBarDefinition definition = CacheUtils.loadDefinition(barType);
      for(QueueNode node = (QueueNode)LinkedNodeList.nextFrom(actor.healthBars, null); node != null; node = (QueueNode)actor.healthBars.next()) {
         if(node.context == definition) {
            // Only the first match is unlinked; addHealthBar keeps at most one bar per definition.
            HashNode.unlink(node);
            return;
         }
      }
   }

   final void addAttachedEffect(int slot, int effect, int high, int low) {
      this.attachedEffects.put(slot, new int[]{effect, high, low});
   }

   // The same four under the names SortableComparator.readEntityUpdates calls them by.
   final void applyHit(int slot, int effect, int high, int low) {
      this.addAttachedEffect(slot, effect, high, low);
   }

   final void addRecord(int type, int value, int secondType, int secondValue, int cycle, int delay) {
      this.addHit(type, value, secondType, secondValue, cycle, delay);
   }

   final void applyEffect(int barType, int cycle, int duration, int delay, int health, int nextHealth) {
      this.addHealthBar(barType, cycle, duration, delay, health, nextHealth);
   }

   static void removeEffect(Actor actor, int barType) {
      removeHealthBar(actor, barType);
   }

   // The game cycle the actor was last put in the scene to draw (StopWatch.addVisibleEntities).
   int lastDrawCycle;
   // Whether the actor is moving, handed to the scene with it (StopWatch.addVisibleEntities).
   boolean moving;
}
