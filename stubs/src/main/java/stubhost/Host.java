/*
 * Stand-in host (not part of the mod): the server side of the stand-in host. It starts a stand-in
 * server, constructs the mod's @Mod class (when it is in the build), posts RegisterCommandsEvent
 * and ServerStartedEvent, starts the client side, then runs console lines (shared/HOST.md): each
 * line is one action of a player or of the console, and posts the events a real server would.
 */
package stubhost;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.stats.Stats;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Abilities;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.ServerChatEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.fml.ModList;

public final class Host {
    private static final String MOD_CLASS = "com.galdarel.AdminPanelMod";
    private static final String DEFAULT_IP = "127.0.0.1";
    private static final String USAGE = "[host] Unknown line. Lines: op NAME | deop NAME | join NAME [IP] | leave NAME"
            + " | console /command | tick [N] | client ... | NAME /command | NAME say TEXT | NAME menu"
            + " | NAME click SLOT [BUTTON] | NAME close | NAME info | NAME hud | NAME tp X Y Z [DIMENSION]"
            + " | NAME leftclick X Y Z | NAME rightclick X Y Z | NAME interact OTHER | NAME attack OTHER"
            + " | NAME break X Y Z BLOCK | NAME drop | NAME hold ITEM [COUNT] | NAME die";

    private static Host instance;

    private final MinecraftServer server;
    private boolean stopped;

    private Host(MinecraftServer server) {
        this.server = server;
    }

    /** The stand-in server. */
    public MinecraftServer server() {
        return server;
    }

    /**
     * Starts the server: the world (./world), the mod list, the mod (by reflection, when it is in the
     * build), RegisterCommandsEvent, the first save, ServerStartedEvent, the first tick, then the client side.
     * A second call in the same JVM returns the running host.
     */
    public static synchronized Host start() {
        if (instance != null) {
            // One server per JVM (the mod's state is static): a second start gets the running host.
            return instance;
        }
        MinecraftServer server = new MinecraftServer(Path.of("world"));
        Host host = new Host(server);
        instance = host;
        WorldMobs.populate(server);
        ModList.get().add("minecraft", "Minecraft", "1.20.1", "Minecraft");
        ModList.get().add("forge", "Forge", "47.2.0", "Forge mod loader");
        readModsToml();

        try {
            Class<?> modClass = Class.forName(MOD_CLASS);
            modClass.getDeclaredConstructor().newInstance();
        } catch (ClassNotFoundException notInBuild) {
            System.err.println("[host] " + MOD_CLASS + " is not in the build: the server runs without the mod.");
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not construct " + MOD_CLASS, e.getCause() != null ? e.getCause() : e);
        }
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(server.m_129892_().m_82094_()));
        server.m_195514_(true, true, true);
        MinecraftForge.EVENT_BUS.post(new ServerStartedEvent(server));
        // A real server ticks once started, before any player can join.
        server.tickServer();
        ClientConsole.init();
        return host;
    }

    /** The mods declared in META-INF/mods.toml files on the class path join the mod list. */
    private static void readModsToml() {
        try {
            for (java.net.URL url : java.util.Collections.list(
                    Host.class.getClassLoader().getResources("META-INF/mods.toml"))) {
                try (InputStream in = url.openStream()) {
                    String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                    Map<String, String> mod = new LinkedHashMap<>();
                    boolean inMods = false;
                    // Unlike Forge, which reads mods.toml with a full TOML parser, this reads it
                    // line by line: only key = value lines inside [[mods]] tables count, one pair
                    // of surrounding quotes is dropped, and the appended [[end]] header adds the
                    // last table. Multi-line strings, arrays and trailing comments aren't handled;
                    // for example, version = "1.0" # note keeps its quotes and the note, and a
                    // ${file.jarVersion} placeholder stays literal instead of being filled in from
                    // the jar.
                    for (String raw : (text + "\n[[end]]").split("\n")) {
                        String line = raw.trim();
                        if (line.startsWith("[")) {
                            if (inMods && mod.containsKey("modId")) {
                                ModList.get().add(mod.get("modId"), mod.getOrDefault("displayName", mod.get("modId")),
                                        mod.getOrDefault("version", "0"), mod.getOrDefault("description", ""));
                            }
                            mod.clear();
                            inMods = line.equals("[[mods]]");
                        } else if (inMods && line.contains("=")) {
                            int eq = line.indexOf('=');
                            String value = line.substring(eq + 1).trim();
                            if (value.startsWith("\"") && value.endsWith("\"") && value.length() >= 2) {
                                value = value.substring(1, value.length() - 1);
                            }
                            mod.put(line.substring(0, eq).trim(), value);
                        }
                    }
                }
            }
        } catch (IOException e) {
            System.err.println("[host] Could not read META-INF/mods.toml: " + e.getMessage());
        }
    }

    /** Starts the host, then runs each line of standard input until it ends or the server stops. */
    public static void main(String[] args) throws IOException {
        Host host = start();
        Out.drain();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while (!host.stopped && (line = in.readLine()) != null) {
            host.run(line);
            Out.drain();
        }
        System.exit(0);
    }

    /** Runs one console line and returns everything printed meanwhile. */
    public synchronized String run(String line) {
        Out.drain();
        String trimmed = line == null ? "" : line.trim();
        if (trimmed.isEmpty() || trimmed.startsWith("#")) {
            return Out.drain();
        }
        if (stopped) {
            Out.line("[host] The server has stopped.");
            return Out.drain();
        }
        try {
            dispatch(trimmed);
        } catch (RuntimeException e) {
            e.printStackTrace();
            Out.line("[host] Error: " + e);
        }
        server.m_6846_().removeDisconnected();
        server.runPendingTasks();
        server.m_6846_().removeDisconnected();
        if (!server.m_129918_()) {
            stopServer();
        }
        return Out.drain();
    }

    private void dispatch(String line) {
        String[] words = line.split("\\s+");
        String first = words[0];
        String rest = line.substring(first.length()).trim();
        switch (first) {
            case "op" -> op(words, true);
            case "deop" -> op(words, false);
            case "join" -> join(words);
            case "leave" -> leave(words);
            case "console" -> server.m_129892_().m_230957_(server.m_129893_(), rest);
            case "tick" -> tick(words);
            case "client" -> ClientConsole.handle(rest);
            default -> {
                ServerPlayer player = server.m_6846_().m_11255_(first);
                if (player == null) {
                    if (words.length > 1 && isPlayerAction(words[1])) {
                        Out.line("[host] " + first + " is not online.");
                    } else {
                        Out.line(USAGE);
                    }
                    return;
                }
                playerAction(player, words, rest);
            }
        }
    }

    private static boolean isPlayerAction(String word) {
        return word.startsWith("/") || List.of("say", "menu", "click", "close", "info", "hud", "tp", "leftclick",
                "rightclick", "interact", "attack", "break", "drop", "hold", "die").contains(word);
    }

    // ------------------------------------------------------------------
    // Server lines
    // ------------------------------------------------------------------

    /** The profile of a name: the online player's, else the one seen before, else the offline one. */
    private GameProfile profileOf(String name) {
        ServerPlayer online = server.m_6846_().m_11255_(name);
        if (online != null) {
            return online.m_36316_();
        }
        return server.m_129927_().m_10996_(name).orElseGet(() -> new GameProfile(offlineUuid(name), name));
    }

    /** The UUID an offline-mode server gives a name. */
    public static UUID offlineUuid(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    private void op(String[] words, boolean add) {
        if (words.length != 2) {
            Out.line("[host] Usage: " + words[0] + " NAME");
            return;
        }
        GameProfile profile = profileOf(words[1]);
        boolean isOp = server.m_6846_().m_11303_(profile);
        if (add) {
            if (isOp) {
                Out.line("[console] Nothing changed. The player already is an operator");
                return;
            }
            server.m_6846_().m_5749_(profile);
            Out.line("[console] Made " + profile.getName() + " a server operator");
        } else {
            if (!isOp) {
                Out.line("[console] Nothing changed. The player is not an operator");
                return;
            }
            server.m_6846_().m_5750_(profile);
            Out.line("[console] Made " + profile.getName() + " no longer a server operator");
        }
    }

    private void join(String[] words) {
        if (words.length < 2 || words.length > 3) {
            Out.line("[host] Usage: join NAME [IP]");
            return;
        }
        String name = words[1];
        String ip = words.length == 3 ? words[2] : DEFAULT_IP;
        if (server.m_6846_().m_11255_(name) != null) {
            Out.line("[host] " + name + " is already online.");
            return;
        }
        // The login checks are only the whitelist, then the player limit. Bans and IP bans, which
        // Minecraft checks before both, are never looked at, and the IP is only handed on to the
        // connection.
        GameProfile profile = server.m_129927_().m_10996_(name)
                .filter(p -> p.getName().equals(name))
                .orElseGet(() -> new GameProfile(offlineUuid(name), name));
        // The server's own login checks: its whitelist, then the player limit.
        if (!server.m_6846_().m_11294_(profile)) {
            Out.line("[kick " + name + "] You are not white-listed on this server!");
            return;
        }
        if (server.m_6846_().m_11309_() >= server.m_7418_()) {
            Out.line("[kick " + name + "] The server is full!");
            return;
        }
        ServerPlayer saved = server.m_6846_().takeSaved(profile.getId());
        ServerLevel level = saved != null ? saved.m_284548_() : server.m_129783_();
        ServerPlayer player = new ServerPlayer(server, level, profile);
        if (saved != null) {
            restore(player, saved);
        } else {
            BlockPos spawn = level.m_220360_();
            player.m_7678_(spawn.m_123341_() + 0.5, spawn.m_123342_(), spawn.m_123343_() + 0.5, level.m_220361_(), 0.0F);
        }
        new ServerGamePacketListenerImpl(player, ip);
        server.m_6846_().m_240416_(
                Component.m_237113_(profile.getName() + " joined the game").m_130940_(net.minecraft.ChatFormatting.YELLOW),
                false);
        server.m_6846_().placeNewPlayer(player);
    }

    /** What a real server keeps in playerdata: position, vitals, mode, abilities, items, effects. */
    private static void restore(ServerPlayer player, ServerPlayer saved) {
        player.m_7678_(saved.m_20185_(), saved.m_20186_(), saved.m_20189_(), saved.m_146908_(), saved.m_146909_());
        player.m_143403_(saved.f_8941_.m_9290_());
        player.m_21153_(saved.m_21223_());
        player.m_36324_().m_38705_(saved.m_36324_().m_38702_());
        player.m_36324_().m_38717_(saved.m_36324_().m_38722_());
        player.f_36078_ = saved.f_36078_;
        Abilities from = saved.m_150110_();
        Abilities to = player.m_150110_();
        to.f_35934_ = from.f_35934_;
        to.f_35935_ = from.f_35935_;
        to.f_35936_ = from.f_35936_;
        to.f_35937_ = from.f_35937_;
        to.f_35938_ = from.f_35938_;
        copy(saved.m_150109_(), player.m_150109_());
        copy(saved.m_36327_(), player.m_36327_());
        player.m_150109_().f_35977_ = saved.m_150109_().f_35977_;
        for (MobEffectInstance effect : saved.m_21220_()) {
            player.m_7292_(effect);
        }
        if (saved.m_8961_() != null) {
            player.m_9158_(saved.m_8963_(), saved.m_8961_(), 0.0F, true, false);
        }
    }

    private static void copy(Container from, Container to) {
        for (int i = 0; i < Math.min(from.m_6643_(), to.m_6643_()); i++) {
            to.m_6836_(i, from.m_8020_(i).m_41777_());
        }
    }

    private void leave(String[] words) {
        if (words.length != 2) {
            Out.line("[host] Usage: leave NAME");
            return;
        }
        ServerPlayer player = server.m_6846_().m_11255_(words[1]);
        if (player == null) {
            Out.line("[host] " + words[1] + " is not online.");
            return;
        }
        disconnect(player);
    }

    /** The connection closes: "left the game" to the others, then the player is taken off. */
    private void disconnect(ServerPlayer player) {
        player.f_8906_.close();
        server.m_6846_().removeDisconnected();
    }

    private void tick(String[] words) {
        int n = 1;
        if (words.length > 1) {
            try {
                n = Integer.parseInt(words[1]);
            } catch (NumberFormatException e) {
                Out.line("[host] Usage: tick [N]");
                return;
            }
        }
        // The server advances only when a tick line asks. N ticks run back to back with no
        // wall-clock pacing, unlike Minecraft's twenty per second, and the loop stops early once
        // m_129918_ returns false.
        for (int i = 0; i < n && server.m_129918_(); i++) {
            server.tickServer();
        }
    }

    /** After halt: every player is disconnected, the world saved, and no further line runs. */
    private void stopServer() {
        stopped = true;
        Out.line("[console] Stopping the server");
        for (ServerPlayer player : new ArrayList<>(server.m_6846_().m_11314_())) {
            player.f_8906_.m_9942_(Component.m_237113_("Server closed"));
        }
        server.m_6846_().removeDisconnected();
        server.m_195514_(true, true, true);
        Out.line("[host] The server has stopped.");
    }

    // ------------------------------------------------------------------
    // Player lines
    // ------------------------------------------------------------------

    private void playerAction(ServerPlayer player, String[] words, String rest) {
        if (rest.startsWith("/")) {
            server.m_129892_().m_230957_(player.m_20203_(), rest);
            return;
        }
        String action = words.length > 1 ? words[1] : "";
        String args = rest.substring(action.length()).trim();
        switch (action) {
            case "say" -> say(player, args);
            case "menu" -> printMenu(player);
            case "click" -> click(player, words);
            case "close" -> player.m_6915_();
            case "info" -> info(player);
            case "hud" -> {
                for (String hudLine : player.f_8906_.view().hudLines()) {
                    Out.line(hudLine);
                }
            }
            case "tp" -> teleport(player, words);
            case "leftclick", "rightclick" -> blockClick(player, words, action.equals("leftclick"));
            case "interact" -> {
                ServerPlayer other = other(player, words);
                if (other != null) {
                    reportCancel(MinecraftForge.EVENT_BUS.post(
                            new PlayerInteractEvent.EntityInteract(player, InteractionHand.MAIN_HAND, other)));
                }
            }
            case "attack" -> attack(player, words);
            case "break" -> breakBlock(player, words);
            case "drop" -> drop(player);
            case "hold" -> hold(player, words);
            case "die" -> die(player);
            default -> Out.line(USAGE);
        }
    }

    private static void reportCancel(boolean cancelled) {
        if (cancelled) {
            Out.line("(cancelled)");
        }
    }

    private void say(ServerPlayer player, String text) {
        if (text.isEmpty()) {
            Out.line("[host] Usage: NAME say TEXT");
            return;
        }
        ServerChatEvent event = new ServerChatEvent(player, text, Component.m_237113_(text));
        if (MinecraftForge.EVENT_BUS.post(event)) {
            return;
        }
        Component line = Component.m_237113_("<" + player.m_36316_().getName() + "> ").m_7220_(event.getMessage());
        server.m_6846_().m_240416_(line, false);
    }

    // ---- menus ----

    private void printMenu(ServerPlayer player) {
        String name = player.m_36316_().getName();
        AbstractContainerMenu menu = player.f_36096_;
        if (menu == null) {
            Out.line("[menu " + name + "] (no menu open)");
            return;
        }
        Out.line("[menu " + name + "] " + ServerPlayer.plain(player.menuTitle()));
        List<Slot> slots = menu.f_38839_;
        for (int i = 0; i < slots.size(); i++) {
            Slot slot = slots.get(i);
            if (slot.f_40218_ instanceof Inventory) {
                continue;
            }
            ItemStack stack = slot.m_7993_();
            if (stack.m_41619_()) {
                continue;
            }
            StringBuilder sb = new StringBuilder("  ").append(i).append(' ')
                    .append(BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_()));
            String customName = customName(stack);
            if (customName != null) {
                sb.append(" \"").append(customName).append('"');
            }
            if (stack.m_41613_() > 1) {
                sb.append(" x").append(stack.m_41613_());
            }
            for (String lore : loreLines(stack)) {
                sb.append(" | ").append(lore);
            }
            Out.line(sb.toString());
        }
    }

    /** The custom name of a stack (display.Name, a JSON text component) as plain text, or null. */
    private static String customName(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        if (tag == null || !tag.m_128441_("display") || !tag.m_128469_("display").m_128441_("Name")) {
            return null;
        }
        Component name = Component.Serializer.m_130701_(tag.m_128469_("display").m_128461_("Name"));
        return name == null ? null : ServerPlayer.plain(name);
    }

    /** The lore lines of a stack (display.Lore, JSON text components), as plain text. */
    private static List<String> loreLines(ItemStack stack) {
        List<String> out = new ArrayList<>();
        CompoundTag tag = stack.m_41783_();
        if (tag == null || !tag.m_128441_("display")) {
            return out;
        }
        CompoundTag display = tag.m_128469_("display");
        ListTag lore = display.m_128437_("Lore", 8);
        for (int i = 0; i < lore.size(); i++) {
            Component line = Component.Serializer.m_130701_(lore.m_128778_(i));
            out.add(line == null ? "" : ServerPlayer.plain(line));
        }
        return out;
    }

    private void click(ServerPlayer player, String[] words) {
        String name = player.m_36316_().getName();
        if (words.length < 3 || words.length > 4) {
            Out.line("[host] Usage: NAME click SLOT [BUTTON]");
            return;
        }
        int slot;
        int button;
        try {
            slot = Integer.parseInt(words[2]);
            button = words.length == 4 ? Integer.parseInt(words[3]) : 0;
        } catch (NumberFormatException e) {
            Out.line("[host] Usage: NAME click SLOT [BUTTON]");
            return;
        }
        AbstractContainerMenu menu = player.f_36096_;
        if (menu == null) {
            Out.line("[menu " + name + "] (no menu open)");
            return;
        }
        if (slot < 0 || slot >= menu.f_38839_.size()) {
            Out.line("[host] " + name + " clicked an invalid slot: " + slot);
            return;
        }
        // Every click is sent as a PICKUP click with the given button. Shift-clicks, number-key
        // swaps, throws and drags, which a real client can send, can't be made from a console
        // line.
        menu.m_150399_(slot, button, ClickType.PICKUP, player);
    }

    // ---- info ----

    private void info(ServerPlayer p) {
        String tag = "[info " + p.m_36316_().getName() + "] ";
        Out.line(tag + String.format(Locale.ROOT, "position: %.2f %.2f %.2f (yaw %.1f, pitch %.1f)",
                p.m_20185_(), p.m_20186_(), p.m_20189_(), p.m_146908_(), p.m_146909_()));
        Out.line(tag + "dimension: " + p.m_284548_().m_46472_().m_135782_());
        Out.line(tag + "game mode: " + p.f_8941_.m_9290_().m_46405_());
        Out.line(tag + String.format(Locale.ROOT, "health: %.1f / %.1f", p.m_21223_(), p.m_21233_()));
        Out.line(tag + String.format(Locale.ROOT, "food: %d, saturation %.1f, xp level %d",
                p.m_36324_().m_38702_(), p.m_36324_().m_38722_(), p.f_36078_));
        List<String> effects = new ArrayList<>();
        for (MobEffectInstance e : p.m_21220_()) {
            ResourceLocation id = BuiltInRegistries.f_256974_.m_7981_(e.m_19544_());
            effects.add(id + " " + (e.m_19564_() + 1) + " (" + (e.m_19557_() < 0 ? "infinite" : e.m_19557_() + " ticks") + ")");
        }
        Out.line(tag + "effects: " + (effects.isEmpty() ? "none" : String.join(", ", effects)));
        Abilities a = p.m_150110_();
        Out.line(tag + "abilities: flying=" + a.f_35935_ + " mayfly=" + a.f_35936_ + " invulnerable=" + a.f_35934_
                + " instabuild=" + a.f_35937_);
        Out.line(tag + "inventory: " + describe(p.m_150109_()) + " (selected slot " + p.m_150109_().f_35977_ + ")");
        Out.line(tag + "ender chest: " + describe(p.m_36327_()));
    }

    private static String describe(Container container) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < container.m_6643_(); i++) {
            ItemStack stack = container.m_8020_(i);
            if (!stack.m_41619_()) {
                items.add(i + ":" + BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_())
                        + (stack.m_41613_() > 1 ? " x" + stack.m_41613_() : ""));
            }
        }
        return items.isEmpty() ? "empty" : String.join(", ", items);
    }

    // ---- movement / world actions ----

    private void teleport(ServerPlayer player, String[] words) {
        if (words.length < 5 || words.length > 6) {
            Out.line("[host] Usage: NAME tp X Y Z [DIMENSION]");
            return;
        }
        double x;
        double y;
        double z;
        try {
            x = coordinate(words[2], player.m_20185_());
            y = coordinate(words[3], player.m_20186_());
            z = coordinate(words[4], player.m_20189_());
        } catch (NumberFormatException e) {
            Out.line("[host] Usage: NAME tp X Y Z [DIMENSION]");
            return;
        }
        ServerLevel level = player.m_284548_();
        if (words.length == 6) {
            level = server.m_129880_(ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation(words[5])));
            if (level == null) {
                Out.line("[host] Unknown dimension: " + words[5] + " (overworld, the_nether, the_end)");
                return;
            }
        }
        player.m_264318_(level, x, y, z, java.util.Set.of(), player.m_146908_(), player.m_146909_());
        // His client flies when he may and the move leaves the ground, and stops flying on landing.
        Abilities abilities = player.m_150110_();
        if (abilities.f_35936_ && !player.m_5833_()) {
            abilities.f_35935_ = !player.m_20096_();
        }
    }

    private static double coordinate(String word, double current) {
        if (word.startsWith("~")) {
            return current + (word.length() > 1 ? Double.parseDouble(word.substring(1)) : 0.0);
        }
        return Double.parseDouble(word);
    }

    private static BlockPos blockPos(String[] words, int from) {
        return new BlockPos(Integer.parseInt(words[from]), Integer.parseInt(words[from + 1]), Integer.parseInt(words[from + 2]));
    }

    private void blockClick(ServerPlayer player, String[] words, boolean left) {
        if (words.length != 5) {
            Out.line("[host] Usage: NAME " + words[1] + " X Y Z");
            return;
        }
        BlockPos pos;
        try {
            pos = blockPos(words, 2);
        } catch (NumberFormatException e) {
            Out.line("[host] Usage: NAME " + words[1] + " X Y Z");
            return;
        }
        PlayerInteractEvent event = left
                ? new PlayerInteractEvent.LeftClickBlock(player, pos)
                : new PlayerInteractEvent.RightClickBlock(player, InteractionHand.MAIN_HAND, pos);
        reportCancel(MinecraftForge.EVENT_BUS.post(event));
    }

    private ServerPlayer other(ServerPlayer player, String[] words) {
        if (words.length != 3) {
            Out.line("[host] Usage: NAME " + words[1] + " OTHER");
            return null;
        }
        ServerPlayer other = server.m_6846_().m_11255_(words[2]);
        if (other == null) {
            Out.line("[host] " + words[2] + " is not online.");
        }
        return other;
    }

    /** AttackEntityEvent; when not cancelled the hit lands: one point of damage (none in god mode/creative). */
    private void attack(ServerPlayer player, String[] words) {
        ServerPlayer target = other(player, words);
        if (target == null) {
            return;
        }
        if (MinecraftForge.EVENT_BUS.post(new AttackEntityEvent(player, target))) {
            Out.line("(cancelled)");
            return;
        }
        if (target.m_150110_().f_35934_ || target.m_7500_() || target.m_5833_()) {
            return;
        }
        // The hit always takes exactly one point of health. The held item, armor, attack cooldown,
        // critical hits and knockback play no part, unlike Minecraft, where the damage comes from
        // the attacker's attack-damage attribute and is reduced by the target's armor.
        target.m_21153_(target.m_21223_() - 1.0F);
        if (target.m_21223_() <= 0.0F) {
            die(target);
        }
    }

    private void breakBlock(ServerPlayer player, String[] words) {
        if (words.length != 6) {
            Out.line("[host] Usage: NAME break X Y Z BLOCK");
            return;
        }
        try {
            // The position is only checked for being three integers. It isn't passed to the
            // BreakEvent, which in Forge also carries the level and position. No block is removed
            // afterwards, whether the event is cancelled or not.
            blockPos(words, 2);
        } catch (NumberFormatException e) {
            Out.line("[host] Usage: NAME break X Y Z BLOCK");
            return;
        }
        ResourceLocation id = new ResourceLocation(words[5]);
        Block block = BuiltInRegistries.f_256975_.m_7745_(id);
        if (block == Blocks.f_50016_ && !id.m_135815_().equals("air")) {
            Out.line("[host] Unknown block: " + words[5]);
            return;
        }
        reportCancel(MinecraftForge.EVENT_BUS.post(
                new BlockEvent.BreakEvent(block.m_49966_(), player)));
    }

    /** The held stack is thrown (ItemTossEvent); a cancelled toss loses the item, as on Forge. */
    private void drop(ServerPlayer player) {
        Inventory inv = player.m_150109_();
        ItemStack held = inv.m_36056_();
        if (held.m_41619_()) {
            Out.line("[host] " + player.m_36316_().getName() + " holds nothing.");
            return;
        }
        // The whole held stack is thrown at once, as with Ctrl+Q. A plain drop key in Minecraft
        // throws a single item.
        inv.m_6836_(inv.f_35977_, ItemStack.f_41583_);
        ItemEntity thrown = player.m_36176_(held, true);
        reportCancel(thrown == null);
    }

    private void hold(ServerPlayer player, String[] words) {
        if (words.length < 3 || words.length > 4) {
            Out.line("[host] Usage: NAME hold ITEM [COUNT]");
            return;
        }
        int count;
        try {
            count = words.length == 4 ? Integer.parseInt(words[3]) : 1;
        } catch (NumberFormatException e) {
            Out.line("[host] Usage: NAME hold ITEM [COUNT]");
            return;
        }
        ResourceLocation id = new ResourceLocation(words[2]);
        Item item = BuiltInRegistries.f_257033_.m_7745_(id);
        if (item == Items.f_41852_ && !id.m_135815_().equals("air")) {
            Out.line("[host] Unknown item: " + words[2]);
            return;
        }
        Inventory inv = player.m_150109_();
        inv.m_6836_(inv.f_35977_, count <= 0 ? ItemStack.f_41583_ : new ItemStack(item, count));
    }

    /**
     * LivingDeathEvent; when not cancelled the player dies: the death message (if the rule says so),
     * his items drop unless keepInventory, his effects end and he respawns at his respawn point or
     * the world spawn with full health and food.
     */
    void die(ServerPlayer player) {
        DamageSource source = player.m_269291_().m_269264_();
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(player, source))) {
            Out.line("(cancelled)");
            return;
        }
        if (server.m_129900_().m_46207_(GameRules.f_46142_)) {
            server.m_6846_().m_240416_(source.m_6157_(player), false);
        }
        player.m_8951_().m_13023_(player, Stats.f_12988_.m_12902_(Stats.f_12935_), 1);
        if (player.f_36096_ != null) {
            player.m_6915_();
        }
        if (!server.m_129900_().m_46207_(GameRules.f_46133_)) {
            Inventory inv = player.m_150109_();
            for (int i = 0; i < inv.m_6643_(); i++) {
                ItemStack stack = inv.m_8020_(i);
                if (!stack.m_41619_()) {
                    player.m_284548_().addFreshEntity(new ItemEntity(player.m_9236_(),
                            player.m_20185_(), player.m_20186_(), player.m_20189_(), stack));
                    inv.m_6836_(i, ItemStack.f_41583_);
                }
            }
            // The level is reset, but no experience orbs drop. Minecraft drops part of the
            // experience as orbs unless keepInventory holds.
            player.f_36078_ = 0;
        }
        // The respawn follows straight away on the same player object. In Minecraft the client
        // first sees a death screen and respawns only when it asks, as a new player entity.
        player.m_21219_();
        ServerLevel level = server.m_129880_(player.m_8963_());
        BlockPos pos = player.m_8961_();
        if (level == null || pos == null) {
            level = server.m_129783_();
            pos = level.m_220360_();
        }
        player.m_264318_(level, pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5,
                java.util.Set.of(), level.m_220361_(), 0.0F);
        player.m_21153_(player.m_21233_());
        player.m_36324_().m_38705_(20);
        player.m_36324_().m_38717_(5.0F);
        player.f_19789_ = 0.0F;
    }
}
