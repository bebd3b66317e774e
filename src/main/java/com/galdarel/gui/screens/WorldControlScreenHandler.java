/*
 * Builds an inventory panel for world control. Filler frames it, the two middle-upper rows hold
 * one toggle per boolean gamerule from WorldControlActions.BOOL_RULES, and the row from 36 to 44
 * holds spawn, difficulty, weather, time and border buttons, with navigation in the bottom row.
 * Icons capture world state when populate runs. Every click handler checks adminpanel.world for
 * the clicking player before delegating to WorldControlActions. The border diameter is asked for
 * in chat through ChatInputManager, and the panel is reopened once the answer arrives.
 */
package com.galdarel.gui.screens;

import com.galdarel.gui.AbstractPanelScreenHandler;
import com.galdarel.gui.IconBuilder;
import com.galdarel.gui.PanelOpener;
import com.galdarel.modules.worldtools.WorldControlActions;
import com.galdarel.util.ChatInputManager;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Panel de Control del Mundo: gamerules y ajustes basicos.
 * Solo quien tenga {@code adminpanel.world} aplica los cambios.
 */
public class WorldControlScreenHandler extends AbstractPanelScreenHandler {

    /** Slots 9..26 reservados para las gamerules booleanas (2 filas). */
    private static final int[] RULE_SLOTS = {9, 10, 11, 12, 13, 14, 15, 16, 17,
            18, 19, 20, 21, 22, 23, 24, 25, 26};

    public WorldControlScreenHandler(int syncId, Inventory playerInventory,
                                     ServerPlayer player) {
        super(syncId, playerInventory, player);
        // Icons are built here once, so their labels and colors show state as of opening; handlers
        // that alter that state call refresh afterwards.
        populate();
    }

    @Override
    protected void populate() {
        ItemStack filler = panelFiller();
        // Frames rows 0-8, 27-35 and 45-53 with filler; slots 4, 45, 49 and 53 are set again later
        // in this method, so the filler has to be placed before them.
        for (int i = 0; i < 9; i++) setDecoration(i, filler);
        for (int i = 27; i < 36; i++) setDecoration(i, filler);
        for (int i = 45; i < 54; i++) setDecoration(i, filler);

        setDecoration(4, IconBuilder.of(Items.f_42116_)
                .name("Control del Mundo", ChatFormatting.GREEN, ChatFormatting.BOLD)
                .lore("Gamerules arriba; mundo abajo.", ChatFormatting.GRAY)
                .build());

        // Interruptores de gamerule: un boton por regla.
        List<WorldControlActions.BoolRule> rules = WorldControlActions.BOOL_RULES;
        // Stops at whichever runs out first, the rule list or the 18 slots: with 20 rules only the
        // first 18 get a button.
        for (int i = 0; i < rules.size() && i < RULE_SLOTS.length; i++) {
            WorldControlActions.BoolRule rule = rules.get(i);
            // State is read once per build from player.m_20194_(); it picks the icon item, the
            // name color and the ON/OFF lore, so the button stays current only until the next
            // refresh.
            boolean on = WorldControlActions.getRule(player.m_20194_(), rule.key());
            setButton(RULE_SLOTS[i], IconBuilder.of(on ? Items.f_42540_ : Items.f_42490_)
                            .name(rule.label(), on ? ChatFormatting.GREEN : ChatFormatting.GRAY, ChatFormatting.BOLD)
                            .lore("Estado: " + (on ? "ON" : "OFF"), on ? ChatFormatting.GREEN : ChatFormatting.RED)
                            .lore("Click para alternar.", ChatFormatting.YELLOW)
                            .build(),
                    (clicker, button) -> {
                        // The permission is checked against the player who clicks, on every click;
                        // without it the handler returns before the rule is touched.
                        if (!requirePermission(clicker, "adminpanel.world")) return;
                        WorldControlActions.toggleRule(clicker, rule.key(), rule.label());
                        // Refreshes so the toggled icon shows the new state.
                        refresh();
                    });
        }

        // Spawn del mundo en mi posicion.
        setButton(36, IconBuilder.of(Items.f_42767_)
                        .name("Fijar spawn del mundo aqui", ChatFormatting.LIGHT_PURPLE, ChatFormatting.BOLD)
                        .lore("Pone el spawn en tu posicion actual.", ChatFormatting.GRAY)
                        .lore("Click para fijar.", ChatFormatting.YELLOW)
                        .build(),
                (clicker, button) -> {
                    if (!requirePermission(clicker, "adminpanel.world")) return;
                    // No refresh follows because no icon here shows the spawn position.
                    WorldControlActions.setWorldSpawn(clicker);
                });

        // Dificultad: ciclador.
        setButton(37, IconBuilder.of(Items.f_42383_)
                        .name("Dificultad: " + WorldControlActions.getDifficulty(player.m_20194_()).m_19036_(),
                                ChatFormatting.GOLD, ChatFormatting.BOLD)
                        .lore("Click para ciclar.", ChatFormatting.YELLOW)
                        .build(),
                (clicker, button) -> {
                    if (!requirePermission(clicker, "adminpanel.world")) return;
                    WorldControlActions.cycleDifficulty(clicker);
                    refresh();
                });

        // Clima.
        setButton(38, IconBuilder.of(Items.f_42206_)
                        .name("Despejado", ChatFormatting.YELLOW, ChatFormatting.BOLD).build(),
                (clicker, button) -> weather(clicker, "clear"));
        setButton(39, IconBuilder.of(Items.f_42447_)
                        .name("Lluvia", ChatFormatting.GOLD, ChatFormatting.BOLD).build(),
                (clicker, button) -> weather(clicker, "rain"));
        setButton(40, IconBuilder.of(Items.f_151041_)
                        .name("Tormenta", ChatFormatting.DARK_GRAY, ChatFormatting.BOLD).build(),
                (clicker, button) -> weather(clicker, "thunder"));

        // Hora del dia.
        setButton(41, IconBuilder.of(Items.f_42524_)
                        .name("Dia", ChatFormatting.YELLOW, ChatFormatting.BOLD)
                        .lore("Pone la hora al amanecer.", ChatFormatting.GRAY).build(),
                (clicker, button) -> time(clicker, 1000L, "dia"));
        setButton(42, IconBuilder.of(Items.f_42524_)
                        .name("Noche", ChatFormatting.BLUE, ChatFormatting.BOLD)
                        .lore("Pone la hora a la noche.", ChatFormatting.GRAY).build(),
                (clicker, button) -> time(clicker, 13000L, "noche"));

        // Borde del mundo: el diametro se pide por chat.
        setButton(43, IconBuilder.of(Items.f_42127_)
                        .name("Tamano del borde", ChatFormatting.RED, ChatFormatting.BOLD)
                        .lore("Actual: " + (long) WorldControlActions.getBorderSize(player.m_20194_()) + " bloques",
                                ChatFormatting.GRAY)
                        .lore("Click: fijar diametro por chat.", ChatFormatting.YELLOW)
                        .build(),
                (clicker, button) -> promptBorder(clicker));

        // Centrar el borde en mi posicion.
        setButton(44, IconBuilder.of(Items.f_42522_)
                        .name("Centrar borde en mi", ChatFormatting.GOLD, ChatFormatting.BOLD)
                        .lore("Mueve el centro del borde a tu posicion.", ChatFormatting.GRAY)
                        .build(),
                (clicker, button) -> {
                    if (!requirePermission(clicker, "adminpanel.world")) return;
                    WorldControlActions.centerBorderOnStaff(clicker);
                    refresh();
                });

        setButton(45, IconBuilder.of(Items.f_42412_)
                        .name("Volver al menu principal", ChatFormatting.GREEN).build(),
                (clicker, button) -> PanelOpener.openMainMenu(clicker));
        setButton(49, IconBuilder.of(Items.f_220211_)
                        .name("Actualizar", ChatFormatting.GOLD).build(),
                (clicker, button) -> refresh());
        setButton(53, IconBuilder.of(Items.f_42127_)
                        .name("Cerrar", ChatFormatting.RED, ChatFormatting.BOLD).build(),
                (clicker, button) -> clicker.m_6915_());
    }

    /**
     * Permission gate shared by the three weather buttons; on failure setWeather is never called,
     * and time() below follows the same pattern for setTime.
     */
    private void weather(ServerPlayer clicker, String mode) {
        if (!requirePermission(clicker, "adminpanel.world")) return;
        WorldControlActions.setWeather(clicker, mode);
    }

    private void time(ServerPlayer clicker, long targetTick, String label) {
        if (!requirePermission(clicker, "adminpanel.world")) return;
        WorldControlActions.setTime(clicker, targetTick, label);
    }

    private void promptBorder(ServerPlayer clicker) {
        if (!requirePermission(clicker, "adminpanel.world")) return;
        // Makes the same m_6915_ call as the Cerrar button before the chat prompt is sent.
        clicker.m_6915_();
        clicker.m_213846_(Component.m_237113_("[AdminPanel] ").m_130940_(ChatFormatting.GOLD)
                .m_7220_(Component.m_237113_("Escribe el diametro del borde en bloques (o \"cancelar\"):")
                        .m_130940_(ChatFormatting.YELLOW)));
        // The callback runs later with the player's chat input; the word cancelar is matched
        // without trimming, while the number is parsed after trim, so " 2000 " is accepted.
        ChatInputManager.request(clicker, input -> {
            if (!input.equalsIgnoreCase("cancelar")) {
                try {
                    // Any value Double.parseDouble accepts, such as 1e3 or -5, is handed to
                    // setBorderSize as is; only text it rejects gets the error message here.
                    WorldControlActions.setBorderSize(clicker, Double.parseDouble(input.trim()));
                } catch (NumberFormatException e) {
                    clicker.m_213846_(Component.m_237113_("Numero invalido.").m_130940_(ChatFormatting.RED));
                }
            }
            // Reopens the panel in every outcome, cancelled, invalid or applied, so the player
            // returns to a fresh view.
            PanelOpener.openWorldControl(clicker);
        });
    }
}
