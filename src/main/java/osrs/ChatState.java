package osrs;

import java.util.HashMap;

/**
 * The client's chat history: the line list of each type, every line by id, and all lines in the
 * order they came.
 */
public class ChatState {

   static final HashMap<Integer, ChatLineList> linesByType = new HashMap<Integer, ChatLineList>();
   /**
    * ChatLineList.addMessage takes a line pushed out of its type's 100 out of this table and
    * recentMessages.
    */
   static final NodeHashTable messagesById = new NodeHashTable(1024);
   static final IntrusiveList recentMessages = new IntrusiveList();
}
