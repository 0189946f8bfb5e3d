/*
 * Checks layout and support-library pieces on their own: the add button's movement with the delete
 * snackbar, FlowLayout's row wrapping, gravity and padding, SparseArrayCompat's sorted storage and
 * DrawableWrapper's forwarding. Each FlowLayout gets children from child(), is measured and laid
 * out at fixed pixel sizes, and is checked through bounds() rectangles.
 */
package ru.branolin.scheduler;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v4.f.SparseArrayCompat;
import android.support.v7.c.a.DrawableWrapper;
import android.util.AttributeSet;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.AttributeSetBuilder;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import ru.branolin.scheduler.activity.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

public class LayoutTest extends SchedulerTestBase {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void addButtonMovesAboveTheDeleteSnackbar() {
        storeJob("j", "0 0 3 * * ?", "ls", false);
        MainActivity main = startMain();
        View fab = main.findViewById(R.id.fab);
        // The add button's layout params must carry FloatingActionButtonBehavior, the behaviour
        // under test.
        assertTrue(((CoordinatorLayout.LayoutParams) fab.getLayoutParams()).getBehavior() instanceof FloatingActionButtonBehavior);
        View root = main.getWindow().getDecorView();

        RecyclerView list = (RecyclerView) main.findViewById(R.id.scrollingView);
        list.getChildAt(0).performClick();
        // Clicking a card and then the detail dialog's negative button brings up the delete
        // snackbar.
        ShadowDialog.getLatestDialog().findViewById(R.id.negativeBtn).performClick();
        idleMainLooper();
        // the snackbar slides in: draw once to start it, again when it has arrived
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        root.draw(canvas);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        root.draw(canvas);

        View snackbar = findSnackbar(root);
        assertTrue(snackbar.getHeight() > 0);
        // The button sits higher by exactly the snackbar's visible height and never goes below its
        // resting place; the check below shows it has moved up.
        assertEquals(Math.min(0f, snackbar.getTranslationY() - snackbar.getHeight()), fab.getTranslationY(), 0.01f);
        assertTrue(fab.getTranslationY() < 0);
    }

    @Test
    public void flowLayoutWrapsRowsWithItsGravityAndEachChildsGravity() {
        // Gravity center_horizontal on the layout centres each row's children within the width.
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(android.R.attr.gravity, "center_horizontal").build();
        FlowLayout flow = new FlowLayout(app, attrs);
        View low = child(flow, 100, 40, "bottom");
        View tall = child(flow, 100, 60, null);
        View wrapped = child(flow, 100, 30, null);

        flow.measure(View.MeasureSpec.makeMeasureSpec(250, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        flow.layout(0, 0, 250, 200);

        // first row: 200 of 250 wide, centred; the low child sits at the bottom of the 60 high row
        assertEquals(new Rect(25, 20, 125, 60), bounds(low));
        // The tall child follows the low one at 25 + 100 = 125, where (250 - 200) / 2 = 25 is the
        // row's centring offset.
        assertEquals(new Rect(125, 0, 225, 60), bounds(tall));
        // 100 + 100 + 100 = 300 exceeds 250, so the third child starts a second row at 60, the
        // first row's height, and is centred at (250 - 100) / 2 = 75.
        assertEquals(new Rect(75, 60, 175, 90), bounds(wrapped));
    }

    @Test
    public void flowLayoutKeepsItsPaddingAndEachRowsWidth() {
        FlowLayout flow = new FlowLayout(app);
        flow.setPadding(10, 0, 10, 0);
        View full = child(flow, -1, -1, null);
        View first = child(flow, 120, 30, null);
        View second = child(flow, 120, 30, null);

        // The width is exact while the height is only capped.
        flow.measure(View.MeasureSpec.makeMeasureSpec(250, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.AT_MOST));
        assertEquals(250, flow.getMeasuredWidth());
        flow.layout(0, 0, 250, flow.getMeasuredHeight());

        // the full-width child keeps its width when it is measured again to fill its row
        assertEquals(new Rect(10, 0, 240, 200), bounds(full));
        // 240 would fit in 250, but not in the 230 inside the padding
        assertEquals(new Rect(10, 200, 130, 230), bounds(first));
        assertEquals(new Rect(10, 230, 130, 260), bounds(second));
    }

    /**
     * A negative size means match_parent and any other size is taken as pixels; a gravity, when
     * given, becomes layout_gravity.
     */
    private View child(FlowLayout flow, int width, int height, String gravity) {
        AttributeSetBuilder builder = Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.layout_width, width < 0 ? "match_parent" : width + "px")
                .addAttribute(android.R.attr.layout_height, height < 0 ? "match_parent" : height + "px");
        if (gravity != null) {
            builder.addAttribute(android.R.attr.layout_gravity, gravity);
        }
        View view = new View(app);
        // The params come from the FlowLayout itself, so it reads the layout_gravity attribute.
        flow.addView(view, flow.generateLayoutParams(builder.build()));
        return view;
    }

    private static Rect bounds(View view) {
        return new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
    }

    @Test
    public void sparseMapKeepsKeysSortedThroughRemovalCompactionGrowthAndClone() {
        SparseArrayCompat map = new SparseArrayCompat();
        map.put(5, "five");
        map.put(1, "one");
        map.put(3, "three");
        assertEquals("{1=one, 3=three, 5=five}", map.toString());

        // Deleting 3 only marks its slot, and putting 3 again overwrites that slot in place.
        map.delete(3);
        assertNull(map.get(3));
        map.put(3, "again");
        assertEquals("again", map.get(3));
        // size() compacts and leaves keys 3 and 5, so key 3 is at index 0.
        map.delete(1);
        assertEquals(2, map.size());
        assertEquals(3, map.keyAt(0));

        // Twenty keys added in descending order are each inserted at index 2, after 3 and 5,
        // shifting the larger keys right; the twelfth put finds 13 slots full and grows them to
        // 29.
        for (int key = 100; key > 80; key--) {
            map.put(key, key);
        }
        assertEquals(22, map.size());
        // The keys are 3, 5, then 81 to 100, so index 2 holds 81 and index 21 holds the value 100.
        assertEquals(81, map.keyAt(2));
        assertEquals(100, map.valueAt(21));

        SparseArrayCompat copy = (SparseArrayCompat) map.clone();
        copy.put(7, "seven");
        // The clone has its own key and value arrays, so adding to it or clearing the original
        // leaves the other unchanged.
        assertNull(map.get(7));
        assertEquals(23, copy.size());
        map.clear();
        assertEquals(0, map.size());
        assertEquals("five", copy.get(5));
    }

    @Test
    public void drawableWrapperForwardsToTheWrappedDrawable() {
        ColorDrawable inner = new ColorDrawable(0xFF336699);
        DrawableWrapper wrapper = new DrawableWrapper(inner);
        // An array lets the anonymous callback set a flag that the test can read.
        final boolean[] invalidated = {false};
        wrapper.setCallback(new Drawable.Callback() {
            public void invalidateDrawable(Drawable who) {
                invalidated[0] = true;
            }

            public void scheduleDrawable(Drawable who, Runnable what, long when) {
            }

            public void unscheduleDrawable(Drawable who, Runnable what) {
            }
        });

        // setBounds reaches the inner drawable through onBoundsChange.
        wrapper.setBounds(1, 2, 30, 40);
        wrapper.setAlpha(0x80);
        assertEquals(new Rect(1, 2, 30, 40), inner.getBounds());
        assertEquals(0x80, inner.getAlpha());
        assertSame(inner, wrapper.getWrappedDrawable());
        // The inner drawable's callback is the wrapper, which invalidates itself and so calls the
        // test's callback.
        inner.invalidateSelf();
        assertTrue(invalidated[0]);
    }
}
