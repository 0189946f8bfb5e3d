package ru.branolin.scheduler.dialogs;

/**
 * Interface that allows to process most common simple dialogs buttons clicks.
 */
public interface DialogButtonListener {
    /**
     * Called when user clicks positive dialog button
     */
    void onPositiveClick();

    /**
     * Called when user clicks neutral dialog button
     */
    void onNeutralClick();

    /**
     * Called when user clicks negative dialog button
     */
    void onNegativeClick();
}
