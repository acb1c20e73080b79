package com.ixralor.astrocraft.buildings;

/**
 * Holds no members yet and does not extend Building.
 */
public class HyperspaceSupportCenter {
    //TODO
    //methods to handle the construction of wormhole and the update method should go to the wormhole building
}
