package osrs;

import java.util.HashMap;

/**
 * A list of named entries (friends, ignores, friends chat members) of at most capacity entries,
 * kept in the order added and found by name or previous name. Subclasses make the array and the
 * entries of their own kind.
 */
public abstract class NodeList2<T> {

   // The most entries the list holds.
   final int capacity;
   // The number of entries, array[0] to array[size - 1].
   int size = 0;
   NodeBase[] array;
   // The entries by their name and by their previous name.
   HashMap<PlayerName, NodeBase> byName;
   HashMap<PlayerName, NodeBase> byPreviousName;

   NodeList2(int capacity) {
      this.capacity = capacity;
      this.array = this.newArray(capacity);
      // Initial map size capacity / 8; the maps grow past it as needed.
      this.byName = new HashMap<PlayerName, NodeBase>(capacity / 8);
      this.byPreviousName = new HashMap<PlayerName, NodeBase>(capacity / 8);
   }

   // A new array of the subclass's entry kind.
   abstract NodeBase[] newArray(int length);

   // A new entry of the subclass's kind.
   abstract NodeBase newNode();

   // Called with the name of an entry just added (FriendsChat posts an event).
   public void onMemberJoined(PlayerName name) {
   }

   // Called with an entry about to be removed (FriendsChat posts an event).
   public void onMemberLeft(NodeBase node) {
   }

   // Whether the list holds capacity entries.
   static boolean isFull(NodeList2 list, int unused) {
      return list.size == list.capacity;
   }

   // Whether an entry has the name, as its name or its previous name.
   boolean contains(PlayerName name) {
      return this.findByName(name) != null;
   }

   // The entry with the name, or with it as previous name; null when there is none.
   T findByName(PlayerName name) {
      NodeBase node = this.byName.get(name);
      // An entry's current name wins over another entry's matching previous name.
      return (T)(node != null ? node : this.byPreviousName.get(name));
   }

   public T findByName(String name) {
      return this.findByName(new PlayerName(name));
   }

   // The entry at the index, null past size.
   NodeBase get(int index) {
      // A negative or out-of-range index gives null, not an exception.
      return index >= 0 && index < this.size ? this.array[index] : null;
   }

   // Removes the entry with the name; false when there is none.
   boolean remove(PlayerName name) {
      NodeBase node = (NodeBase)this.findByName(name);
      if(node == null) {
         return false;
      } else {
         this.remove(node);
         return true;
      }
   }

   // Removes the entry, closing the gap in the array.
   void remove(NodeBase node) {
      for(int index = 0; index < this.size; ++index) {
         if(this.array[index] == node) {
            // onMemberLeft runs before unmapping, so the entry can still be found by name while it
            // runs.
            this.onMemberLeft(node);
            this.unmap(node);
            // Shifts later entries down one to keep the order added. The freed last slot is set to
            // null.
            System.arraycopy(this.array, index + 1, this.array, index, this.size - index - 1);
            this.array[--this.size] = null;
            return;
         }
      }
   }

   // Adds a new entry with the names at the end; the caller checks the list is not full.
   NodeBase add(PlayerName name, PlayerName previousName) {
      NodeBase node = this.newNode();
      // No capacity check here: adding to a full list throws ArrayIndexOutOfBoundsException.
      this.array[this.size++] = node;
      this.rename(node, name, previousName);
      // Runs after mapping, so the new entry can already be found by name.
      this.onMemberJoined(name);
      return node;
   }

   // Gives the entry new names.
   void rename(NodeBase node, PlayerName name, PlayerName previousName) {
      // Old names are unmapped first so their keys stop finding this entry.
      this.unmap(node);
      node.username = name;
      node.previousName = previousName;
      // A name already mapped to another entry now finds this one, and the other entry stays in
      // the array.
      this.byName.put(name, node);
      if(previousName != null) {
         this.byPreviousName.put(previousName, node);
      }
   }

   private void unmap(NodeBase node) {
      // A key is removed only while it still maps to this entry, so another entry that took the
      // name keeps it.
      if(node.username != null && this.byName.get(node.username) == node) {
         this.byName.remove(node.username);
      }

      if(node.previousName != null && this.byPreviousName.get(node.previousName) == node) {
         this.byPreviousName.remove(node.previousName);
      }
   }
}
