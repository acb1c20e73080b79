/*
 * Lets any implementing type expose an integer id through one method.
 */
package com.ixralor.astrocraft.utils;

public interface Indexable
{
    int getId();
}
