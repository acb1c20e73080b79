package com.ixralor.astrocraft.ai;

/**
 * Holds no fields or methods yet; only the plan in the comment below is present.
 */
public class Condition {
    //TODO
    //use union way to show different condition combination in a single condition object
}
