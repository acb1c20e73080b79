package com.ixralor.astrocraft.buildings;

/**
 * Holds no members yet and does not extend Building.
 */
public class NuclearCenter {
    //TODO
    //central weapon & nuclear weapon race. Say, you can buy protection from neighbors who are worried that you
    //invade them, but then, they can ask for more and more in return. May be unsold similar to civilization(?)
    //You can spend resources to buy their supporting army
    //The al probably consider it more when you are in battle with other player or other ally
}
