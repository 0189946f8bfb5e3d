package android.support.v4.f;

public final class s implements Cloneable {
   /**
    * Marker stored in place of a removed value; removal sets it instead of shifting, and d() later
    * drops marked slots.
    */
   private static final Object a = new Object();
   /**
    * True while some slot in the first e entries holds the marker.
    */
   private boolean b = false;
   private int[] c_3;
   private Object[] d;
   private int e;

   public s() {
      this(10);
   }

   public s(int capacity) {
      if(capacity == 0) {
         this.c_3 = ContainerHelpers.EMPTY_INTS;
         this.d = ContainerHelpers.EMPTY_OBJECTS;
      } else {
         int size = ContainerHelpers.idealIntArraySize(capacity);
         this.c_3 = new int[size];
         this.d = new Object[size];
      }

      this.e = 0;
   }

   @Override
   public final Object clone() {
      return this.c();
   }

   /**
    * Key and value arrays are cloned, but the stored values are shared with the original.
    */
   private s c() {
      s result = null;

      try {
         s copy = (s)super.clone();
         copy.c_3 = (int[])this.c_3.clone();
         copy.d = (Object[])this.d.clone();
         result = copy;
      } catch (CloneNotSupportedException ignored) {
      }

      return result;
   }

   // Compacts the arrays by dropping entries marked as deleted.
   private void d() {
      int size = this.e;
      int[] keys = this.c_3;
      Object[] values = this.d;
      int out = 0;

      for(int i = 0; i < size; ++i) {
         Object value = values[i];
         if(value != a) {
            if(i != out) {
               keys[out] = keys[i];
               values[out] = value;
               values[i] = null;
            }

            ++out;
         }
      }

      this.b = false;
      this.e = out;
   }

   public final int a() {
      if(this.b) {
         this.d();
      }

      return this.e;
   }

   public final Object a(int key) {
      Object result = null;
      int index = ContainerHelpers.binarySearch(this.c_3, this.e, key);
      // A removed key is still found by the search but reads as null.
      if(index >= 0 && this.d[index] != a) {
         result = this.d[index];
      }

      return result;
   }

   public final void a(int key, Object value) {
      int index = ContainerHelpers.binarySearch(this.c_3, this.e, key);
      if(index >= 0) {
         this.d[index] = value;
      } else {
         int insertAt = ~index;
         // A removed slot at the insertion point is reused without shifting, because it already
         // lies between the right neighbours.
         if(insertAt < this.e && this.d[insertAt] == a) {
            this.c_3[insertAt] = key;
            this.d[insertAt] = value;
         } else {
            // Compacts only when the arrays are full, then searches again because indices have
            // moved.
            if(this.b && this.e >= this.c_3.length) {
               this.d();
               insertAt = ~ContainerHelpers.binarySearch(this.c_3, this.e, key);
            }

            if(this.e >= this.c_3.length) {
               int newSize = ContainerHelpers.idealIntArraySize(1 + this.e);
               int[] newKeys = new int[newSize];
               Object[] newValues = new Object[newSize];
               System.arraycopy(this.c_3, 0, newKeys, 0, this.c_3.length);
               System.arraycopy(this.d, 0, newValues, 0, this.d.length);
               this.c_3 = newKeys;
               this.d = newValues;
            }

            // Shifts the tail right by one to open the slot; for example, with e = 5 and insertAt
            // = 2, three entries move.
            if(this.e - insertAt != 0) {
               System.arraycopy(this.c_3, insertAt, this.c_3, insertAt + 1, this.e - insertAt);
               System.arraycopy(this.d, insertAt, this.d, insertAt + 1, this.e - insertAt);
            }

            this.c_3[insertAt] = key;
            this.d[insertAt] = value;
            ++this.e;
         }
      }
   }

   public final void b() {
      int size = this.e;
      Object[] values = this.d;

      for(int i = 0; i < size; ++i) {
         values[i] = null;
      }

      this.e = 0;
      this.b = false;
   }

   public final void b(int key) {
      int index = ContainerHelpers.binarySearch(this.c_3, this.e, key);
      if(index >= 0 && this.d[index] != a) {
         // The slot stays counted in e until the next compaction.
         this.d[index] = a;
         this.b = true;
      }

   }

   /**
    * Compacts first, so the index runs from 0 to a() - 1 over live entries only.
    */
   public final int c(int index) {
      if(this.b) {
         this.d();
      }

      return this.c_3[index];
   }

   public final Object d(int index) {
      if(this.b) {
         this.d();
      }

      return this.d[index];
   }

   @Override
   public final String toString() {
      String result;
      if(this.a() <= 0) {
         result = "{}";
      } else {
         StringBuilder builder = new StringBuilder(28 * this.e);
         builder.append('{');

         for(int i = 0; i < this.e; ++i) {
            if(i > 0) {
               builder.append(", ");
            }

            builder.append(this.c(i));
            builder.append('=');
            Object value = this.d(i);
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
