package ru.branolin.scheduler.activity;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import ru.branolin.scheduler.util.AppUtils;

/**
 * Adds fixed pixel margins around each card. Constructor order is bottom, top, left, right. The
 * first and last cards get 30dp extra.
 */
public final class CardSpacingDecoration extends RecyclerView.ItemDecoration {

    private final int bottomMargin, topMargin, leftMargin, rightMargin;

    public CardSpacingDecoration(int bottomMargin, int topMargin, int leftMargin, int rightMargin) {
        this.bottomMargin = bottomMargin;
        this.topMargin = topMargin;
        this.leftMargin = leftMargin;
        this.rightMargin = rightMargin;
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        //set spacing around card
        int offset = topMargin;

            // When the view's adapter position is 0, the top gets 30dp extra. With
            // MainActivity's 10dp, that card has 40dp above it and the others have 10dp. This
            // relies on a MainActivity instance existing.
            if (parent.getChildAdapterPosition(view) == 0) {
                // first item
                outRect.top = offset + (int) AppUtils.dpToPx(30, MainActivity.getInstance().getApplicationContext());
            } else {
                outRect.top = offset;
            }

            // The extra 30dp at the bottom applies when the position equals the item count minus
            // 1. With a single item, both extras apply to that card.
            if (parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1) {
                // last item
                outRect.bottom = bottomMargin + (int) AppUtils.dpToPx(30, MainActivity.getInstance().getApplicationContext());
            } else {
                // other items
                outRect.bottom = bottomMargin;
            }

            outRect.left = leftMargin;
            outRect.right = rightMargin;
        }
}
