/*
 * Declares a final class holding one fixed public static int constant.
 */
package android.support.v7.b;

public final class c {
   public static final int a = 2131296332;
}
