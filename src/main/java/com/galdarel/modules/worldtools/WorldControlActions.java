/*
 * Static helpers that change server-wide game rules, difficulty, weather, time of day, the world
 * spawn and the world border, acting on the level returned by m_129783_ for game-state changes.
 * Read methods take a MinecraftServer, while mutating methods take the acting staff ServerPlayer
 * and get the server from it. Each mutating method confirms to that player in chat and then
 * records the action through ActionLogger under the "world" category. Most confirmations go
 * through notify; setWorldSpawn sends its own message. BOOL_RULES is the only state, an immutable
 * list that pairs rule keys with Spanish panel labels for getRule and toggleRule.
 */
package com.galdarel.modules.worldtools;

import com.galdarel.modules.logging.ActionLogger;

import java.util.List;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Difficulty;
import net.minecraft.world.level.GameRules;

/**
 * Logic that applies changes to the world: gamerules, difficulty,
 * weather, time and world border.
 */
public final class WorldControlActions {

    /** A game rule exposed as a simple on/off toggle in the panel. */
    public record BoolRule(GameRules.Key<GameRules.BooleanValue> key, String label) {}

    /** Boolean game rules shown in the panel, in display order. */
    public static final List<BoolRule> BOOL_RULES = List.of(
            new BoolRule(GameRules.f_46133_, "Mantener inventario"),
            new BoolRule(GameRules.f_46132_, "Dano de mobs al entorno"),
            new BoolRule(GameRules.f_46140_, "Ciclo dia/noche"),
            new BoolRule(GameRules.f_46150_, "Ciclo de clima"),
            new BoolRule(GameRules.f_46131_, "Propagacion del fuego"),
            new BoolRule(GameRules.f_46134_, "Aparicion de mobs"),
            new BoolRule(GameRules.f_46155_, "Phantoms (insomnio)"),
            new BoolRule(GameRules.f_46122_, "Dano por caida"),
            new BoolRule(GameRules.f_46139_, "Regeneracion natural"),
            new BoolRule(GameRules.f_46142_, "Mensajes de muerte"),
            new BoolRule(GameRules.f_46153_, "Anuncios de logros"),
            new BoolRule(GameRules.f_46156_, "Reaparicion inmediata"),
            new BoolRule(GameRules.f_46136_, "Drops de bloques"));

    private WorldControlActions() {}

    public static boolean getRule(MinecraftServer server, GameRules.Key<GameRules.BooleanValue> key) {
        return server.m_129900_().m_46207_(key);
    }

    /**
     * Reads the current value and writes its negation, so two calls restore the original. The
     * label appears only in chat; the log key uses the rule's own m_46328_ string and the new
     * value, giving "gamerule_<id>_true" or "gamerule_<id>_false".
     */
    public static void toggleRule(ServerPlayer staff, GameRules.Key<GameRules.BooleanValue> key, String label) {
        MinecraftServer server = staff.m_20194_();
        boolean newValue = !server.m_129900_().m_46207_(key);
        server.m_129900_().m_46170_(key).m_46246_(newValue, server);
        notify(staff, "Gamerule '" + label + "': " + (newValue ? "activado" : "desactivado") + ".");
        ActionLogger.log(staff, "world", "gamerule_" + key.m_46328_() + "_" + newValue);
    }

    public static Difficulty getDifficulty(MinecraftServer server) {
        return server.m_129783_().m_46791_();
    }

    public static void cycleDifficulty(ServerPlayer staff) {
        MinecraftServer server = staff.m_20194_();
        // The switch covers all four Difficulty constants, so it needs no default; HARD wraps back
        // to PEACEFUL, so NORMAL goes to HARD and then PEACEFUL.
        Difficulty next = switch (getDifficulty(server)) {
            case PEACEFUL -> Difficulty.EASY;
            case EASY -> Difficulty.NORMAL;
            case NORMAL -> Difficulty.HARD;
            case HARD -> Difficulty.PEACEFUL;
        };
        server.m_129827_(next, true);
        notify(staff, "Dificultad: " + difficultyName(next) + ".");
        // Logs the lowercase name, for example "difficulty_hard".
        ActionLogger.log(staff, "world", "difficulty_" + difficultyName(next));
    }

    /** Sets the default (world) spawn to the staff member's current position. */
    public static void setWorldSpawn(ServerPlayer staff) {
        ServerLevel overworld = staff.m_20194_().m_129783_();
        overworld.m_8733_(staff.m_20183_(), staff.m_146908_());
        // Sent directly in green, without the gold "[AdminPanel] " prefix that notify adds.
        staff.m_213846_(Component.m_237113_("Spawn del mundo fijado en tu posicion.")
                .m_130940_(ChatFormatting.GREEN));
        ActionLogger.log(staff, "world", "set_world_spawn");
    }

    /**
     * Forces the weather in the overworld for 6000 ticks.
     * Unknown modes are ignored.
     *
     * @param mode one of "clear", "rain", "thunder"
     */
    public static void setWeather(ServerPlayer staff, String mode) {
        ServerLevel overworld = staff.m_20194_().m_129783_();
        final int time = 6000;
        // Unknown modes return here, before any chat message or log entry is produced.
        switch (mode) {
            // "clear" passes the duration as the first argument and 0 as the second; "rain" and
            // "thunder" swap those, with the boolean flags set to mark rain and thunder.
            case "clear" -> overworld.m_8606_(time, 0, false, false);
            case "rain" -> overworld.m_8606_(0, time, true, false);
            case "thunder" -> overworld.m_8606_(0, time, true, true);
            default -> {
                return;
            }
        }
        String label = switch (mode) {
            case "clear" -> "despejado";
            case "rain" -> "lluvia";
            case "thunder" -> "tormenta";
            // Unreachable, since unknown modes already returned above; it is there only because
            // the switch expression must be exhaustive.
            default -> mode;
        };
        notify(staff, "Clima: " + label + ".");
        ActionLogger.log(staff, "world", "weather_" + mode);
    }

    /**
     * Sets dayTime to the target tick within the current day, keeping
     * the day count.
     *
     * @param targetTick tick offset within a 24000-tick day
     */
    public static void setTime(ServerPlayer staff, long targetTick, String label) {
        ServerLevel overworld = staff.m_20194_().m_129783_();
        long now = overworld.m_46468_();
        // floorMod keeps dayStart a multiple of 24000 at or below now, even when now is negative.
        // With now=50000, dayStart=48000 and targetTick 1000 gives 49000, which moves time
        // backward within the same day; with now=-1000, dayStart=-24000.
        long dayStart = now - Math.floorMod(now, 24000L);
        overworld.m_8615_(dayStart + targetTick);
        notify(staff, "Hora: " + label + ".");
        // The label is both shown to the player and appended to the log key.
        ActionLogger.log(staff, "world", "time_" + label);
    }

    /** Returns the current world border diameter in blocks. */
    public static double getBorderSize(MinecraftServer server) {
        return server.m_129783_().m_6857_().m_61959_();
    }

    /** Resizes the world border, clamped to 1..60,000,000 blocks. */
    public static void setBorderSize(ServerPlayer staff, double size) {
        // Out-of-range values are pulled to the limits: 0 becomes 1 and 1e8 becomes 60000000.
        double clamped = Math.max(1, Math.min(60_000_000, size));
        staff.m_20194_().m_129783_().m_6857_().m_61917_(clamped);
        notify(staff, String.format("Borde del mundo: %.0f bloques de diametro.", clamped));
        // The chat text rounds with %.0f but the log truncates via the long cast, so 1500.7 is
        // shown as 1501 and logged as 1500, while the exact value is applied.
        ActionLogger.log(staff, "world", "border_size_" + (long) clamped);
    }

    /** Centers the world border on the staff member's current position. */
    public static void centerBorderOnStaff(ServerPlayer staff) {
        staff.m_20194_().m_129783_().m_6857_()
                .m_61949_(staff.m_20185_(), staff.m_20189_());
        // Coordinates are read again for the message and rounded to whole numbers for display
        // only.
        notify(staff, String.format("Centro del borde: %.0f, %.0f.", staff.m_20185_(), staff.m_20189_()));
        ActionLogger.log(staff, "world", "border_center");
    }

    private static String difficultyName(Difficulty difficulty) {
        // Locale.ROOT keeps the lowercase output independent of the server's default locale.
        return difficulty.name().toLowerCase(Locale.ROOT);
    }

    private static void notify(ServerPlayer staff, String message) {
        // Builds a gold prefix component and appends the message as a gray sibling, so the two
        // parts keep separate colors.
        staff.m_213846_(Component.m_237113_("[AdminPanel] ")
                .m_130940_(ChatFormatting.GOLD)
                .m_7220_(Component.m_237113_(message).m_130940_(ChatFormatting.GRAY)));
    }
}
