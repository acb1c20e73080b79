package com.ixralor.astrocraft.ai;

/**
 * Holds no fields or methods yet; only the plan in the comment below is present.
 */
public class Behavior {
    //TODO
    //build the serialization alternative list
    //e.g., paircrystal.name = AIstring (pointer), oneof fighter, cruiser,
}
