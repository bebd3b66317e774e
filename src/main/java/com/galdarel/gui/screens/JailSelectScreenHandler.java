/*
 * Shows one target player's jail status and lets the clicker send that player to a saved jail or
 * release them. The target is held as a UUID and a name and is looked up again in populate, in the
 * back button and in the final callback, because the player may disconnect between steps. populate
 * draws a status title, a release button only while the target is jailed, and jail buttons only
 * while jails exist and the target is online. Sending chains two chat prompts, duration then
 * reason, before JailManager.jailPlayer. Every exit from that chain reopens this screen through
 * PanelOpener.openJailSelect.
 */
package com.galdarel.gui.screens;

import com.galdarel.gui.AbstractPanelScreenHandler;
import com.galdarel.gui.IconBuilder;
import com.galdarel.gui.PanelOpener;
import com.galdarel.modules.jail.JailManager;
import com.galdarel.modules.logging.ActionLogger;
import com.galdarel.modules.sanctions.DurationUtil;
import com.galdarel.util.ChatInputManager;

import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Items;

/** Picks which existing jail a given player gets sent to, with a configurable duration. */
public class JailSelectScreenHandler extends AbstractPanelScreenHandler {

    /** Rows 2-3 (slots 18-35) hold the jail entries. */
    private static final int[] ENTRY_SLOTS = {18, 19, 20, 21, 22, 23, 24, 25, 26,
            27, 28, 29, 30, 31, 32, 33, 34, 35};

    /**
     * Only the UUID and name are stored, not the player object, so an offline target can still be
     * described and released.
     */
    private final UUID targetUuid;
    private final String targetName;

    public JailSelectScreenHandler(int syncId, Inventory playerInventory, ServerPlayer player, UUID targetUuid, String targetName) {
        super(syncId, playerInventory, player);
        this.targetUuid = targetUuid;
        this.targetName = targetName;
        // populate must come after both fields are set, since it reads targetUuid and targetName;
        // called earlier it would see null.
        populate();
    }

    @Override
    protected void populate() {
        fillTopBottom();
        // A null result marks the target as offline, which the title lore reports and which hides
        // the jail buttons.
        ServerPlayer target = resolvePlayer(targetUuid);
        // Jailed status is read by UUID, so it is known even while the target is offline.
        boolean jailed = JailManager.isJailed(targetUuid);

        setDecoration(4, IconBuilder.of(Items.f_42025_)
                .name("Encarcelar a " + targetName, ChatFormatting.DARK_GRAY, ChatFormatting.BOLD)
                .lore(jailed ? "Estado: PRESO" : "Estado: libre", jailed ? ChatFormatting.RED : ChatFormatting.GREEN)
                .lore(target == null ? "Desconectado (no se puede encarcelar)." : "Elige una carcel abajo.", ChatFormatting.GRAY)
                .build());

        if (jailed) {
            // A missing entry shows "?" for the jail and the remaining time, but the release
            // button is still offered.
            JailManager.JailedEntry entry = JailManager.getJailedEntry(targetUuid);
            setButton(13, IconBuilder.of(Items.f_41875_)
                    .name("Liberar a " + targetName, ChatFormatting.GREEN, ChatFormatting.BOLD)
                    .lore("Carcel: " + (entry != null ? entry.jailName() : "?"), ChatFormatting.GRAY)
                    .lore("Restante: " + (entry != null ? entry.remainingDisplay() : "?"), ChatFormatting.GRAY)
                    .build(), (clicker, button) -> {
                if (!requirePermission(clicker, "adminpanel.jail.send")) return;
                // A release is logged only when releasePlayer returns true, while refresh redraws
                // the screen either way.
                if (JailManager.releasePlayer(clicker.m_20194_(), targetUuid)) {
                    clicker.m_213846_(Component.m_237113_(targetName + " fue liberado.").m_130940_(ChatFormatting.GREEN));
                    ActionLogger.log(clicker, targetUuid, targetName, "jail", "release", "");
                }
                refresh();
            });
        }

        List<JailManager.Jail> jails = JailManager.listJails();
        // With jails present but the target offline, no send buttons are drawn. Jails past the 18
        // entry slots get no button.
        if (jails.isEmpty()) {
            setDecoration(22, IconBuilder.of(Items.f_42127_)
                    .name("No hay carceles", ChatFormatting.RED, ChatFormatting.BOLD)
                    .lore("Crea una primero en el modulo Carceles.", ChatFormatting.GRAY)
                    .build());
        } else if (target != null) {
            for (int i = 0; i < jails.size() && i < ENTRY_SLOTS.length; i++) {
                final JailManager.Jail jail = jails.get(i);
                setButton(ENTRY_SLOTS[i], IconBuilder.of(Items.f_42025_)
                        .name("Enviar a '" + jail.name() + "'", ChatFormatting.GOLD, ChatFormatting.BOLD)
                        .lore("Mundo: " + jail.world().m_135782_().m_135815_(), ChatFormatting.GRAY)
                        .lore("Zona: " + jail.sizeDisplay() + (jail.hasHeight() ? " x " + jail.sizeY() + " de alto" : " bloques"), ChatFormatting.GRAY)
                        .lore("", ChatFormatting.GRAY)
                        .lore("Click: pedir duracion y motivo.", ChatFormatting.YELLOW)
                        .build(), (clicker, button) -> promptJail(clicker, jail.name()));
            }
        }

        setButton(45, IconBuilder.of(Items.f_42412_)
                .name("Volver a la ficha", ChatFormatting.GREEN)
                .build(), (clicker, button) -> {
            // The target is resolved again at click time: online goes to the player detail screen,
            // offline falls back to the first page of the player list.
            ServerPlayer t = resolvePlayer(targetUuid);
            if (t != null) PanelOpener.openPlayerDetail(clicker, t);
            else PanelOpener.openPlayerList(clicker, "", 0);
        });
        setButton(53, IconBuilder.of(Items.f_42127_)
                .name("Cerrar", ChatFormatting.RED, ChatFormatting.BOLD)
                .build(), (clicker, button) -> clicker.m_6915_());
    }

    private void promptJail(ServerPlayer clicker, String jailName) {
        if (!requirePermission(clicker, "adminpanel.jail.send")) return;
        clicker.m_6915_();
        clicker.m_213846_(Component.m_237113_("[AdminPanel] ").m_130940_(ChatFormatting.GOLD)
                .m_7220_(Component.m_237113_("Duracion (ej. 30m, 2h, 7d) o \"permanente\". \"cancelar\" para abortar:")
                        .m_130940_(ChatFormatting.YELLOW)));
        ChatInputManager.request(clicker, durationInput -> {
            if (durationInput.equalsIgnoreCase("cancelar")) {
                PanelOpener.openJailSelect(clicker, targetUuid, targetName);
                return;
            }
            long durationMillis;
            // "permanente" or "perm", in any case, maps to 0 milliseconds, and 0 is what the later
            // text and log treat as permanent.
            if (durationInput.equalsIgnoreCase("permanente") || durationInput.equalsIgnoreCase("perm")) {
                durationMillis = 0;
            } else {
                // A negative result means the duration could not be parsed, such as "abc". An
                // input that parses to 0 is likewise shown and logged as permanent.
                durationMillis = DurationUtil.parseToMillis(durationInput);
                if (durationMillis < 0) {
                    clicker.m_213846_(Component.m_237113_("Duracion invalida. Usa formato como 30m, 2h, 7d.").m_130940_(ChatFormatting.RED));
                    PanelOpener.openJailSelect(clicker, targetUuid, targetName);
                    return;
                }
            }
            // The value is copied to a final local so the nested lambda can capture it.
            final long finalDuration = durationMillis;
            clicker.m_213846_(Component.m_237113_("[AdminPanel] ").m_130940_(ChatFormatting.GOLD)
                    .m_7220_(Component.m_237113_("Motivo (o \"-\" para ninguno):").m_130940_(ChatFormatting.YELLOW)));
            ChatInputManager.request(clicker, reasonInput -> {
                // "-" means no reason and gives an empty string; any other text is kept trimmed.
                String reason = reasonInput.equals("-") ? "" : reasonInput.trim();
                // The target is resolved again because time has passed since the duration prompt;
                // an offline target aborts before any jailing.
                ServerPlayer target = resolvePlayer(targetUuid);
                if (target == null) {
                    clicker.m_213846_(Component.m_237113_(targetName + " ya no esta conectado.").m_130940_(ChatFormatting.RED));
                    PanelOpener.openJailSelect(clicker, targetUuid, targetName);
                    return;
                }
                // A false result from jailPlayer is reported with a hint that the jail may no
                // longer exist.
                if (JailManager.jailPlayer(clicker, target, jailName, finalDuration, reason)) {
                    String durText = finalDuration <= 0 ? "permanente" : DurationUtil.format(finalDuration);
                    clicker.m_213846_(Component.m_237113_("Encarcelaste a " + targetName + " en '" + jailName + "' (" + durText + ").")
                            .m_130940_(ChatFormatting.GREEN));
                    // The log action joins the duration and jail name. A permanent sentence gives
                    // "jail_permanent_celda1"; otherwise spaces are dropped from the formatted
                    // duration, so a text "a b" becomes "jail_ab_celda1".
                    ActionLogger.log(clicker, targetUuid, targetName, "jail",
                            finalDuration <= 0 ? "jail_permanent_" + jailName : "jail_" + durText.replace(" ", "") + "_" + jailName, reason);
                } else {
                    clicker.m_213846_(Component.m_237113_("No se pudo encarcelar (¿la carcel existe?).").m_130940_(ChatFormatting.RED));
                }
                // The screen reopens after both success and failure, so its status reflects the
                // new state.
                PanelOpener.openJailSelect(clicker, targetUuid, targetName);
            });
        });
    }
}
