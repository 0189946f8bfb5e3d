package android.support.v7.c.a;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;

/**
 * Forwards drawing, state, bounds and tint to the wrapped drawable, and registers as its callback
 * so its invalidations and scheduling reach this drawable's own callback.
 */
public class a_2 extends Drawable implements Drawable.Callback {
   private Drawable a;

   public a_2(Drawable drawable) {
      if(this.a != null) {
         this.a.setCallback(null);
      }

      // Most methods below dereference this field, so a null drawable makes them throw
      // NullPointerException.
      this.a = drawable;
      if(drawable != null) {
         drawable.setCallback(this);
      }

   }

   public final Drawable b() {
      return this.a;
   }

   public void draw(Canvas canvas) {
      this.a.draw(canvas);
   }

   public int getChangingConfigurations() {
      return this.a.getChangingConfigurations();
   }

   public Drawable getCurrent() {
      return this.a.getCurrent();
   }

   public int getIntrinsicHeight() {
      return this.a.getIntrinsicHeight();
   }

   public int getIntrinsicWidth() {
      return this.a.getIntrinsicWidth();
   }

   public int getMinimumHeight() {
      return this.a.getMinimumHeight();
   }

   public int getMinimumWidth() {
      return this.a.getMinimumWidth();
   }

   public int getOpacity() {
      return this.a.getOpacity();
   }

   public boolean getPadding(Rect padding) {
      return this.a.getPadding(padding);
   }

   public int[] getState() {
      return this.a.getState();
   }

   public Region getTransparentRegion() {
      return this.a.getTransparentRegion();
   }

   /**
    * The wrapped drawable changed, so this drawable is invalidated in turn.
    */
   public void invalidateDrawable(Drawable who) {
      this.invalidateSelf();
   }

   public boolean isAutoMirrored() {
      // DrawableCompat covers API levels where Drawable lacks these methods.
      return DrawableCompat.isAutoMirrored(this.a);
   }

   public boolean isStateful() {
      return this.a.isStateful();
   }

   public void jumpToCurrentState() {
      DrawableCompat.jumpToCurrentState(this.a);
   }

   /**
    * The wrapped drawable always takes the wrapper's bounds, so both draw in the same rectangle.
    */
   protected void onBoundsChange(Rect bounds) {
      this.a.setBounds(bounds);
   }

   protected boolean onLevelChange(int level) {
      return this.a.setLevel(level);
   }

   public void scheduleDrawable(Drawable who, Runnable what, long when) {
      this.scheduleSelf(what, when);
   }

   public void setAlpha(int alpha) {
      this.a.setAlpha(alpha);
   }

   public void setAutoMirrored(boolean mirrored) {
      DrawableCompat.setAutoMirrored(this.a, mirrored);
   }

   public void setChangingConfigurations(int configs) {
      this.a.setChangingConfigurations(configs);
   }

   public void setColorFilter(ColorFilter filter) {
      this.a.setColorFilter(filter);
   }

   public void setDither(boolean dither) {
      this.a.setDither(dither);
   }

   public void setFilterBitmap(boolean filter) {
      this.a.setFilterBitmap(filter);
   }

   public void setHotspot(float x, float y) {
      DrawableCompat.setHotspot(this.a, x, y);
   }

   public void setHotspotBounds(int left, int top, int right, int bottom) {
      DrawableCompat.setHotspotBounds(this.a, left, top, right, bottom);
   }

   public boolean setState(int[] stateSet) {
      return this.a.setState(stateSet);
   }

   public void setTint(int tint) {
      DrawableCompat.setTint(this.a, tint);
   }

   public void setTintList(ColorStateList tint) {
      DrawableCompat.setTintList(this.a, tint);
   }

   public void setTintMode(PorterDuff.Mode tintMode) {
      DrawableCompat.setTintMode(this.a, tintMode);
   }

   public boolean setVisible(boolean visible, boolean restart) {
      return super.setVisible(visible, restart)?true:this.a.setVisible(visible, restart);
   }

   public void unscheduleDrawable(Drawable who, Runnable what) {
      this.unscheduleSelf(what);
   }
}
