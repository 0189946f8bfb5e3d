/*
 * Coordinator behavior that moves its child out of a snackbar's way. The parent calls
 * layoutDependsOn to select snackbar layouts as dependencies, then calls onDependentViewChanged
 * whenever one moves.
 */
package ru.branolin.scheduler;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.util.AttributeSet;
import android.view.View;

class FloatingActionButtonBehavior extends CoordinatorLayout.Behavior {
    public FloatingActionButtonBehavior(Context context, AttributeSet attrs) {
    }

    public final boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return dependency instanceof Snackbar.SnackbarLayout;
    }

    public final boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        // The shift is the snackbar's visible overlap, never downward; e.g. a 48-high snackbar at
        // translation 0 gives min(0, -48) = -48, and at translation 48 the shift is 0.
        child.setTranslationY(Math.min(0.0f, dependency.getTranslationY() - dependency.getHeight()));
        return true;
    }
}
