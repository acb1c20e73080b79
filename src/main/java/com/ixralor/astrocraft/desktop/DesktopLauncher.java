package com.ixralor.astrocraft.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.ixralor.astrocraft.AstroCraft;

/**
 * Starts the game in a desktop window. Settings are system properties: astrocraft.server.address
 * and astrocraft.server.port (the game server), astrocraft.login.url (the web login, read by
 * LoginScreen) and astrocraft.facebook.token (the token the sign-in answers with).
 */
public class DesktopLauncher {
    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("AstroCraft");
        config.setWindowedMode(1280, 720);
        config.disableAudio(true);
        // Missing properties fall back to localhost and 7000. Integer.getInteger also returns 7000
        // when the port is not a number.
        new Lwjgl3Application(new AstroCraft(System.getProperty("astrocraft.server.address", "localhost"),
                Integer.getInteger("astrocraft.server.port", 7000)), config);
    }
}
