package com.zenvalix;

/**
 * This listener is informed when the mode has changed. Buttons need this information, for example.
 *
 */
public interface iCGG_ModeListener {
    /**
     * Modus has changed
     * @param newMode       The new mode that is set to
     */
    void onModeChanged(Modes newMode);
}
