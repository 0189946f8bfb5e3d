/*
 * Decorates another drawable by passing every drawing, size, state, level, alpha, filter and tint
 * call on to it; DrawableCompat handles the tint, hotspot, mirroring and state-jump calls. The
 * constructor registers the wrapper as the wrapped drawable's callback, and the three callback
 * methods send invalidation and scheduling upward through the wrapper's own callback. Bounds and
 * level reach the wrapped drawable through onBoundsChange and onLevelChange, which Drawable calls
 * from setBounds and setLevel when the value changes.
 */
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
public class DrawableWrapper extends Drawable implements Drawable.Callback {
   /**
    * The wrapped drawable, set in the constructor and read by almost every method.
    */
   private Drawable drawable;

   public DrawableWrapper(Drawable drawable) {
      if(this.drawable != null) {
         this.drawable.setCallback(null);
      }

      // Most methods below dereference this field, so a null drawable makes them throw
      // NullPointerException.
      this.drawable = drawable;
      if(drawable != null) {
         // Without this registration, the wrapped drawable's invalidateSelf and scheduleSelf calls
         // would not reach the wrapper.
         drawable.setCallback(this);
      }

   }

   public final Drawable getWrappedDrawable() {
      return this.drawable;
   }

   public void draw(Canvas canvas) {
      this.drawable.draw(canvas);
   }

   public int getChangingConfigurations() {
      return this.drawable.getChangingConfigurations();
   }

   public Drawable getCurrent() {
      return this.drawable.getCurrent();
   }

   public int getIntrinsicHeight() {
      return this.drawable.getIntrinsicHeight();
   }

   public int getIntrinsicWidth() {
      return this.drawable.getIntrinsicWidth();
   }

   public int getMinimumHeight() {
      return this.drawable.getMinimumHeight();
   }

   public int getMinimumWidth() {
      return this.drawable.getMinimumWidth();
   }

   public int getOpacity() {
      return this.drawable.getOpacity();
   }

   public boolean getPadding(Rect padding) {
      return this.drawable.getPadding(padding);
   }

   /**
    * State is read from the wrapped drawable, which is the one setState updates.
    */
   public int[] getState() {
      return this.drawable.getState();
   }

   public Region getTransparentRegion() {
      return this.drawable.getTransparentRegion();
   }

   /**
    * The wrapped drawable changed, so this drawable is invalidated in turn.
    */
   public void invalidateDrawable(Drawable who) {
      // The who argument is ignored, since the only drawable that reports to the wrapper is the
      // one it wraps.
      this.invalidateSelf();
   }

   public boolean isAutoMirrored() {
      // DrawableCompat covers API levels where Drawable lacks these methods.
      return DrawableCompat.isAutoMirrored(this.drawable);
   }

   public boolean isStateful() {
      return this.drawable.isStateful();
   }

   public void jumpToCurrentState() {
      DrawableCompat.jumpToCurrentState(this.drawable);
   }

   /**
    * The wrapped drawable always takes the wrapper's bounds, so both draw in the same rectangle.
    */
   protected void onBoundsChange(Rect bounds) {
      this.drawable.setBounds(bounds);
   }

   protected boolean onLevelChange(int level) {
      // The returned flag tells Drawable whether the level change needs a redraw.
      return this.drawable.setLevel(level);
   }

   public void scheduleDrawable(Drawable who, Runnable what, long when) {
      // The runnable is rescheduled with the wrapper as the drawable, so the wrapper's callback
      // sees the wrapper, not the inner drawable.
      this.scheduleSelf(what, when);
   }

   public void setAlpha(int alpha) {
      this.drawable.setAlpha(alpha);
   }

   public void setAutoMirrored(boolean mirrored) {
      DrawableCompat.setAutoMirrored(this.drawable, mirrored);
   }

   public void setChangingConfigurations(int configs) {
      this.drawable.setChangingConfigurations(configs);
   }

   public void setColorFilter(ColorFilter filter) {
      this.drawable.setColorFilter(filter);
   }

   public void setDither(boolean dither) {
      this.drawable.setDither(dither);
   }

   public void setFilterBitmap(boolean filter) {
      this.drawable.setFilterBitmap(filter);
   }

   public void setHotspot(float x, float y) {
      DrawableCompat.setHotspot(this.drawable, x, y);
   }

   public void setHotspotBounds(int left, int top, int right, int bottom) {
      DrawableCompat.setHotspotBounds(this.drawable, left, top, right, bottom);
   }

   public boolean setState(int[] stateSet) {
      return this.drawable.setState(stateSet);
   }

   public void setTint(int tint) {
      DrawableCompat.setTint(this.drawable, tint);
   }

   public void setTintList(ColorStateList tint) {
      DrawableCompat.setTintList(this.drawable, tint);
   }

   public void setTintMode(PorterDuff.Mode tintMode) {
      DrawableCompat.setTintMode(this.drawable, tintMode);
   }

   public boolean setVisible(boolean visible, boolean restart) {
      // Returns true when the wrapper's own visibility changed; only otherwise is the wrapped
      // drawable asked, and its answer is returned.
      return super.setVisible(visible, restart)?true:this.drawable.setVisible(visible, restart);
   }

   public void unscheduleDrawable(Drawable who, Runnable what) {
      // Like scheduleDrawable, removes the runnable through the wrapper's own callback.
      this.unscheduleSelf(what);
   }
}
