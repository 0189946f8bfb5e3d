/*
 * Base dialog for the app. Setters store the title, message, button texts and button listener, and
 * onCreate builds the view from them. Content is a custom view if one is set, else the chooser
 * view, else the message rendered as HTML with clickable links. A button is shown only if its text
 * was set. A click goes to listener and then dismisses the dialog unless auto-dismiss is off. A
 * layout listener widens the content to fit a long title.
 */
package ru.branolin.scheduler.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import ru.branolin.scheduler.R;

@SuppressWarnings({"WeakerAccess", "UnusedDeclaration"})
public class MessageDialog extends Dialog implements View.OnClickListener {

    private final Context context;
    private String tag = "DEFAULT_TAG";
    // When true, onClick dismisses after forwarding a click; FileChooserDialog turns it off so Add
    // can keep the dialog open when nothing is selected.
    private boolean autoDismiss = true;
    private String negativeText;
    private String positiveText;
    private String neutralText;
    private String title;
    private String message;
    private View customView;
    // These package-visible views are filled in onCreate and read by the width listeners; they are
    // null until the dialog is created.
    LinearLayout contentLayout;
    TextView titleView;
    View chooserView;
    private TextView messageView;
    TextView neutralButton;
    TextView negativeButton;
    TextView positiveButton;
    // Must be set before any visible button is clicked, since onClick calls it without a null
    // check.
    DialogButtonListener listener;

    public MessageDialog(final Context context) {
        super(context);
        this.context = context;
        setCancelable(true);
    }

    // Must run before the dialog is first shown, because onCreate only places chooserView if it
    // already exists.
    public final void inflateChooserView() {
        chooserView = View.inflate(context, R.layout.choose_file_dialog, null);
        // call chooser width listener that will listen to dialog width changes
        // and resize chooser
        final ChooserWidthListener chooserWidthListener =
                new ChooserWidthListener(this);
        chooserView.getViewTreeObserver()
                .addOnGlobalLayoutListener(chooserWidthListener);
    }

    public final void setNegativeText(final String negativeText) {
        this.negativeText = negativeText;
    }

    public final void setListener(final DialogButtonListener listener) {
        this.listener = listener;
    }

    public final View getChooserView() {
        return chooserView;
    }

    public final void setNeutralText(final String neutralText) {
        this.neutralText = neutralText;
    }

    public final void disableAutoDismiss() {
        autoDismiss = false;
    }

    public final void setPositiveText(final String positiveText) {
        this.positiveText = positiveText;
    }

    public final void setMessage(String message) {
        this.message = message;

    }

    @Override
    public void onClick(View view) {
        // The three checks are separate ifs, but a view matches at most one button, so each click
        // fires one callback.
        if (view == neutralButton) {
            listener.onNeutralClick();
            if (autoDismiss) dismiss();
        }
        if (view == negativeButton) {
            listener.onNegativeClick();
            if (autoDismiss) dismiss();
        }
        if (view == positiveButton) {
            listener.onPositiveClick();
            if (autoDismiss) dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final View view = View.inflate(context, R.layout.dialog, null);
        // remove title
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // make transparent background
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // requestWindowFeature above must come before setContentView, as Android requires window
        // features to be requested before content is added.
        setContentView(view);

        contentLayout = (LinearLayout) findViewById(R.id.contentLayout);

        // if custom view was provided
        if (customView != null) {
            // Replaces the default message layout; a custom view wins over the chooser view when
            // both are set.
            contentLayout.removeAllViews();
            contentLayout.setGravity(Gravity.CENTER);
            contentLayout.addView(customView);

        } else if (chooserView != null) {
            contentLayout.removeAllViews();
            contentLayout.setGravity(Gravity.CENTER);
            contentLayout.addView(chooserView);
        } else {
            // get text view
            messageView = (TextView) findViewById(R.id.dialogContent);
            // set dialog text
            messageView.setText(Html.fromHtml(message));
            // LinkMovementMethod makes links in the HTML message clickable.
            messageView.setMovementMethod(LinkMovementMethod.getInstance());
        }

        titleView = (TextView) findViewById(R.id.dialogTitle);
        // The title is wrapped in bold here, but a later setTitle call sets it as plain text.
        titleView.setText(Html.fromHtml("<b>" + title + "</b>"));

        final ScrollWidthListener scrollWidthListener =
                new ScrollWidthListener(this);

        // Added each time onCreate runs; ScrollWidthListener removes itself after its first layout
        // pass.
        contentLayout.getViewTreeObserver()
                .addOnGlobalLayoutListener(scrollWidthListener);

        neutralButton = (TextView) findViewById(R.id.neutralBtn);
        // A null text hides the button and gives it no click listener, so that callback never
        // fires.
        if (neutralText != null) {
            neutralButton.setText(Html.fromHtml("<b>" + neutralText + "</b>"));
            neutralButton.setOnClickListener(this);
        } else
            neutralButton.setVisibility(View.GONE);

        negativeButton = (TextView) findViewById(R.id.negativeBtn);
        if (negativeText != null) {
            negativeButton.setText(Html.fromHtml("<b>" + negativeText + "</b>"));
            negativeButton.setOnClickListener(this);
        } else
            negativeButton.setVisibility(View.GONE);

        positiveButton = (TextView) findViewById(R.id.positiveBtn);
        if (positiveText != null) {
            positiveButton.setText(Html.fromHtml("<b>" + positiveText + "</b>"));
            positiveButton.setOnClickListener(this);
        } else
            positiveButton.setVisibility(View.GONE);
    }

    @Override
    public void setTitle(final CharSequence title) {
        // The title must not be null. It is kept for onCreate because the window's own title is
        // removed there.
        this.title = title.toString();
        if (titleView != null)
            titleView.setText(this.title);
    }

}
