/*
 * Arranges children left to right and starts a new row when the next child would pass the content
 * width. Whole rows are aligned by the container gravity, and each child is placed within its row
 * by its own vertical gravity. onMeasure measures the children and replays the wrapping to total
 * the widest row and the summed row heights. onLayout wraps again from the stored measured sizes,
 * clearing and refilling the rows, rowHeights and rowOffsets lists, which share one index per row,
 * before it positions any child.
 */
package ru.branolin.scheduler;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class FlowLayout extends ViewGroup {
    /**
     * Visible children grouped per row, top row first, each row in left-to-right order.
     */
    private final List<List<View>> rows;
    /**
     * Height of each row: the tallest child in it, vertical margins included.
     */
    private final List<Integer> rowHeights;
    /**
     * Left edge of each row's first child, with left padding and horizontal alignment applied.
     */
    private final List<Integer> rowOffsets;
    private int gravity;

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.rows = new ArrayList<>();
        this.rowHeights = new ArrayList<>();
        this.rowOffsets = new ArrayList<>();
        this.gravity = (FlowLayout.isIcsOrLater() ? Gravity.START : Gravity.LEFT) | Gravity.TOP;
        TypedArray attr = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout, defStyle, 0);
        try {
            // An unset attribute yields -1, which the positive check skips, so the default gravity
            // stays.
            int gravity = attr.getInt(R.styleable.FlowLayout_android_gravity, -1);
            if (gravity > 0 && this.gravity != gravity) {
                // Missing halves are filled in: with no horizontal bits, start or left is added,
                // and with no vertical bits, top is added. So gravity="bottom" becomes start plus
                // bottom.
                if ((Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK & gravity) == 0) {
                    gravity|= FlowLayout.isIcsOrLater() ? Gravity.START:Gravity.LEFT;
                }

                if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == 0) {
                    gravity |= Gravity.TOP;
                }

                this.gravity = gravity;
                requestLayout();
            }
        } finally {
            attr.recycle();
        }

    }

    private static boolean isIcsOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    /**
     * Children added without params fill the parent both ways and carry no gravity (-1).
     */
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams();
    }

    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(this.getContext(), attrs);
    }

    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // Converted params keep the source width and height, and their gravity resets to -1.
        return new LayoutParams(p);
    }

    /**
     * Relies on onMeasure having measured every visible child, because the rows are rebuilt from
     * the measured sizes plus margins.
     */
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        this.rows.clear();
        this.rowHeights.clear();
        this.rowOffsets.clear();
        // Content width: rows wrap inside the horizontal padding, as in onMeasure.
        int width = this.getWidth() - this.getPaddingLeft() - this.getPaddingRight();
        int height = this.getHeight();
        // Counts the top padding plus every row height; the bottom padding is not part of the
        // total that vertical gravity works from.
        int heightUsed = this.getPaddingTop();
        int childCount = this.getChildCount();
        // Horizontal share of the free space placed before a row: 0 for left or start, 0.5 for
        // centre, 1 for right.
        float alignment = 0.0f;
        int rowWidth = 0;
        int rowHeight = 0;
        List<View> row = new ArrayList<>();
        // The mask drops the relative bit, so end compares as RIGHT and start as LEFT; any value
        // other than centre or right keeps alignment at 0.
        switch (Gravity.HORIZONTAL_GRAVITY_MASK & this.gravity) {
            case Gravity.CENTER_HORIZONTAL:
                alignment = 0.5F;
                break;
            case Gravity.RIGHT:
                alignment = 1.0F;
        }

        for (int i = 0; i < childCount; ++i) {
            View child = this.getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                LayoutParams layoutParams = (LayoutParams) child.getLayoutParams();
                int childWidth = child.getMeasuredWidth() + layoutParams.leftMargin + layoutParams.rightMargin;
                int childHeight = layoutParams.bottomMargin + child.getMeasuredHeight() + layoutParams.topMargin;
                // If the child is wider than the content while the row is still empty, an empty
                // zero-height row is committed first, and the child then sits alone on the next
                // row.
                if (rowWidth + childWidth > width) {
                    this.rowHeights.add(rowHeight);
                    this.rows.add(row);
                    // Leftover width times alignment, plus left padding; e.g. content 200, row
                    // 150, centred, padding 16: 50 × 0.5 + 16 = 41.
                    this.rowOffsets.add((int)((float)(width - rowWidth) * alignment) + this.getPaddingLeft());
                    heightUsed+= rowHeight;
                    row = new ArrayList<>();
                    rowWidth = 0;
                    rowHeight = 0;
                }

                rowWidth+= childWidth;
                rowHeight = Math.max(rowHeight, childHeight);
                row.add(child);
            }
        }

        // The open row is committed after the loop, so rows holds at least one entry even when no
        // child is visible.
        this.rowHeights.add(rowHeight);
        this.rows.add(row);
        this.rowOffsets.add((int)((float)(width - rowWidth) * alignment) + this.getPaddingLeft());
        heightUsed += rowHeight;
        int yOffset = 0;
        // Every row moves by the same amount; e.g. height 300 and heightUsed 90 (padding 10 plus
        // rows of 40 and 40), centred, gives (300 − 90) / 2 = 105. If the rows outgrow the
        // container, the offset turns negative.
        switch (this.gravity & Gravity.VERTICAL_GRAVITY_MASK) {
            case Gravity.CENTER_VERTICAL:
                yOffset = (height - heightUsed) / 2;
                break;
            case Gravity.BOTTOM:
                yOffset = height - heightUsed;
        }

        int rowCount = this.rows.size();
        int rowTop = this.getPaddingTop();
        int rowIndex = 0;

        while (rowIndex < rowCount) {
            int currentRowHeight = this.rowHeights.get(rowIndex);
            List<View> rowViews = this.rows.get(rowIndex);
            int childLeft = this.rowOffsets.get(rowIndex);
            int rowSize = rowViews.size();

            for (int j = 0; j < rowSize; ++j) {
                View child = rowViews.get(j);
                if (child.getVisibility() != View.GONE) {
                    LayoutParams p = (LayoutParams) child.getLayoutParams();
                    // Children matching the parent height are measured again to fill their row
                    if (p.height == LayoutParams.MATCH_PARENT) {
                        int widthMode;
                        int childWidth;
                        // The child keeps the width it was measured with.
                        if (p.width == LayoutParams.MATCH_PARENT) {
                            widthMode = MeasureSpec.EXACTLY;
                            childWidth = child.getMeasuredWidth();
                        } else if (p.width >= 0) {
                            widthMode = MeasureSpec.EXACTLY;
                            childWidth = p.width;
                        } else {
                            widthMode = MeasureSpec.AT_MOST;
                            childWidth = child.getMeasuredWidth();
                        }

                        // The exact height is the row height less the vertical margins, e.g. row
                        // 60 with margins 5 and 5 gives 50, so the child fills its row rather than
                        // the container.
                        child.measure(MeasureSpec.makeMeasureSpec(childWidth, widthMode),
                                MeasureSpec.makeMeasureSpec(currentRowHeight - p.topMargin - p.bottomMargin, MeasureSpec.EXACTLY));
                    }

                    int measuredWidth = child.getMeasuredWidth();
                    int measuredHeight = child.getMeasuredHeight();
                    int gravityOffset = 0;
                    // isVertical fails for the default -1, so those children stay at the row top.
                    // The switch compares the whole value, so vertical gravity combined with
                    // horizontal bits, such as bottom|right, matches no case and also stays at the
                    // top.
                    if (Gravity.isVertical(p.gravity)) {
                        switch (p.gravity) {
                            case Gravity.CENTER_VERTICAL:
                            case Gravity.CENTER:
                                // Centres in the row's free height; e.g. row 60, child 30, no
                                // margins: (60 − 30) / 2 = 15.
                                gravityOffset = (currentRowHeight - measuredHeight - p.topMargin - p.bottomMargin) / 2;
                                break;
                            case Gravity.BOTTOM:
                                gravityOffset = currentRowHeight - measuredHeight - p.topMargin - p.bottomMargin;
                                break;
                        }
                    }

                    // The top adds the row top, the child's top margin, its gravity offset and the
                    // shared vertical offset; the right and bottom edges add the measured size.
                    child.layout(p.leftMargin + childLeft, p.topMargin + rowTop + gravityOffset + yOffset, childLeft + measuredWidth + p.leftMargin, gravityOffset + (measuredHeight + rowTop + p.topMargin) + yOffset);
                    // The next child starts after this one's full width, both margins included.
                    childLeft = p.leftMargin + measuredWidth + p.rightMargin + childLeft;
                }
            }

            rowIndex++;
            rowTop += currentRowHeight;
        }

    }

    /**
     * Measures each visible child against the content width, then wraps them the same way onLayout
     * does to find the widest row and the sum of the row heights.
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - this.getPaddingLeft() - this.getPaddingRight();
        int maxHeight = MeasureSpec.getSize(heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int width = 0;
        int height = this.getPaddingTop() + this.getPaddingBottom();
        int rowWidth = 0;
        int rowHeight = 0;
        int childCount = this.getChildCount();

        int wmode;
        for (int i = 0; i < childCount; ++i) {
            View child = this.getChildAt(i);
            boolean isLastItem = i == childCount - 1;
            if (child.getVisibility() == View.GONE) {
                // A trailing GONE child still closes the open row here, because the closing step
                // in the visible branch never runs for it.
                if (isLastItem) {
                    width = Math.max(width, rowWidth);
                    height += rowHeight;
                }
            } else {
                // The explicit measure below overrides this result, so a match-parent width gets
                // the whole content width rather than the space left in the row.
                this.measureChildWithMargins(child, widthMeasureSpec, rowWidth, heightMeasureSpec, height);
                LayoutParams layoutParams = (LayoutParams) child.getLayoutParams();
                int widthSize;
                if (layoutParams.width == LayoutParams.MATCH_PARENT) {
                    wmode = MeasureSpec.EXACTLY;
                    // E.g. content width 300 with margins 8 and 8 gives an exact 284.
                    widthSize = maxWidth - (layoutParams.leftMargin + layoutParams.rightMargin);
                } else if (layoutParams.width >= 0) {
                    wmode = MeasureSpec.EXACTLY;
                    widthSize = layoutParams.width;
                } else {
                    wmode = MeasureSpec.AT_MOST;
                    widthSize = maxWidth;
                }

                int hmode;
                int childHeight;
                // Fixed heights are exact. Otherwise the child is unbounded when the parent is, or
                // else limited to the container height; match-parent heights are measured again in
                // onLayout to fill their row.
                if (layoutParams.height >= 0) {
                    hmode = MeasureSpec.EXACTLY;
                    childHeight = layoutParams.height;
                } else if (heightMode == MeasureSpec.UNSPECIFIED) {
                    hmode = MeasureSpec.UNSPECIFIED;
                    childHeight = 0;
                } else {
                    hmode = MeasureSpec.AT_MOST;
                    childHeight = maxHeight;
                }

                child.measure(MeasureSpec.makeMeasureSpec(widthSize, wmode), MeasureSpec.makeMeasureSpec(childHeight, hmode));
                int childWidth = child.getMeasuredWidth() + layoutParams.leftMargin + layoutParams.rightMargin;
                // On overflow, the finished row goes into the totals and this child opens the next
                // row; an overflowing first child folds in an empty row that adds nothing.
                if (rowWidth + childWidth > maxWidth) {
                    width = Math.max(width, rowWidth);
                    height += rowHeight;
                    rowWidth = childWidth;
                    rowHeight = child.getMeasuredHeight() + layoutParams.topMargin + layoutParams.bottomMargin;
                } else {
                    rowWidth += childWidth;
                    rowHeight = Math.max(rowHeight, layoutParams.topMargin + child.getMeasuredHeight() + layoutParams.bottomMargin);
                }

                // No later overflow closes the last row, so it is added to the totals here.
                if (isLastItem) {
                    width = Math.max(width, rowWidth);
                    height += rowHeight;
                }
            }
        }

        // With EXACTLY, the spec sizes are reported; otherwise the accumulated sizes are reported.
        this.setMeasuredDimension(widthMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(widthMeasureSpec):width + this.getPaddingLeft() + this.getPaddingRight(), heightMode == MeasureSpec.EXACTLY ? maxHeight:height);
    }

    /**
     * Margin params plus a per-child gravity that onLayout reads to place the child vertically in
     * its row; -1 means none is set.
     */
    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        public int gravity;

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
            this.gravity = -1;
            TypedArray attr = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout_Layout);

            try {
                this.gravity = attr.getInt(R.styleable.FlowLayout_Layout_android_layout_gravity, -1);
            } finally {
                attr.recycle();
            }

        }

        public LayoutParams() {
            super(MATCH_PARENT, MATCH_PARENT);
            this.gravity = -1;
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
            this.gravity = -1;
        }
    }
}
