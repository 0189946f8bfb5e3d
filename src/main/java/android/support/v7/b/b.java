/*
 * Declares a final class holding four fixed public static int constants.
 */
package android.support.v7.b;

public final class b {
   public static final int a = 2131492882;
   public static final int b = 2131492883;
   public static final int c = 2131492884;
   public static final int d = 2131492885;
}
