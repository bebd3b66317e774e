/*
 * Builds an admin panel screen that shows one player's details and offers actions on that player,
 * each tied to a fixed slot index. The constructor records the target's UUID and name, then calls
 * populate. populate fills the top and bottom rows, looks the target up again by UUID and either
 * shows a disconnected notice or runs five helpers that place the header, action buttons,
 * inventory shortcuts and navigation. Each click handler with a permission check returns early on
 * a false requirePermission result before calling PlayerActions or PanelOpener, and many then call
 * refresh. Labels such as frozen, jailed, spectating and the warn count are read once per pass and
 * can go stale until the next redraw.
 */
package com.galdarel.gui.screens;

import com.galdarel.gui.AbstractPanelScreenHandler;
import com.galdarel.gui.IconBuilder;
import com.galdarel.gui.PanelOpener;
import com.galdarel.modules.jail.JailManager;
import com.galdarel.modules.players.FreezeManager;
import com.galdarel.modules.players.PlayerActions;
import com.galdarel.modules.players.PlaytimeManager;
import com.galdarel.modules.players.SpectateManager;
import com.galdarel.modules.warns.WarnManager;

import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;

/**
 * One detail panel per target player, keyed by UUID so that it can notice when the target is no
 * longer online.
 */
public class PlayerDetailScreenHandler extends AbstractPanelScreenHandler {

    /**
     * Identity used to look the target up again on each populate pass and in the spectate handler.
     */
    private final UUID targetUuid;
    /**
     * Name captured at construction, so the disconnected notice can still show who left after the
     * ServerPlayer is gone.
     */
    private final String targetName;

    /**
     * target is only read here for its UUID and name. Later passes work from the stored UUID, not
     * from this object.
     */
    public PlayerDetailScreenHandler(int syncId, Inventory playerInventory, ServerPlayer player, ServerPlayer target) {
        super(syncId, playerInventory, player);
        this.targetUuid = target.m_20148_();
        this.targetName = target.m_36316_().getName();
        // Must run after both fields are assigned, because populate reads targetUuid and
        // targetName. Calling it any earlier would look up a null UUID.
        populate();
    }

    @Override
    protected void populate() {
        fillTopBottom();

        // Resolving by UUID on every pass, rather than keeping the constructor's ServerPlayer, is
        // what lets a logged-off target fall through to the notice below.
        ServerPlayer target = resolvePlayer(targetUuid);
        // Offline branch: only slot 4 and the back button at 49 are placed, with no permission
        // check, and the method returns before any action button exists.
        if (target == null) {
            setDecoration(4, IconBuilder.of(Items.f_42127_)
                    .name(targetName + " se ha desconectado", ChatFormatting.RED, ChatFormatting.BOLD)
                    .lore("Este jugador ya no esta en linea.", ChatFormatting.GRAY)
                    .build());
            setButton(49, IconBuilder.of(Items.f_42737_)
                    .name("Volver a la lista", ChatFormatting.GREEN)
                    .build(), (clicker, button) -> PanelOpener.openPlayerList(clicker, "", 0));
            return;
        }

        // The ServerPlayer passed to each helper is the one resolved in this pass. Handlers
        // capture it, so they act on that object until the next populate.
        populateInfo(target);
        populateTeleportAndStatus(target);
        populateVitalsAndEffects(target);
        populateInventory(target);
        populateNavigation();
    }

    /**
     * Fills slot 4 with a read-only head icon whose lore lists the target's live state as of this
     * pass.
     */
    private void populateInfo(ServerPlayer target) {
        // Position is taken once as a block position, so the lore shows whole-number coordinates.
        BlockPos pos = target.m_20183_();
        // Since login: the entity's own tick count starts again when it respawns.
        long connectedSeconds = PlaytimeManager.sessionMillis(target.m_20148_()) / 1000L;

        // Session time is truncated to whole seconds, e.g. 1999 ms gives 1 and then "1s". The
        // Estado line calls isFrozen twice, once for the text and once for its colour.
        setDecoration(4, IconBuilder.playerHead(target.m_36316_())
                .name(target.m_36316_().getName(), ChatFormatting.GOLD, ChatFormatting.BOLD)
                .lore("UUID: " + target.m_20149_(), ChatFormatting.GRAY)
                .lore("Ping: " + target.f_8943_ + " ms", ChatFormatting.GRAY)
                .lore("Mundo: " + worldName(target), ChatFormatting.GRAY)
                .lore("Posicion: " + pos.m_123341_() + ", " + pos.m_123342_() + ", " + pos.m_123343_(), ChatFormatting.GRAY)
                .lore("Conectado: " + formatDuration(connectedSeconds), ChatFormatting.GRAY)
                .lore("Vida: " + formatFloat(target.m_21223_()) + " / " + formatFloat(target.m_21233_()), ChatFormatting.GRAY)
                .lore("Nivel XP: " + target.f_36078_, ChatFormatting.GRAY)
                .lore("Gamemode: " + target.f_8941_.m_9290_().m_46405_(), ChatFormatting.GRAY)
                .lore("Vuelo: " + (target.m_150110_().f_35935_ ? "activo" : "inactivo"), ChatFormatting.GRAY)
                .lore("Estado: " + (FreezeManager.isFrozen(target) ? "CONGELADO" : "Normal"),
                        FreezeManager.isFrozen(target) ? ChatFormatting.BLUE : ChatFormatting.GREEN)
                .build());
    }

    /**
     * Places the top action row plus slots 9, 17 and 18, plus a read-only icon at 16. Several
     * labels depend on state read right here.
     */
    private void populateTeleportAndStatus(ServerPlayer target) {
        // Both teleport directions share the "adminpanel.players.teleport" permission. This one
        // ends with a call on the clicker instead of refresh, unlike Bring at slot 11.
        setButton(10, IconBuilder.of(Items.f_42584_)
                .name("Teletransportarse al jugador", ChatFormatting.LIGHT_PURPLE, ChatFormatting.BOLD)
                .lore("Te lleva a la posicion de " + target.m_36316_().getName() + ".", ChatFormatting.GRAY)
                .build(), (clicker, button) -> {
            if (!requirePermission(clicker, "adminpanel.players.teleport")) return;
            PlayerActions.teleportTo(clicker, target);
            clicker.m_6915_();
        });

        // Moves the target rather than the clicker, then calls refresh so the header shows the new
        // position.
        setButton(11, IconBuilder.of(Items.f_42655_)
                .name("Traer al jugador", ChatFormatting.LIGHT_PURPLE, ChatFormatting.BOLD)
                .lore("Trae a " + target.m_36316_().getName() + " a tu posicion.", ChatFormatting.GRAY)
                .build(), (clicker, button) -> {
            if (!requirePermission(clicker, "adminpanel.players.teleport")) return;
            PlayerActions.bringHere(clicker, target);
            refresh();
        });

        // Read once for icon, name and lore. The click handler does not use this value:
        // toggleFreeze decides the new state, and refresh redraws the label.
        boolean frozen = FreezeManager.isFrozen(target);
        setButton(13, IconBuilder.of(frozen ? Items.f_41980_ : Items.f_42201_)
                .name(frozen ? "Descongelar jugador" : "Congelar jugador",
                        frozen ? ChatFormatting.AQUA : ChatFormatting.BLUE, ChatFormatting.BOLD)
                .lore(frozen ? "El jugador no puede moverse actualmente." : "Impide que el jugador se mueva.",
                        ChatFormatting.GRAY)
                .lore("Click para alternar.", ChatFormatting.YELLOW)
                .build(), (clicker, button) -> {
            if (!requirePermission(clicker, "adminpanel.players.freeze")) return;
            PlayerActions.toggleFreeze(clicker, target);
            refresh();
        });

        // Encarcelar / gestionar carcel (abre el selector de recinto).
        boolean isJailed = JailManager.isJailed(target.m_20148_());
        // isJailed only changes the text. Both states open the same selector and need
        // "adminpanel.jail.send", even just to manage an existing jail.
        setButton(12, IconBuilder.of(Items.f_42025_)
                .name(isJailed ? "Preso (gestionar)" : "Enviar a la carcel",
                        isJailed ? ChatFormatting.RED : ChatFormatting.DARK_GRAY, ChatFormatting.BOLD)
                .lore(isJailed ? "Este jugador esta encarcelado." : "Elige carcel, duracion y motivo.",
                        ChatFormatting.GRAY)
                .lore("Click para abrir.", ChatFormatting.YELLOW)
                .build(), (clicker, button) -> {
            if (!requirePermission(clicker, "adminpanel.jail.send")) return;
            PanelOpener.openJailSelect(clicker, target.m_20148_(), target.m_36316_().getName());
        });

        // Vitales / XP (sub-pestaña).
        setButton(18, IconBuilder.of(Items.f_42436_)
                .name("Vitales / XP", ChatFormatting.LIGHT_PURPLE, ChatFormatting.BOLD)
                .lore("Editar salud, hambre y XP.", ChatFormatting.GRAY)
                .lore("Click para abrir.", ChatFormatting.YELLOW)
                .build(), (clicker, button) -> {
            if (!requirePermission(clicker, "adminpanel.players.vitals")) return;
            PanelOpener.openPlayerVitals(clicker, target.m_20148_(), target.m_36316_().getName());
        });

        // Efectos (sub-pestaña).
        setButton(9, IconBuilder.of(Items.f_42543_)
                .name("Efectos", ChatFormatting.LIGHT_PURPLE, ChatFormatting.BOLD)
                .lore("Aplicar/quitar efectos de estado.", ChatFormatting.GRAY)
                .lore("Click para abrir.", ChatFormatting.YELLOW)
                .build(), (clicker, button) -> {
            if (!requirePermission(clicker, "adminpanel.players.effects")) return;
            PanelOpener.openPlayerEffects(clicker, target.m_20148_(), target.m_36316_().getName());
        });

        // The label depends on whether the viewing player (the inherited player field) is
        // spectating, not on the target's state.
        boolean spectating = SpectateManager.isSpectating(player.m_20148_());
        setButton(14, IconBuilder.of(Items.f_42545_)
                .name(spectating ? "Dejar de espectar" : "Espectar jugador",
                        spectating ? ChatFormatting.GREEN : ChatFormatting.LIGHT_PURPLE, ChatFormatting.BOLD)
                .lore(spectating ? "Vuelve a tu modo y posicion."
                        : "Te pone en espectador junto a " + target.m_36316_().getName() + ".",
                        ChatFormatting.GRAY)
                .build(), (clicker, button) -> {
            if (!requirePermission(clicker, "adminpanel.players.spectate")) return;
            // Checks the clicker at click time, so a stale label cannot make a second click start
            // spectating again.
            if (SpectateManager.isSpectating(clicker.m_20148_())) {
                SpectateManager.stop(clicker);
            } else {
                // Only this handler looks the target up again by UUID. If the target has left in
                // the meantime, nothing starts and the handler goes on to its final clicker call.
                ServerPlayer t = resolvePlayer(targetUuid);
                if (t != null) SpectateManager.start(clicker, t);
            }
            clicker.m_6915_();
        });

        // Avisos: contador y acceso a la sub-pantalla ver/borrar.
        int warnCount = WarnManager.count(target.m_20148_());
        // The count in the name is read during this pass. Adding or deleting warns elsewhere shows
        // up only after a redraw.
        setButton(17, IconBuilder.of(Items.f_42516_)
                .name("Avisos (" + warnCount + ")", ChatFormatting.GOLD, ChatFormatting.BOLD)
                .lore("Ver, agregar o borrar avisos de", ChatFormatting.GRAY)
                .lore(target.m_36316_().getName() + ".", ChatFormatting.GRAY)
                .build(), (clicker, button) -> {
            if (!requirePermission(clicker, "adminpanel.warns")) return;
            PanelOpener.openWarns(clicker, target.m_20148_(), target.m_36316_().getName());
        });

        // The "Actual:" lore shows the target's mode as of this pass. refresh after the change
        // updates it.
        setButton(15, IconBuilder.of(Items.f_42276_)
                .name("Cambiar gamemode", ChatFormatting.GOLD, ChatFormatting.BOLD)
                .lore("Actual: " + target.f_8941_.m_9290_().m_46405_(), ChatFormatting.GRAY)
                .lore("Click: Survival", ChatFormatting.DARK_GRAY)
                .lore("Click derecho: Creative", ChatFormatting.DARK_GRAY)
                .build(), (clicker, button) -> {
            if (!requirePermission(clicker, "adminpanel.players.gamemode")) return;
            // A button value of exactly 1 (right click, per the lore) picks CREATIVE. Every other
            // value, including 0, picks SURVIVAL, so no click here can set adventure or spectator.
            GameType mode = button == 1 ? GameType.CREATIVE : GameType.SURVIVAL;
            PlayerActions.setGameType(clicker, target, mode);
            refresh();
        });

        // Informational only. It is placed with setDecoration and has no handler, so a click does
        // nothing.
        setDecoration(16, IconBuilder.of(Items.f_42517_)
                .name("Informacion avanzada", ChatFormatting.GRAY)
                .lore("Toda la informacion disponible", ChatFormatting.DARK_GRAY)
                .lore("se muestra en la cabecera (arriba).", ChatFormatting.DARK_GRAY)
                .build());

    }

    /**
     * Quick vitals and effect actions in slots 28 to 34. Every one calls refresh so the header's
     * health line updates.
     */
    private void populateVitalsAndEffects(ServerPlayer target) {
        setButton(28, IconBuilder.of(Items.f_42436_)
                .name("Curar", ChatFormatting.GREEN, ChatFormatting.BOLD)
                .lore("Restaura la vida al maximo.", ChatFormatting.GRAY)
                .build(), (clicker, button) -> {
            if (!requirePermission(clicker, "adminpanel.players.heal")) return;
            PlayerActions.heal(clicker, target);
            refresh();
        });

        setButton(29, IconBuilder.of(Items.f_42580_)
                .name("Alimentar", ChatFormatting.GREEN, ChatFormatting.BOLD)
                .lore("Restaura hambre y saturacion al maximo.", ChatFormatting.GRAY)
                .build(), (clicker, button) -> {
            if (!requirePermission(clicker, "adminpanel.players.feed")) return;
            PlayerActions.feed(clicker, target);
            refresh();
        });

        setButton(30, IconBuilder.of(Items.f_42410_)
                .name("Reiniciar vida y hambre", ChatFormatting.GREEN, ChatFormatting.BOLD)
                .lore("Combina Curar + Alimentar.", ChatFormatting.GRAY)
                .build(), (clicker, button) -> {
            // Shares the heal permission with slot 28, so a staff member allowed to heal can also
            // restore hunger through this button without "adminpanel.players.feed".
            if (!requirePermission(clicker, "adminpanel.players.heal")) return;
            PlayerActions.resetHealthAndHunger(clicker, target);
            refresh();
        });

        setButton(32, IconBuilder.of(Items.f_42546_)
                .name("Dar Regeneracion II", ChatFormatting.LIGHT_PURPLE, ChatFormatting.BOLD)
                .lore("Aplica Regeneracion II por 30s.", ChatFormatting.GRAY)
                .build(), (clicker, button) -> {
            if (!requirePermission(clicker, "adminpanel.players.effects")) return;
            // At the game's 20 ticks per second, 600 matches the lore's 30s. The same ratio holds
            // below, where 1200 matches 60s.
            PlayerActions.applyEffect(clicker, target, MobEffects.f_19605_, 600, 1);
            refresh();
        });

        setButton(33, IconBuilder.of(Items.f_42740_)
                .name("Dar Resistencia II", ChatFormatting.LIGHT_PURPLE, ChatFormatting.BOLD)
                .lore("Aplica Resistencia II por 60s.", ChatFormatting.GRAY)
                .build(), (clicker, button) -> {
            if (!requirePermission(clicker, "adminpanel.players.effects")) return;
            // Same permission as the slot-9 effects tab and the clear button, so one grant covers
            // all of them.
            PlayerActions.applyEffect(clicker, target, MobEffects.f_19606_, 1200, 1);
            refresh();
        });

        setButton(34, IconBuilder.of(Items.f_42455_)
                .name("Limpiar efectos", ChatFormatting.GRAY, ChatFormatting.BOLD)
                .lore("Elimina todos los efectos activos.", ChatFormatting.GRAY)
                .build(), (clicker, button) -> {
            if (!requirePermission(clicker, "adminpanel.players.effects")) return;
            PlayerActions.clearEffects(clicker, target);
            refresh();
        });
    }

    /**
     * Inventory access and per-player sub-screens in slots 37 to 44. Slot 42 is left unset.
     */
    private void populateInventory(ServerPlayer target) {
        setButton(37, IconBuilder.of(Items.f_42009_)
                .name("Abrir inventario", ChatFormatting.YELLOW, ChatFormatting.BOLD)
                .lore("Ver y editar el inventario de " + target.m_36316_().getName() + ".", ChatFormatting.GRAY)
                .build(), (clicker, button) -> {
            // Opens the inventory view and does not call refresh.
            if (!requirePermission(clicker, "adminpanel.players.inventory")) return;
            PlayerActions.openInventory(clicker, target);
        });

        setButton(38, IconBuilder.of(Items.f_42108_)
                .name("Abrir Ender Chest", ChatFormatting.YELLOW, ChatFormatting.BOLD)
                .lore("Ver y editar la Ender Chest de " + target.m_36316_().getName() + ".", ChatFormatting.GRAY)
                .build(), (clicker, button) -> {
            if (!requirePermission(clicker, "adminpanel.players.enderchest")) return;
            PlayerActions.openEnderChest(clicker, target);
        });

        // Historial de sanciones: abre el visor de logs ya filtrado
        // por el nombre del jugador actual.
        setButton(39, IconBuilder.of(Items.f_42676_)
                .name("Historial de Sanciones", ChatFormatting.GOLD, ChatFormatting.BOLD)
                .lore("Ver el registro de auditoria filtrado", ChatFormatting.GRAY)
                .lore("por " + target.m_36316_().getName() + " (kicks, bans, mutes, etc).", ChatFormatting.GRAY)
                .build(), (clicker, button) -> {
            if (!requirePermission(clicker, "adminpanel.logs")) return;
            // Passes the target's name as text, so the log view filters by name rather than by
            // UUID. Page 0 is the first page.
            PanelOpener.openLogs(clicker, target.m_36316_().getName(), 0);
        });

        setButton(40, IconBuilder.of(Items.f_42155_)
                .name("Herramientas de inventario", ChatFormatting.GOLD, ChatFormatting.BOLD)
                .lore("Guardar/restaurar snapshots,", ChatFormatting.GRAY)
                .lore("copiar entre jugadores, vaciar.", ChatFormatting.GRAY)
                .build(), (clicker, button) -> {
            if (!requirePermission(clicker, "adminpanel.inventory")) return;
            PanelOpener.openInventoryTools(clicker, target.m_20148_(), target.m_36316_().getName());
        });

        // Troll: bromas administrativas.
        setButton(41, IconBuilder.of(Items.f_42542_)
                .name("Troll", ChatFormatting.LIGHT_PURPLE, ChatFormatting.BOLD)
                .lore("Bromas administrativas para " + target.m_36316_().getName() + ".", ChatFormatting.GRAY)
                .build(), (clicker, button) -> {
            if (!requirePermission(clicker, "adminpanel.troll")) return;
            PanelOpener.openTroll(clicker, target.m_20148_(), target.m_36316_().getName());
        });

        setButton(43, IconBuilder.of(Items.f_42750_)
                .name("Notas", ChatFormatting.GOLD, ChatFormatting.BOLD)
                .lore("Notas internas de staff sobre " + target.m_36316_().getName() + ".", ChatFormatting.GRAY)
                .build(), (clicker, button) -> {
            if (!requirePermission(clicker, "adminpanel.notes")) return;
            PanelOpener.openNotes(clicker, target.m_20148_(), target.m_36316_().getName());
        });

        setButton(44, IconBuilder.of(Items.f_42383_)
                .name("Sanciones", ChatFormatting.RED, ChatFormatting.BOLD)
                .lore("Kick o ban para " + target.m_36316_().getName() + ".", ChatFormatting.GRAY)
                .build(), (clicker, button) -> {
            if (!requirePermission(clicker, "adminpanel.sanctions")) return;
            PanelOpener.openSanctions(clicker, target.m_20148_(), target.m_36316_().getName());
        });
    }

    /**
     * Navigation row. None of these four buttons checks a permission.
     */
    private void populateNavigation() {
        // Uses the same arguments as the back button in the offline branch of populate, so both
        // land on the same list view.
        setButton(45, IconBuilder.of(Items.f_42412_)
                .name("Volver a la lista", ChatFormatting.GREEN)
                .build(), (clicker, button) -> PanelOpener.openPlayerList(clicker, "", 0));

        // [48] Volver al menú principal — acceso directo desde el detalle.
        setButton(48, IconBuilder.of(Items.f_42737_)
                .name("Volver al menu principal", ChatFormatting.GREEN)
                .build(), (clicker, button) -> PanelOpener.openMainMenu(clicker));

        // The only button that plays a sound. It redraws without any other change, re-reading
        // every value listed above.
        setButton(49, IconBuilder.of(Items.f_220211_)
                .name("Actualizar", ChatFormatting.GOLD)
                .lore("Refresca la informacion mostrada.", ChatFormatting.GRAY)
                .build(), (clicker, button) -> {
            clicker.m_5496_(SoundEvents.f_12490_.m_203334_(), 0.5f, 1.2f);
            refresh();
        });

        // The close button, with no permission check, like the rest of this row.
        setButton(53, IconBuilder.of(Items.f_42127_)
                .name("Cerrar", ChatFormatting.RED, ChatFormatting.BOLD)
                .build(), (clicker, button) -> clicker.m_6915_());
    }

    /**
     * Rounds to one decimal using the JVM default locale, e.g. 19.75 gives "19.8" and 20 gives
     * "20.0". Some locales use a comma as the separator.
     */
    private static String formatFloat(float value) {
        return String.format("%.1f", value);
    }

    /**
     * Splits seconds into hours, minutes and seconds and drops leading zero units. For example,
     * 3725 gives "1h 2m 5s", 125 gives "2m 5s" and 45 gives "45s".
     */
    private static String formatDuration(long totalSeconds) {
        long h = totalSeconds / 3600L;
        // The remainder after whole hours, divided into minutes. For 3725, 3725 % 3600 = 125 and
        // 125 / 60 = 2.
        long m = (totalSeconds % 3600L) / 60L;
        long s = totalSeconds % 60L;
        // Once hours are shown, the zero units are kept too, so 3600 gives "1h 0m 0s".
        if (h > 0) return String.format("%dh %dm %ds", h, m, s);
        if (m > 0) return String.format("%dm %ds", m, s);
        return String.format("%ds", s);
    }
}
