package osrs;

/**
 * Compares two worlds of the world list (SortItem) by one sort key, ascending; ItemComparator
 * turns the order round for a descending key. Keys (the world list script ops pass them): 1
 * population, 2 location, 3 activity, 4 host name, any other the world number.
 */
public class KeyComparator {

   /**
    * descending is not read here. Keys 3 and 4 compare by String.compareTo, so upper case sorts
    * before lower case.
    */
   static int compare(SortItem first, SortItem second, int key, boolean descending) {
      if(key == 1) {
         return Integer.compare(first.count, second.count);
      } else if(key == 2) {
         return Integer.compare(first.weight, second.weight);
      } else if(key == 3) {
         return first.description.compareTo(second.description);
      } else if(key == 4) {
         return first.name.compareTo(second.name);
      } else {
         return Integer.compare(first.id, second.id);
      }
   }
}
