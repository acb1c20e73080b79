package com.ixralor.astrocraft.buildings;

/**
 * Holds no members yet and does not extend Building.
 */
public class WormholeGenerater {
    //TODO
    //near the edge zone of your planet. After build you don't change it.
}
