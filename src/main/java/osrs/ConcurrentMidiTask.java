/*
 * Runs a list of MIDI tasks side by side: each execute call steps every pending task once and
 * drops those that finish. A finished task's nextTask joins the list and its result is copied up,
 * while the first failure copies its error, clears the list and ends the whole task. execute
 * reports true once the list is empty.
 */
package osrs;

import java.util.ArrayList;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("rv")
public final class ConcurrentMidiTask extends MidiTask {

   @ObfuscatedName("ay")
   private ArrayList tasks;

   @ObfuscatedSignature(
      signature = "(Lrh;Ljava/util/ArrayList;)V"
   )
   public ConcurrentMidiTask(MidiTask parent, ArrayList tasks) {
      super(parent);
      this.tasks = tasks;
      this.name = "ConcurrentMidiTask";
   }

   @Override
   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      signature = "(I)Z",
      garbageValue = "1892560666"
   )
   public final boolean execute() {
      for(int i = 0; i < this.tasks.size(); ++i) {
         MidiTask task;
         if((task = (MidiTask)this.tasks.get(i)) == null) {
            // Removing shifts later items down, so i steps back to visit the next item at the same
            // index.
            this.tasks.remove(i);
            --i;
         } else if(task.execute()) {
            if(task.failed) {
               this.setError(task.getError());
               this.tasks.clear();
               return true;
            }

            if(task.nextTask != null) {
               // The loop re-reads size each time, so an appended follow-up is stepped later in
               // this same pass.
               this.tasks.add(task.nextTask);
            }

            // When several tasks finish in one pass, the last of them leaves its result.
            this.result = task.result;
            this.tasks.remove(i);
            --i;
         }
      }

      if(this.tasks.isEmpty()) {
         return true;
      } else {
         return false;
      }
   }
}
