/*
 * Maps int keys to objects with two parallel arrays kept sorted by key and searched with
 * ContainerHelpers.binarySearch. Removal only marks a slot with a shared marker and sets garbage.
 * size() and the index-based reads compact first, while get, put and delete search the uncompacted
 * range and treat marked slots as absent. put reuses a marked slot, compacts only when the arrays
 * are full, and grows them through idealIntArraySize. Each instance owns its arrays, and clone
 * copies the arrays but not the values in them.
 */
package android.support.v4.f;

public final class SparseArrayCompat implements Cloneable {
   /**
    * Marker stored in place of a removed value; removal sets it instead of shifting, and compact()
    * later drops marked slots.
    */
   private static final Object DELETED = new Object();
   /**
    * True while some slot in the first size entries holds the marker.
    */
   private boolean garbage = false;
   /**
    * Entries 0 to size - 1 hold keys in strictly ascending order, marked slots included; slots
    * from size on are spare capacity.
    */
   private int[] keys;
   private Object[] values;
   private int size;

   public SparseArrayCompat() {
      this(10);
   }

   public SparseArrayCompat(int capacity) {
      // A capacity of 0 shares the empty arrays. The first put grows them before writing, because
      // size 0 already equals length 0, and idealIntArraySize(1) gives 1 slot.
      if(capacity == 0) {
         this.keys = ContainerHelpers.EMPTY_INTS;
         this.values = ContainerHelpers.EMPTY_OBJECTS;
      } else {
         int size = ContainerHelpers.idealIntArraySize(capacity);
         this.keys = new int[size];
         this.values = new Object[size];
      }

      this.size = 0;
   }

   @Override
   public final Object clone() {
      return this.copy();
   }

   /**
    * Key and value arrays are cloned, but the stored values are shared with the original.
    */
   private SparseArrayCompat copy() {
      SparseArrayCompat result = null;

      try {
         SparseArrayCompat copy = (SparseArrayCompat)super.clone();
         copy.keys = this.keys.clone();
         copy.values = this.values.clone();
         result = copy;
      } catch (CloneNotSupportedException ignored) {
      }

      return result;
   }

   // Compacts the arrays by dropping entries marked as deleted.
   private void compact() {
      int size = this.size;
      int[] keys = this.keys;
      Object[] values = this.values;
      int out = 0;

      // out never passes i, so copying forward keeps the keys in order; nulling the old value slot
      // drops the moved reference.
      for(int i = 0; i < size; ++i) {
         Object value = values[i];
         if(value != DELETED) {
            if(i != out) {
               keys[out] = keys[i];
               values[out] = value;
               values[i] = null;
            }

            ++out;
         }
      }

      this.garbage = false;
      this.size = out;
   }

   public final int size() {
      if(this.garbage) {
         this.compact();
      }

      return this.size;
   }

   public final Object get(int key) {
      Object result = null;
      // No compaction is needed here, because marked slots keep their keys and the sorted order
      // the search relies on still holds.
      int index = ContainerHelpers.binarySearch(this.keys, this.size, key);
      // A removed key is still found by the search but reads as null.
      if(index >= 0 && this.values[index] != DELETED) {
         result = this.values[index];
      }

      return result;
   }

   public final void put(int key, Object value) {
      int index = ContainerHelpers.binarySearch(this.keys, this.size, key);
      if(index >= 0) {
         // An existing key, even a marked one, is overwritten in place; garbage stays set, and a
         // later compaction finds nothing to drop.
         this.values[index] = value;
      } else {
         int insertAt = ~index;
         // A removed slot at the insertion point is reused without shifting, because it already
         // lies between the right neighbours.
         if(insertAt < this.size && this.values[insertAt] == DELETED) {
            this.keys[insertAt] = key;
            this.values[insertAt] = value;
         } else {
            // Compacts only when the arrays are full, then searches again because indices have
            // moved.
            if(this.garbage && this.size >= this.keys.length) {
               this.compact();
               insertAt = ~ContainerHelpers.binarySearch(this.keys, this.size, key);
            }

            if(this.size >= this.keys.length) {
               // Growing from a full 13 slots, idealIntArraySize(14) moves 56 bytes up to the
               // 116-byte step and gives 29.
               int newSize = ContainerHelpers.idealIntArraySize(1 + this.size);
               int[] newKeys = new int[newSize];
               Object[] newValues = new Object[newSize];
               System.arraycopy(this.keys, 0, newKeys, 0, this.keys.length);
               System.arraycopy(this.values, 0, newValues, 0, this.values.length);
               this.keys = newKeys;
               this.values = newValues;
            }

            // Shifts the tail right by one to open the slot; for example, with size = 5 and insertAt
            // = 2, three entries move.
            if(this.size - insertAt != 0) {
               System.arraycopy(this.keys, insertAt, this.keys, insertAt + 1, this.size - insertAt);
               System.arraycopy(this.values, insertAt, this.values, insertAt + 1, this.size - insertAt);
            }

            this.keys[insertAt] = key;
            this.values[insertAt] = value;
            ++this.size;
         }
      }
   }

   public final void clear() {
      int size = this.size;
      Object[] values = this.values;

      // Only the used part is nulled, which releases the values; the keys and the capacity are
      // kept for reuse.
      for(int i = 0; i < size; ++i) {
         values[i] = null;
      }

      this.size = 0;
      this.garbage = false;
   }

   public final void delete(int key) {
      int index = ContainerHelpers.binarySearch(this.keys, this.size, key);
      if(index >= 0 && this.values[index] != DELETED) {
         // The slot stays counted in size until the next compaction.
         this.values[index] = DELETED;
         this.garbage = true;
      }

   }

   /**
    * Compacts first, so the index runs from 0 to size() - 1 over live entries only.
    */
   public final int keyAt(int index) {
      if(this.garbage) {
         this.compact();
      }

      return this.keys[index];
   }

   public final Object valueAt(int index) {
      if(this.garbage) {
         this.compact();
      }

      return this.values[index];
   }

   @Override
   public final String toString() {
      String result;
      if(this.size() <= 0) {
         result = "{}";
      } else {
         // size() on the line above has compacted, so this.size and the indices passed to keyAt
         // and valueAt cover live entries only.
         StringBuilder builder = new StringBuilder(28 * this.size);
         builder.append('{');

         for(int i = 0; i < this.size; ++i) {
            if(i > 0) {
               builder.append(", ");
            }

            builder.append(this.keyAt(i));
            builder.append('=');
            Object value = this.valueAt(i);
            // A map that contains itself prints a placeholder instead of recursing into its own
            // toString.
            if(value != this) {
               builder.append(value);
            } else {
               builder.append("(this Map)");
            }
         }

         builder.append('}');
         result = builder.toString();
      }

      return result;
   }
}
