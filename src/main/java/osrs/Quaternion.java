/*
 * Holds a rotation as four float components and builds it from Euler angles or from an axis and
 * angle, with a fixed-size pool for handing back temporary instances. Euler construction composes
 * three single-axis rotations through multiply, obtaining one temporary and releasing it to the
 * pool afterwards. The same class hosts the client script interpreter: a server packet or a widget
 * event builds an argument array, runScriptEvent looks up the script, and runScript executes its
 * instruction array. The interpreter keeps its stacks, locals, call frames and pending actions in
 * static fields shared across runs, and its finally block flushes the pending actions and cleanup
 * work after every run, including failed ones.
 */
package osrs;

import net.runelite.api.events.VarClientIntChanged;
import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("qa")
public final class Quaternion {

   /**
    * Together the four components form the rotation: w is the scalar part, 1 after setIdentity and
    * cos(angle/2) after setAxisAngleOf, while x, y and z carry the axis scaled by sin(angle/2).
    */
   @ObfuscatedName("ad")
   float y;
   @ObfuscatedName("ae")
   float w;
   @ObfuscatedName("an")
   float z;
   @ObfuscatedName("ao")
   float x;
   /**
    * Capacity of the pool array. Because release only stores while poolCount is below poolSize -
    * 1, at most 99 instances are ever kept.
    */
   @ObfuscatedName("ah")
   @ObfuscatedGetter(
      intValue = -1504367069
   )
   private static int poolSize;
   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      signature = "[Lqa;"
   )
   static Quaternion[] pool;
   /**
    * Number of occupied pool slots; release writes to index poolCount and then increments it, so
    * slots 0 to poolCount - 1 are filled.
    */
   @ObfuscatedName("az")
   @ObfuscatedGetter(
      intValue = -457814417
   )
   static int poolCount;

   static {
      poolSize = 100;
      pool = new Quaternion[0];
      pool = new Quaternion[poolSize];
      poolCount = 0;
      new Quaternion();
   }

   /**
    * Starts as the identity rotation, so an instance created here rotates nothing until it is set.
    */
   Quaternion() {
      this.setIdentity();
   }

   public Quaternion(float yaw, float pitch, float roll) {
      this.setEulerAngles(yaw, pitch, roll);
   }

   /**
    * Hands out an instance through ISAACCipher.obtainQuaternion; callers such as setEulerAngles
    * give it back with release once they are done with it.
    */
   @ObfuscatedName("tf")
   @ObfuscatedSignature(
      signature = "()Lqa;"
   )
   public static Quaternion obtain() {
      return ISAACCipher.obtainQuaternion();
   }

   /**
    * Computes the product left * right and stores it in left, leaving right unchanged; all four
    * results are held in locals first because each formula still needs left's old components. With
    * left as the identity (w 1, others 0), the formulas reduce to right.x, right.y, right.z and
    * right.w, so left becomes a copy of right. The int argument is not read.
    */
   @ObfuscatedName("sa")
   @ObfuscatedSignature(
      signature = "(Lqa;Lqa;I)V"
   )
   public static void multiply(Quaternion left, Quaternion right, int unused) {
      float newX = left.x * right.w + left.w * right.x + right.y * left.z - left.y * right.z;
      float newY = right.z * left.x + right.w * left.y - right.x * left.z + left.w * right.y;
      float newZ = right.w * left.z + left.y * right.x - right.y * left.x + left.w * right.z;
      float newW = left.w * right.w - right.x * left.x - left.y * right.y - right.z * left.z;
      left.setComponents(newX, newY, newZ, newW);
   }

   /**
    * Returns this instance to the pool unless the pool is full, in which case it is simply
    * dropped. With poolCount at 98 it is stored at pool[98] and the count becomes 99; a further
    * release finds 99 < 99 false and keeps nothing.
    */
   @ObfuscatedName("ah")
   @ObfuscatedSignature(
      signature = "(I)V",
      garbageValue = "1473805285"
   )
   public final void release() {
      // The lock covers both the count check and the slot write, so two threads releasing at once
      // cannot claim the same slot.
      synchronized(pool) {
         if (poolCount < poolSize - 1) {
            pool[++poolCount - 1] = this;
         }

      }
   }

   @ObfuscatedName("an")
   @ObfuscatedSignature(
      signature = "(I)V",
      garbageValue = "-476969734"
   )
   final void setIdentity() {
      this.z = 0.0F;
      this.y = 0.0F;
      this.x = 0.0F;
      this.w = 1.0F;
   }

   @ObfuscatedName("ao")
   private void setAxisAngleFields(float axisX, float axisY, float axisZ, float angle) {
      float sinHalfAngle = (float)Math.sin((double)(0.5F * angle));
      float cosHalfAngle = (float)Math.cos((double)(0.5F * angle));
      this.y = axisX * sinHalfAngle;
      this.z = axisY * sinHalfAngle;
      this.y = axisZ * sinHalfAngle;
      this.x = cosHalfAngle;
   }

   @ObfuscatedName("ad")
   @ObfuscatedSignature(
      signature = "(FFFI)V",
      garbageValue = "-29318803"
   )
   public final void setEulerAngles(float yaw, float pitch, float roll) {
      // Yaw about the Y axis is written into this first, then pitch about X and roll about Z are
      // multiplied on the right, giving Ry * Rx * Rz. Changing this order changes the resulting
      // rotation.
      setAxisAngleOf(this, 0.0F, 1.0F, 0.0F, yaw, 1523709540);
      Quaternion rotation = ISAACCipher.obtainQuaternion();
      setAxisAngleOf(rotation, 1.0F, 0.0F, 0.0F, pitch, 1583250266);
      multiply(this, rotation, 2146504528);
      setAxisAngleOf(rotation, 0.0F, 0.0F, 1.0F, roll, 914219554);
      multiply(this, rotation, 2132445121);
      // The temporary goes back to the pool here; skipping this leaves the pool with one fewer
      // reusable instance.
      rotation.release();
   }

   @ObfuscatedName("az")
   @ObfuscatedSignature(
      signature = "(FFFFI)V",
      garbageValue = "-987345796"
   )
   private void setComponents(float x, float y, float z, float w) {
      this.x = x;
      this.y = y;
      this.z = z;
      this.w = w;
   }

   /**
    * Public entry that writes the axis-angle rotation into this instance through setAxisAngleOf.
    */
   @ObfuscatedName("qv")
   public final void setAxisAngle(float axisX, float axisY, float axisZ, float angle) {
      setAxisAngleOf(this, axisX, axisY, axisZ, angle, 1523709540);
   }

   /**
    * Folds the components with a multiplier of 31 in float arithmetic and truncates to int only at
    * the end. For the identity: 0 + 31 = 31, then 0 + 31*31 = 961, then 0 + 31*961 = 29791, and
    * finally (int)(1 + 29791*31) = 923522.
    */
   public final int hashCode() {
      float hash = this.x + 31.0F;
      hash = this.y + 31.0F * hash;
      hash = this.z + 31.0F * hash;
      return (int)(this.w + hash * 31.0F);
   }

   public final String toString() {
      return "" + this.x + "," + this.y + "," + this.z + "," + this.w;
   }

   /**
    * Components are compared with exact float equality, so a quaternion holding a NaN component is
    * never equal to any quaternion, itself included.
    */
   public final boolean equals(Object other) {
      if (!(other instanceof Quaternion)) {
         return false;
      } else {
         Quaternion quat = (Quaternion)other;
         return this.x == quat.x && this.y == quat.y && quat.z == this.z && quat.w == this.w;
      }
   }

   // Runs the script the event's first argument names (its other arguments are the script's); a
   // script id with no script runs nothing.
   static void runScriptEvent(WidgetEvent event, int maxOps, int warnOps) {
      ChatCommands script = ClanMemberLeaveEntry.loadItemDef((Integer)event.args[0]);
      if (script != null) {
         runScript(event, script, maxOps, warnOps);
      }
   }

   // The server's run-script packet (client.handlePacket): the script id, a string of one letter
   // per argument ('s' a string, else an int) and the arguments; the script runs at once.
   static void runServerScript(Buffer buffer) {
      int id = buffer.readInt();
      String types = buffer.readString();
      Object[] args = new Object[types.length() + 1];
      // Slot 0 always holds the script id. For a type string of n letters the array gets n + 1
      // entries; "is" reads an int into args[1] and then a string into args[2].
      args[0] = id;
      for (int i = 1; i < args.length; ++i) {
         args[i] = types.charAt(i - 1) == 's' ? buffer.readString() : (Object)buffer.readInt();
      }

      WidgetEvent event = new WidgetEvent();
      event.args = args;
      // A warnOps of 0 turns off the slow-script warning in runScript's finally block, so only the
      // 5000000-op limit applies.
      runScriptEvent(event, 5000000, 0);
   }

   // Runs a client script for the given event, failing once maxOps instructions have been executed.
   @ObfuscatedName("az")
   @ObfuscatedSignature(
      signature = "(Ldf;Ldm;III)V"
   )
   static void runScript(WidgetEvent event, ChatCommands initialScript, int maxOps, int warnOps) {
      client.method2173(initialScript);
      ChatCommands script = initialScript;
      Object[] args = event.args;
      // ClientState.resetCounter serves as the int stack pointer and QueueNode.counter as the
      // string stack pointer; both start empty for each run.
      ClientState.resetCounter = 0;
      QueueNode.counter = 0;
      // client.field698 is kept equal to pc throughout the run, including after jumps and returns.
      client.field698 = -1;
      // pc starts at -1 because the fetch loop increments it before reading, so the first
      // instruction read is at 0.
      int pc = -1;
      int[] instructions = initialScript.instructions;
      int[] intOperands = initialScript.intOperands;
      int opcode = -1;
      ScriptStack.callDepth = 0;
      ScriptStack.cleanupPending = false;
      boolean failed = false;
      int opCount = 0;

      try {
         // Locals are sized by the script's own counts. Arguments are split by type into separate
         // arrays in their original order, so args [id, 5, "a", 7] give int locals [5, 7] and
         // string locals ["a"]. Arguments that are neither Integer nor String are skipped.
         IntLocals.values = new int[script.intVarCount];
         int intIndex = 0;
         StringLocals.values = new String[script.stringVarCount];
         int stringIndex = 0;

         // these integer arguments are placeholders for fields of the triggering event
         for(int i = 1; i < args.length; ++i) {
            if (args[i] instanceof Integer) {
               int value = (Integer)args[i];
               // Values from -2147483647 up to -2147483638 each select one event field, in this
               // order: eventArg, eventTarget, source id, slot, source childIndex, target id,
               // target childIndex, param1, param2, param3. A null source or target gives -1, and
               // any other int is passed through unchanged.
               if (value == -2147483647) {
                  value = event.eventArg;
               }

               if (value == -2147483646) {
                  value = event.eventTarget;
               }

               if (value == -2147483645) {
                  value = event.source != null ? event.source.id : -1;
               }

               if (value == -2147483644) {
                  value = event.slot;
               }

               if (value == -2147483643) {
                  value = event.source != null ? event.source.childIndex : -1;
               }

               if (value == -2147483642) {
                  value = event.target != null ? event.target.id : -1;
               }

               if (value == -2147483641) {
                  value = event.target != null ? event.target.childIndex : -1;
               }

               if (value == -2147483640) {
                  value = event.param1;
               }

               if (value == -2147483639) {
                  value = event.param2;
               }

               if (value == -2147483638) {
                  value = event.param3;
               }

               IntLocals.values[intIndex++] = value;
            } else if (args[i] instanceof String) {
               String value = (String)args[i];
               if (value.equals("event_opbase")) {
                  value = event.opBase;
               }

               StringLocals.values[stringIndex++] = value;
            }
         }

         ScriptStack.eventExtra = event.extra;

         while(true) {
            // Every pass through the loop counts as one op; going past maxOps throws, and the
            // catch below logs the failure instead of letting it escape.
            ++opCount;
            if (opCount > maxOps) {
               throw new RuntimeException();
            }

            // Advances pc, stepping over any opcode for which client.method2281 returns true, so
            // the opcode examined below is the first one it rejects.
            do {
               ++pc;
               client.field698 = pc;
            } while(client.method2281(opcode = instructions[pc]));

            // Opcodes of 100 and above go to ScriptOpcodeHandler, with an int operand of 1 passed
            // as the flag. A result of 0 ends the script, 2 is treated as a failure, and anything
            // else moves on to the next instruction without reaching the opcode chain below.
            if (opcode >= 100) {
               boolean flag;
               if (script.intOperands[pc] == 1) {
                  flag = true;
               } else {
                  flag = false;
               }

               int result = ScriptOpcodeHandler.executeOpcode(opcode, script, flag);
               switch(result) {
               case 0:
                  return;
               case 2:
                  throw new IllegalStateException();
               default:
                  continue;
               }
            }

            if (opcode == 0) {
               // Opcode 0 pushes the instruction's int operand; opcode 1 below pushes a varp value
               // and opcode 2 pops one into a varp.
               ScriptStack.intStack[++ClientState.resetCounter - 1] = intOperands[pc];
            } else if (opcode == 1) {
               int varpId = intOperands[pc];
               ScriptStack.intStack[++ClientState.resetCounter - 1] = BitMasks.bufferA[varpId];
            } else if (opcode == 2) {
               int varpId = intOperands[pc];
               BitMasks.bufferA[varpId] = ScriptStack.intStack[--ClientState.resetCounter];
               client.method2092(varpId);
               // After storing, the varp change is passed to client.method2092 and
               // ParticleEmitterRaw.applySettings.
               ParticleEmitterRaw.applySettings(varpId);
            } else if (opcode == 3) {
               ScriptStack.stringStack[++QueueNode.counter - 1] = script.stringOperands[pc];
            } else if (opcode == 6) {
               // Jumps are relative to the jump itself, and the loop increments pc before the next
               // fetch. From pc 10 with offset 5, the next instruction run is at 16.
               int offset = intOperands[pc];
               client.field698 = pc + offset;
               pc += offset;
            } else if (opcode == 7) {
               // Pops two ints; the one pushed first is the left operand. Pushing a and then b
               // branches when a != b. Opcodes 8, 9, 10, 31 and 32 follow the same pattern for ==,
               // <, >, <= and >=.
               ClientState.resetCounter -= 2;
               if (ScriptStack.intStack[ClientState.resetCounter] != ScriptStack.intStack[ClientState.resetCounter + 1]) {
                  int offset = intOperands[pc];
                  client.field698 = pc + offset;
                  pc += offset;
               }
            } else if (opcode == 8) {
               ClientState.resetCounter -= 2;
               if (ScriptStack.intStack[ClientState.resetCounter] == ScriptStack.intStack[ClientState.resetCounter + 1]) {
                  int offset = intOperands[pc];
                  client.field698 = pc + offset;
                  pc += offset;
               }
            } else if (opcode == 9) {
               ClientState.resetCounter -= 2;
               if (ScriptStack.intStack[ClientState.resetCounter] < ScriptStack.intStack[ClientState.resetCounter + 1]) {
                  int offset = intOperands[pc];
                  client.field698 = pc + offset;
                  pc += offset;
               }
            } else if (opcode == 10) {
               ClientState.resetCounter -= 2;
               if (ScriptStack.intStack[ClientState.resetCounter] > ScriptStack.intStack[ClientState.resetCounter + 1]) {
                  int offset = intOperands[pc];
                  client.field698 = pc + offset;
                  pc += offset;
               }
            } else if (opcode == 21) {
               // A return with no saved frame ends the whole run. Otherwise the caller's script,
               // locals and pc are restored; pc points at the call instruction, so the next
               // increment resumes just after it.
               if (ScriptStack.callDepth == 0) {
                  return;
               }

               ClientState frame = ScriptStack.callStack[--ScriptStack.callDepth];
               ChatCommands caller = frame.source;
               client.method2173(caller);
               script = caller;
               instructions = caller.instructions;
               intOperands = script.intOperands;
               pc = client.field698 = frame.index;
               IntLocals.values = frame.values;
               StringLocals.values = frame.names;
            } else if (opcode == 25) {
               int varpId = intOperands[pc];
               ScriptStack.intStack[++ClientState.resetCounter - 1] = Varbit.getVarbit(varpId);
            } else if (opcode == 27) {
               int varbitId = intOperands[pc];
               int value = ScriptStack.intStack[--ClientState.resetCounter];
               Varbit varbit = VarbitLookup.get(varbitId);
               int varpId = varbit.baseVar;
               int lowBit = varbit.startBit;
               int highBit = varbit.endBit;
               // The mask covers endBit - startBit + 1 bits, taken from Varps.bitMasks. A value
               // below 0 or above the mask is written as 0.
               int mask = Varps.bitMasks[highBit - lowBit];
               if (value < 0 || value > mask) {
                  value = 0;
               }

               int shiftedMask = mask << lowBit;
               // Clears the varbit's bit range in the varp and ORs in the shifted value, leaving
               // the other bits of the varp untouched.
               Varps.bufferA[varpId] = Varps.bufferA[varpId] & ~shiftedMask | value << lowBit & shiftedMask;
               client.method2092(varpId);
            } else if (opcode == 31) {
               ClientState.resetCounter -= 2;
               if (ScriptStack.intStack[ClientState.resetCounter] <= ScriptStack.intStack[ClientState.resetCounter + 1]) {
                  int offset = intOperands[pc];
                  client.field698 = pc + offset;
                  pc += offset;
               }
            } else if (opcode == 32) {
               ClientState.resetCounter -= 2;
               if (ScriptStack.intStack[ClientState.resetCounter] >= ScriptStack.intStack[ClientState.resetCounter + 1]) {
                  int offset = intOperands[pc];
                  client.field698 = pc + offset;
                  pc += offset;
               }
            } else if (opcode == 33) {
               // Opcodes 33 to 36 move values between the stacks and the current frame's locals,
               // indexed by the operand.
               ScriptStack.intStack[++ClientState.resetCounter - 1] = IntLocals.values[intOperands[pc]];
            } else if (opcode == 34) {
               IntLocals.values[intOperands[pc]] = ScriptStack.intStack[--ClientState.resetCounter];
            } else if (opcode == 35) {
               ScriptStack.stringStack[++QueueNode.counter - 1] = StringLocals.values[intOperands[pc]];
            } else if (opcode == 36) {
               StringLocals.values[intOperands[pc]] = ScriptStack.stringStack[--QueueNode.counter];
            } else if (opcode == 37) {
               // Replaces the top count strings with their concatenation. With count 3 and the
               // pointer at 5, the pointer drops to 2, entries 2 to 4 are joined, and the result
               // is pushed at 2, leaving the pointer at 3.
               int count = intOperands[pc];
               QueueNode.counter -= count;
               String joined = Strings.joinStrings(ScriptStack.stringStack, QueueNode.counter, count);
               ScriptStack.stringStack[++QueueNode.counter - 1] = joined;
            } else if (opcode == 38) {
               // Opcodes 38 and 39 discard the top int or the top string.
               --ClientState.resetCounter;
            } else if (opcode == 39) {
               --QueueNode.counter;
            } else if (opcode == 40) {
               // Calls nest at most 50 deep; one more call throws, and the failure is logged by
               // the catch.
               if (ScriptStack.callDepth == 50) {
                  throw new RuntimeException();
               }

               ChatCommands callee = class45.method1062(intOperands[pc], -404276767);
               int[] calleeInts = new int[callee.intVarCount];
               String[] calleeStrings = new String[callee.stringVarCount];

               // Parameters are taken from the top of each stack in push order, so calleeInts[0]
               // is the deepest one. With 2 int parameters and the pointer at 7, entries 5 and 6
               // are copied; the following lines then pop them.
               for(int i = 0; i < callee.intParamCount; ++i) {
                  calleeInts[i] = ScriptStack.intStack[i + (ClientState.resetCounter - callee.intParamCount)];
               }

               for(int i = 0; i < callee.stringParamCount; ++i) {
                  calleeStrings[i] = ScriptStack.stringStack[i + (QueueNode.counter - callee.stringParamCount)];
               }

               ClientState.resetCounter -= callee.intParamCount;
               QueueNode.counter -= callee.stringParamCount;
               // The frame saves the caller's script, the pc of this call and the caller's locals,
               // which the return opcode reads back.
               ClientState frame = new ClientState();
               frame.source = script;
               frame.index = pc;
               frame.values = IntLocals.values;
               frame.names = StringLocals.values;
               ScriptStack.callStack[++ScriptStack.callDepth - 1] = frame;
               client.method2173(callee);
               script = callee;
               instructions = callee.instructions;
               intOperands = callee.intOperands;
               client.field698 = -1;
               // The callee begins at instruction 0 after the fetch loop's increment.
               pc = -1;
               IntLocals.values = calleeInts;
               StringLocals.values = calleeStrings;
            } else if (opcode == 42) {
               Object value = VarcStore.store.values.get(intOperands[pc]);
               // Any stored value that is not an Integer, such as a string, is pushed as -1.
               ScriptStack.intStack[++ClientState.resetCounter - 1] = value instanceof Integer ? (Integer)value : -1;
            } else if (opcode == 43) {
               VarcStore store = VarcStore.store;
               int varcId = intOperands[pc];
               int value = ScriptStack.intStack[--ClientState.resetCounter];
               store.values.put(varcId, value);
               // A change only marks the store dirty when that variable is flagged persistent; a
               // VarClientIntChanged event is posted through the client callbacks either way.
               if (store.persistent[varcId]) {
                  store.dirty = true;
               }

               client.runningClient.getCallbacks().post(new VarClientIntChanged(varcId));
            } else if (opcode == 44) {
               // The operand packs the array id in its high 16 bits and a type code in its low 16,
               // so (3 << 16) | 105 defines array 3 and fills it with 0; every other type fills
               // with -1. A length outside 0 to 5000 throws.
               int arrayId = intOperands[pc] >> 16;
               int type = intOperands[pc] & 0xffff;
               int length = ScriptStack.intStack[--ClientState.resetCounter];
               if (length >= 0 && length <= 5000) {
                  ScriptStack.arrayLengths[arrayId] = length;
                  int initialValue = -1;
                  if (type == 105) {
                     initialValue = 0;
                  }

                  for(int i = 0; i < length; ++i) {
                     ScriptStack.arrays[arrayId][i] = initialValue;
                  }
               } else {
                  throw new RuntimeException();
               }
            } else if (opcode == 45) {
               int arrayId = intOperands[pc];
               int index = ScriptStack.intStack[--ClientState.resetCounter];
               // The bounds check uses the length recorded by opcode 44, not the size of the
               // backing array.
               if (index >= 0 && index < ScriptStack.arrayLengths[arrayId]) {
                  ScriptStack.intStack[++ClientState.resetCounter - 1] = ScriptStack.arrays[arrayId][index];
               } else {
                  throw new RuntimeException();
               }
            } else if (opcode == 46) {
               int arrayId = intOperands[pc];
               // The index is the deeper of the two popped values and the value to store is the
               // one on top.
               ClientState.resetCounter -= 2;
               int index = ScriptStack.intStack[ClientState.resetCounter];
               if (index >= 0 && index < ScriptStack.arrayLengths[arrayId]) {
                  ScriptStack.arrays[arrayId][index] = ScriptStack.intStack[ClientState.resetCounter + 1];
               } else {
                  throw new RuntimeException();
               }
            } else if (opcode == 49) {
               VarcStore store = VarcStore.store;
               int varcId = intOperands[pc];
               Object value = store.values.get(varcId);
               String text;
               // A missing entry or a non-string value is pushed as the empty string.
               if (value instanceof String) {
                  text = (String)value;
               } else {
                  text = "";
               }

               ScriptStack.stringStack[++QueueNode.counter - 1] = text;
            } else if (opcode == 50) {
               VarcStore store = VarcStore.store;
               int varcId = intOperands[pc];
               String value = ScriptStack.stringStack[--QueueNode.counter];
               store.values.put(varcId, value);
               // Unlike opcode 43, this notifies through VarcStore.markChanged rather than posting
               // an event.
               VarcStore.markChanged(varcId);
            } else if (opcode == 60) {
               // Works as a switch: the operand selects a table from script.components, and the
               // popped int is the key. A matching node's value is added to pc; with no match,
               // execution continues with the next instruction.
               IntNode node = (IntNode)NodeHashTable.getNode(script.components[intOperands[pc]], ScriptStack.intStack[--ClientState.resetCounter]);
               if (node != null) {
                  pc = client.field698 = pc + node.value;
               }
            } else if (opcode == 74) {
               // Opcodes 74 and 76 look an id up in a loader (ScreenMode.loader or
               // client.field895) and push -1 when nothing is found.
               Integer value = EntityHolder.lookupInteger(ScreenMode.loader, intOperands[pc]);
               if (value == null) {
                  ScriptStack.intStack[++ClientState.resetCounter - 1] = -1;
               } else {
                  ScriptStack.intStack[++ClientState.resetCounter - 1] = value;
               }
            } else {
               if (opcode != 76) {
                  // Any opcode not handled above ends the run through the catch.
                  throw new IllegalStateException();
               }

               Integer value = EntityHolder.lookupInteger(client.field895, intOperands[pc]);
               if (value == null) {
                  ScriptStack.intStack[++ClientState.resetCounter - 1] = -1;
               } else {
                  ScriptStack.intStack[++ClientState.resetCounter - 1] = value;
               }
            }
         }
      } catch (Exception e) {
         failed = true;
         StringBuilder message = new StringBuilder(30);
         // The message lists the failing script and then its callers, innermost caller first,
         // followed by the opcode. If A calls B and B fails, it reads "B A " followed by the
         // opcode.
         message.append(script.name).append(" ");

         for(int i = ScriptStack.callDepth - 1; i >= 0; --i) {
            message.append(ScriptStack.callStack[i].source.name).append(" ");
         }

         message.append(opcode);
         ClientErrorLogger.logError(message.toString(), e);
      } finally {
         // Runs after every exit, whether normal, returned or failed: queued widget actions are
         // sent in order and the list is emptied.
         while(ScriptStack.pendingActions.size() > 0) {
            QueuedAction action = (QueuedAction)ScriptStack.pendingActions.remove(0);
            ClientActions.sendWidgetAction(action.slot, action.widgetId, QueuedAction.computeFirst(action, (byte)71), QueuedAction.computeSecond(action, (byte)41), "");
         }

         if (ScriptStack.cleanupPending) {
            ScriptStack.cleanupPending = false;
            ScriptCleanup.run();
         }

         // The warning is logged only for a run that finished without error, with warnOps above 0,
         // and with opCount at or above warnOps.
         if (!failed && warnOps > 0 && opCount >= warnOps) {
            ClientErrorLogger.logError("Warning: Script " + script.name + " finished at op count " + opCount + " of max " + maxOps, (Throwable)null);
         }
      }
   }

   @ObfuscatedName("th")
   @ObfuscatedSignature(
      signature = "(Lqa;FFFFI)V"
   )
   private static void setAxisAngleOf(Quaternion quat, float x, float y, float z, float angle, int unused) {
      if (quat == null) {
         quat.setAxisAngleFields(x, x, x, x);
      }

      // The axis is used as given with no normalization, so the result is a unit quaternion only
      // for a unit-length axis. Angle 0 gives the identity; angle pi about (0, 1, 0) gives (0, 1,
      // 0, about 0).
      float sinHalfAngle = (float)Math.sin((double)(0.5F * angle));
      float cosHalfAngle = (float)Math.cos((double)(0.5F * angle));
      quat.x = x * sinHalfAngle;
      quat.y = y * sinHalfAngle;
      quat.z = z * sinHalfAngle;
      quat.w = cosHalfAngle;
   }
}
