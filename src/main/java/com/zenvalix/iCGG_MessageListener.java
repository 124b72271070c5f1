package com.zenvalix;

/**
 * If messages may change, it is informed here
 *
 */
public interface iCGG_MessageListener {
    /**
     * When the Message has changed
     * @param message       The new message
     */
    void messageChanged(String message);
}
