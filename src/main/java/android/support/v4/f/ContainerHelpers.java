/*
 * Supplies the shared empty arrays, the capacity rounding and the sorted-key binary search that
 * SparseArrayCompat builds its storage on; a negative search result tells the caller both that the
 * key is missing and where it would go.
 */
package android.support.v4.f;

/**
 * Array helpers for SparseArrayCompat: shared empty arrays, capacity rounding and a binary search
 * over the used part of a sorted key array.
 */
final class ContainerHelpers {
   static final int[] EMPTY_INTS = new int[0];
   static final Object[] EMPTY_OBJECTS = new Object[0];

   private ContainerHelpers() {
   }

   /**
    * Rounds a wanted capacity up so that the int array, with a 12-byte array header, fills a
    * power-of-two allocation; for example 10 gives 13.
    */
   static int idealIntArraySize(int need) {
      int bytes = need * 4;
      for(int i = 4; i < 32; ++i) {
         if(bytes <= (1 << i) - 12) {
            return ((1 << i) - 12) / 4;
         }
      }
      return need;
   }

   /**
    * Searches the first size keys, which must be sorted. Returns the key's index, or the bitwise
    * complement of the index where it would be inserted.
    */
   static int binarySearch(int[] keys, int size, int key) {
      int low = 0;
      int high = size - 1;
      while(low <= high) {
         // The unsigned shift halves the sum correctly even when low + high goes past
         // Integer.MAX_VALUE.
         int mid = (low + high) >>> 1;
         int value = keys[mid];
         if(value < key) {
            low = mid + 1;
         } else if(value > key) {
            high = mid - 1;
         } else {
            return mid;
         }
      }
      // For keys {1, 3, 5} and key 4, low ends at 2 and ~2 = -3 is returned; with size 0 the loop
      // never runs and the result is ~0 = -1.
      return ~low;
   }
}
