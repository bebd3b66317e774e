/*
 * Lists MacroManager's macros as buttons in rows 1 to 4: a left click runs one and a right click
 * deletes it. Other buttons create a macro, schedule one or open the scheduled tasks panel.
 * Creating and scheduling read one line of chat through ChatInputManager and split it at the first
 * '|'. They then call MacroManager or ScheduledTaskManager and reopen the macros panel through
 * PanelOpener. Running, deleting, creating and scheduling each check the adminpanel.macros
 * permission first, through the private requirePermission.
 */
package com.galdarel.gui.screens;

import com.galdarel.gui.AbstractPanelScreenHandler;
import com.galdarel.gui.IconBuilder;
import com.galdarel.gui.PanelOpener;
import com.galdarel.modules.macros.MacroManager;
import com.galdarel.modules.macros.ScheduledTaskManager;
import com.galdarel.util.ChatInputManager;
import com.galdarel.util.PermissionUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Items;

/**
 * Macro manager: run a macro, create one, schedule one, delete one.
 */
public class MacroScreen extends AbstractPanelScreenHandler {

    /**
     * 36 slots, all of rows 1 to 4; macro names beyond the 36th get no button.
     */
    private static final int[] ENTRY_SLOTS = {
        9, 10, 11, 12, 13, 14, 15, 16, 17,
        18, 19, 20, 21, 22, 23, 24, 25, 26,
        27, 28, 29, 30, 31, 32, 33, 34, 35,
        36, 37, 38, 39, 40, 41, 42, 43, 44
    };

    public MacroScreen(int syncId, Inventory playerInventory, ServerPlayer player) {
        super(syncId, playerInventory, player);
        populate();
    }

    @Override
    protected void populate() {
        fillTopBottom();

        // names is read once and used for both the title count and the buttons, so the two agree
        // within one populate.
        List<String> names = MacroManager.names();
        setDecoration(4, IconBuilder.of(Items.f_42116_)
            .name("Macros: " + names.size(), ChatFormatting.GOLD, ChatFormatting.BOLD)
            .lore("Clic izquierdo: ejecutar", ChatFormatting.GRAY)
            .lore("Clic derecho: borrar", ChatFormatting.GRAY)
            .build());

        if (names.isEmpty()) {
            // The empty-state placeholder sits at slot 31, inside the entry area.
            setDecoration(31, IconBuilder.of(Items.f_42516_)
                .name("No hay macros todavia", ChatFormatting.GRAY, ChatFormatting.BOLD)
                .lore("Crea uno con el boton de abajo.", ChatFormatting.GRAY)
                .build());
        } else {
            for (int i = 0; i < names.size() && i < ENTRY_SLOTS.length; i++) {
                String name = names.get(i);
                List<String> commands = MacroManager.commandsOf(name);

                IconBuilder icon = IconBuilder.of(Items.f_42516_)
                    .name(name, ChatFormatting.WHITE, ChatFormatting.BOLD)
                    .lore(commands.size() + " comando(s):", ChatFormatting.GRAY);
                // Lists only the first five commands, while the line above reports the full count;
                // for example, eight commands show "8 comando(s):" followed by five lines.
                for (int c = 0; c < commands.size() && c < 5; c++) {
                    icon.lore("/" + commands.get(c), ChatFormatting.DARK_GRAY);
                }
                icon.lore("", ChatFormatting.GRAY)
                    .lore("Izquierdo: ejecutar | Derecho: borrar", ChatFormatting.YELLOW);

                // Button 1 (right click) deletes the macro, with feedback only when delete returns
                // true. Any other button runs it and reports the count that run returns. Either
                // way the panel is refreshed.
                setButton(ENTRY_SLOTS[i], icon.build(), (clicker, button) -> {
                    if (!requirePermission(clicker)) return;
                    if (button == 1) {
                        if (MacroManager.delete(name)) {
                            feedback(clicker, "Macro '" + name + "' borrado.", ChatFormatting.YELLOW);
                        }
                    } else {
                        int n = MacroManager.run(clicker, name);
                        feedback(clicker, "Macro '" + name + "' ejecutado (" + n + " comando(s)).",
                            ChatFormatting.GREEN);
                    }
                    refresh();
                });
            }
        }

        setButton(48, IconBuilder.of(Items.f_42614_)
                .name("Crear macro", ChatFormatting.GREEN, ChatFormatting.BOLD)
                .lore("Formato: nombre | cmd1 ; cmd2 ; cmd3", ChatFormatting.GRAY)
                .lore("Ej: dia | time set day ; weather clear", ChatFormatting.DARK_GRAY)
                .build(),
            (clicker, button) -> promptCreate(clicker));

        setButton(46, IconBuilder.of(Items.f_42524_)
                .name("Tareas programadas", ChatFormatting.GOLD, ChatFormatting.BOLD)
                .lore("Macros que se ejecutan solos", ChatFormatting.GRAY)
                .lore("cada cierto intervalo.", ChatFormatting.GRAY)
                .build(),
            (clicker, button) -> PanelOpener.openScheduledTasks(clicker));

        setButton(50, IconBuilder.of(Items.f_42350_)
                .name("Programar macro", ChatFormatting.GREEN, ChatFormatting.BOLD)
                .lore("Formato: nombreMacro | segundos", ChatFormatting.GRAY)
                .lore("Ej: anuncio | 300  (cada 5 min)", ChatFormatting.DARK_GRAY)
                .build(),
            (clicker, button) -> promptSchedule(clicker));

        setButton(45, IconBuilder.of(Items.f_42412_).name("Volver al menu principal", ChatFormatting.GREEN).build(),
            (clicker, button) -> PanelOpener.openMainMenu(clicker));
        setButton(53, IconBuilder.of(Items.f_42127_)
                .name("Cerrar", ChatFormatting.RED, ChatFormatting.BOLD).build(),
            (clicker, button) -> clicker.m_6915_());
    }

    /**
     * Permission is checked before m_6915_ and the prompt, so a player without it sees only the
     * refusal message.
     */
    private void promptCreate(ServerPlayer clicker) {
        if (!requirePermission(clicker)) return;
        clicker.m_6915_();
        clicker.m_213846_(Component.m_237113_("[AdminPanel] ").m_130940_(ChatFormatting.GOLD)
            .m_7220_(Component.m_237113_("Escribe: nombre | comando1 ; comando2  (o \"cancelar\"):")
                .m_130940_(ChatFormatting.YELLOW)));
        ChatInputManager.request(clicker, input -> {
            // A reply of cancelar in any letter case skips parsing but still reaches the reopen
            // below.
            if (!input.equalsIgnoreCase("cancelar")) {
                int bar = input.indexOf('|');
                // bar <= 0 rejects input with no '|' (-1) or with one at position 0, and a bar at
                // the last index rejects an empty command part. Only the first '|' splits, so
                // later ones stay inside the commands.
                if (bar <= 0 || bar == input.length() - 1) {
                    feedback(clicker, "Formato invalido. Usa: nombre | cmd1 ; cmd2",
                        ChatFormatting.RED);
                } else {
                    // Example: 'dia | time set day ; /weather clear' has bar 4, giving name dia
                    // and commands [time set day, weather clear]. Blank parts between semicolons
                    // are dropped.
                    String name = input.substring(0, bar).trim();
                    List<String> commands = new ArrayList<>();
                    for (String part : Arrays.asList(input.substring(bar + 1).split(";"))) {
                        String cmd = part.trim();
                        if (!cmd.isEmpty()) {
                            // Accept commands with or without a leading "/".
                            commands.add(cmd.startsWith("/") ? cmd.substring(1) : cmd);
                        }
                    }
                    // Blank names or command lists, as in '  | ;', pass the bar check and are
                    // caught here.
                    if (name.isEmpty() || commands.isEmpty()) {
                        feedback(clicker, "Necesitas un nombre y al menos un comando.",
                            ChatFormatting.RED);
                    } else if (MacroManager.create(name, commands)) {
                        feedback(clicker, "Macro '" + name + "' creado con "
                            + commands.size() + " comando(s).", ChatFormatting.GREEN);
                    } else {
                        feedback(clicker, "No se pudo crear (limite alcanzado?).",
                            ChatFormatting.RED);
                    }
                }
            }
            // Reached on every path, including cancel and invalid input, so the player always gets
            // the macros panel back.
            PanelOpener.openMacros(clicker);
        });
    }

    private void promptSchedule(ServerPlayer clicker) {
        if (!requirePermission(clicker)) return;
        clicker.m_6915_();
        clicker.m_213846_(Component.m_237113_("[AdminPanel] ").m_130940_(ChatFormatting.GOLD)
            .m_7220_(Component.m_237113_("Escribe: nombreMacro | segundos (minimo "
                 + ScheduledTaskManager.MIN_SECONDS + ", o \"cancelar\"):")
                .m_130940_(ChatFormatting.YELLOW)));
        ChatInputManager.request(clicker, input -> {
            if (!input.equalsIgnoreCase("cancelar")) {
                int bar = input.indexOf('|');
                if (bar <= 0 || bar == input.length() - 1) {
                    feedback(clicker, "Formato invalido. Usa: nombreMacro | segundos",
                        ChatFormatting.RED);
                } else {
                    String name = input.substring(0, bar).trim();
                    String secsStr = input.substring(bar + 1).trim();
                    // The macro must exist, judged by a non-empty command list, before the
                    // interval is parsed.
                    if (MacroManager.commandsOf(name).isEmpty()) {
                        feedback(clicker, "No existe un macro llamado '" + name + "'.",
                            ChatFormatting.RED);
                    } else {
                        try {
                            // Example: 'anuncio | 300' gives name anuncio and secs 300, while '5m'
                            // throws NumberFormatException and is reported below.
                            // ScheduledTaskManager.schedule judges the interval, and its false
                            // result is reported as invalid.
                            int secs = Integer.parseInt(secsStr);
                            if (ScheduledTaskManager.schedule(name, secs)) {
                                feedback(clicker, "Macro '" + name
                                    + "' programado cada " + secs + "s.", ChatFormatting.GREEN);
                            } else {
                                feedback(clicker, "Intervalo invalido (minimo 5 segundos).",
                                    ChatFormatting.RED);
                            }
                        } catch (NumberFormatException e) {
                            feedback(clicker, "Los segundos deben ser un numero.",
                                ChatFormatting.RED);
                        }
                    }
                }
            }
            // Like promptCreate, the panel is reopened after every outcome, including cancel.
            PanelOpener.openMacros(clicker);
        });
    }

    /**
     * Checks adminpanel.macros through PermissionUtil and, on refusal, messages the clicker before
     * returning false, so callers only need to return.
     */
    private boolean requirePermission(ServerPlayer clicker) {
        if (!PermissionUtil.has(clicker, "adminpanel.macros")) {
            clicker.m_213846_(Component.m_237113_("No tienes permiso para esta accion.")
                .m_130940_(ChatFormatting.RED));
            return false;
        }
        return true;
    }
}
