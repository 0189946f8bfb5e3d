/*
 * One-shot layout listener that widens the chooser view to the title's width when the title is
 * wider than the dialog's content area. It then unregisters itself.
 */
package ru.branolin.scheduler.dialogs;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

final class ChooserWidthListener implements
        ViewTreeObserver.OnGlobalLayoutListener {
    final MessageDialog dialog;

    ChooserWidthListener(final MessageDialog dialog) {
        this.dialog = dialog;
    }

    @SuppressWarnings("deprecation")
    @Override
    public final void onGlobalLayout() {
        // if title view is too big, make comfortable width
        if (dialog.titleView.getWidth() > dialog.contentLayout.getWidth()) {
            final ViewGroup.LayoutParams params =
                    dialog.chooserView.getLayoutParams();
            // Example: a title 400 px wide over 300 px of content gives the chooser a width of 400
            // px.
            params.width = dialog.titleView.getWidth();
            dialog.chooserView.setLayoutParams(params);
        }
        dialog.contentLayout.getViewTreeObserver()
                .removeGlobalOnLayoutListener(this);
    }
}
