package com.ixralor.astrocraft.net;

/**
 * Callback for when a Request completes.
 * If the user wishes to know when a request has completed, then a RequestListener needs to be used.
 */
public interface RequestListener {
    /**
     * Called when the request has been successfully sent.
     */
    public void sent();

    /**
     * If the request could not be sent, then this will be called.
     */
    public void failed();

    /**
     * If the request resulted in a server response, then this is how it is returned.
     */
    public void response(MessagePayload response);
}
