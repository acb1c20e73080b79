/*
 * Carries a single text message field and has no behaviour.
 */
package com.ixralor.astrocraft;

public class ActionMessage {
    public String message;

}
