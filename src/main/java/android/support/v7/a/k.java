/*
 * Declares a final class holding two fixed public static int constants.
 */
package android.support.v7.a;

public final class k {
   public static final int a = 2131362042;
   public static final int b = 2131362047;
}
