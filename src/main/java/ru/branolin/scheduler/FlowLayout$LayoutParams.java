package ru.branolin.scheduler;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class FlowLayout$LayoutParams extends ViewGroup.MarginLayoutParams {
    /**
     * -1 means unset; onLayout then keeps the child at its row top.
     */
    public int gravity;

    public FlowLayout$LayoutParams(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.gravity = -1;
        TypedArray attr = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout_Layout);

        try {
            this.gravity = attr.getInt(0, -1);
        } finally {
            attr.recycle();
        }

    }

    public FlowLayout$LayoutParams() {
        // Default params are MATCH_PARENT in both directions, so such children are measured again
        // in onLayout to fill their row height.
        super(-1, -1);
        this.gravity = -1;
    }

    public FlowLayout$LayoutParams(ViewGroup.LayoutParams source) {
        super(source);
        this.gravity = -1;
    }
}
