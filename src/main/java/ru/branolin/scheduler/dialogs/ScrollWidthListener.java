/*
 * One-shot layout listener added to every MessageDialog. When the bold title is wider than the
 * content area, it widens the content layout and its scroll view to the title's width. It then
 * unregisters itself.
 */
package ru.branolin.scheduler.dialogs;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;

import ru.branolin.scheduler.R;

final class ScrollWidthListener implements
        ViewTreeObserver.OnGlobalLayoutListener {
    final MessageDialog dialog;

    ScrollWidthListener(final MessageDialog dialog) {
        this.dialog = dialog;
    }

    @SuppressWarnings("deprecation")
    @Override
    public final void onGlobalLayout() {
        // if title view is too big, make comfortable width
        if (dialog.titleView.getWidth() > dialog.contentLayout.getWidth()) {
            final ViewGroup.LayoutParams params =
                    dialog.contentLayout.getLayoutParams();
            params.width = dialog.titleView.getWidth();
            dialog.contentLayout.setLayoutParams(params);

            // find scroll view
            final ScrollView scrollView =
                    (ScrollView) dialog.findViewById(R.id.scrollView);
            final ViewGroup.LayoutParams scrollViewParams =
                    scrollView.getLayoutParams();
            scrollViewParams.width = dialog.titleView.getWidth();
            // In that case the scroll view's height is fixed at 200 pixels, so taller content
            // scrolls inside it.
            scrollViewParams.height = 200;
            scrollView.setLayoutParams(scrollViewParams);
        }
        // Removing the listener keeps the resize from running again on later layouts.
        dialog.contentLayout.getViewTreeObserver()
                .removeGlobalOnLayoutListener(this);
    }
}
