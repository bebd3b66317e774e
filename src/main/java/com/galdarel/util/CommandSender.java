package com.galdarel.util;

import net.minecraft.class_310;
import net.minecraft.class_746;

/**
 * Sends a command to the server as the local player, over the client's connection.
 * The server checks the rights; without a player or connection nothing is sent.
 */
public final class CommandSender {

    private CommandSender() {}

    /** @param command the command without its leading "/" (CommandBuilder output) */
    public static void send(String command) {
        class_746 player = class_310.method_1551().field_1724;
        if (player == null || player.field_3944 == null) return;
        player.field_3944.method_45730(command);
    }
}
