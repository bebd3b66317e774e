/*
 * Plain stand-in of Minecraft's ServerScoreboard for the stand-in host: the server's scoreboard,
 * and the score packet methods.
 */
package net.minecraft.server;

import net.minecraft.world.scores.Scoreboard;

public class ServerScoreboard extends Scoreboard {

    /** ServerScoreboard.Method: what a score packet does. */
    public enum Method {
        CHANGE,
        REMOVE
    }
}
