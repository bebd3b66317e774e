/*
 * Plain stand-in of Minecraft's GameRules for the stand-in host: one set of rules (the server's),
 * holding the boolean rules the code names with the game's ids and defaults.
 */
package net.minecraft.world.level;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.server.MinecraftServer;

/**
 * Holds the game's boolean rules with their default values, and each new instance copies the
 * shared defaults into its own value objects, so changes stay per instance. Unlike the game, it
 * has no integer rules and holds only the rules declared here.
 */
public class GameRules {
    private static final Map<GameRules.Key<?>, Boolean> DEFAULTS = new LinkedHashMap<>();

    /** RULE_FALL_DAMAGE */
    public static final GameRules.Key<GameRules.BooleanValue> f_46122_ = register("fallDamage", true);
    /** RULE_DOFIRETICK */
    public static final GameRules.Key<GameRules.BooleanValue> f_46131_ = register("doFireTick", true);
    /** RULE_MOBGRIEFING */
    public static final GameRules.Key<GameRules.BooleanValue> f_46132_ = register("mobGriefing", true);
    /** RULE_KEEPINVENTORY */
    public static final GameRules.Key<GameRules.BooleanValue> f_46133_ = register("keepInventory", false);
    /** RULE_DOMOBSPAWNING */
    public static final GameRules.Key<GameRules.BooleanValue> f_46134_ = register("doMobSpawning", true);
    /** RULE_DOBLOCKDROPS */
    public static final GameRules.Key<GameRules.BooleanValue> f_46136_ = register("doTileDrops", true);
    /** RULE_NATURAL_REGENERATION */
    public static final GameRules.Key<GameRules.BooleanValue> f_46139_ = register("naturalRegeneration", true);
    /** RULE_DAYLIGHT */
    public static final GameRules.Key<GameRules.BooleanValue> f_46140_ = register("doDaylightCycle", true);
    /** RULE_SHOWDEATHMESSAGES */
    public static final GameRules.Key<GameRules.BooleanValue> f_46142_ = register("showDeathMessages", true);
    /** RULE_WEATHER_CYCLE */
    public static final GameRules.Key<GameRules.BooleanValue> f_46150_ = register("doWeatherCycle", true);
    /** RULE_ANNOUNCE_ADVANCEMENTS */
    public static final GameRules.Key<GameRules.BooleanValue> f_46153_ = register("announceAdvancements", true);
    /** RULE_DOINSOMNIA */
    public static final GameRules.Key<GameRules.BooleanValue> f_46155_ = register("doInsomnia", true);
    /** RULE_DO_IMMEDIATE_RESPAWN */
    public static final GameRules.Key<GameRules.BooleanValue> f_46156_ = register("doImmediateRespawn", false);

    private final Map<GameRules.Key<?>, GameRules.BooleanValue> rules = new LinkedHashMap<>();

    public GameRules() {
        for (Map.Entry<GameRules.Key<?>, Boolean> e : DEFAULTS.entrySet()) {
            rules.put(e.getKey(), new GameRules.BooleanValue(e.getValue()));
        }
    }

    private static GameRules.Key<GameRules.BooleanValue> register(String id, boolean defaultValue) {
        GameRules.Key<GameRules.BooleanValue> key = new GameRules.Key<>(id);
        DEFAULTS.put(key, defaultValue);
        return key;
    }

    /** getRule */
    @SuppressWarnings("unchecked")
    public <T extends GameRules.Value<T>> T m_46170_(GameRules.Key<T> key) {
        return (T) rules.get(key);
    }

    /** getBoolean */
    public boolean m_46207_(GameRules.Key<GameRules.BooleanValue> key) {
        return m_46170_(key).m_46223_();
    }

    /** GameRules.Key: a rule's id. */
    public static final class Key<T extends GameRules.Value<T>> {
        private final String id;

        Key(String id) {
            this.id = id;
        }

        /** getId */
        public String m_46328_() {
            return id;
        }

        @Override
        public String toString() {
            return id;
        }
    }

    /** GameRules.Value: the value of one rule. */
    public abstract static class Value<T extends GameRules.Value<T>> {
        /** serialize */
        public abstract String m_5831_();

        @Override
        public String toString() {
            return m_5831_();
        }
    }

    /** GameRules.BooleanValue */
    public static class BooleanValue extends GameRules.Value<GameRules.BooleanValue> {
        private boolean value;

        BooleanValue(boolean value) {
            this.value = value;
        }

        /** get */
        public boolean m_46223_() {
            return value;
        }

        /** set(value, server) */
        public void m_46246_(boolean value, MinecraftServer server) {
            // The server argument is ignored, so no change callback runs here. In the game,
            // setting a rule also notifies the server of the change.
            this.value = value;
        }

        @Override
        public String m_5831_() {
            return Boolean.toString(value);
        }
    }
}
