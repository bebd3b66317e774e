/*
 * Builds a sanctions panel for one target player, known by UUID and a display name, and wires each
 * slot to a kick, ban or mute action. populate() places buttons at fixed slot numbers. Each click
 * handler rechecks permission at click time, looks the target up again through resolvePlayer and
 * hands off to SanctionActions. Free-text reasons and durations go through ChatInputManager: each
 * prompt method calls clicker.m_6915_ first, then registers a callback that either applies the
 * sanction or reopens the panel via PanelOpener.openSanctions. Durations follow one rule
 * throughout: -1 is permanent, positive values are milliseconds, and 0 or anything below -1 is
 * refused.
 */
package com.galdarel.gui.screens;

import com.galdarel.gui.AbstractPanelScreenHandler;
import com.galdarel.gui.IconBuilder;
import com.galdarel.gui.PanelOpener;
import com.galdarel.modules.sanctions.BanManager;
import com.galdarel.modules.sanctions.DurationUtil;
import com.galdarel.modules.sanctions.MuteManager;
import com.galdarel.modules.sanctions.SanctionActions;
import com.galdarel.util.ChatInputManager;

import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Items;

/**
 * Ban / Kick / Mute panel for a specific target player.
 * Ban and mute also work on an offline target; kick requires the target to be online.
 */
public class SanctionsScreenHandler extends AbstractPanelScreenHandler {

    /**
     * Four entries fit the layout: kick reasons fill slots 10 to 13 just before the custom-kick
     * button at 14, and ban reasons fill 19 to 22. A fifth reason would give the kick loop slot
     * 14, the same slot the custom-kick button uses. Entry 0 is also the fixed reason for every
     * quick ban and quick mute.
     */
    private static final String[] QUICK_REASONS = {
            "Comportamiento toxico", "Spam / Publicidad", "Uso de hacks/cliente modificado", "Lenguaje inapropiado"
    };
    /**
     * Tokens are parsed by DurationUtil.parseToMillis only when a button is clicked. Four entries
     * fill ban slots 28 to 31, leaving 32 for the permanent ban, and mute slots 38 to 41, leaving
     * 42 for the custom mute.
     */
    private static final String[] QUICK_DURATIONS = {"1h", "1d", "7d", "30d"};

    /**
     * Every action and resolvePlayer lookup keys on this UUID, which is why ban and mute still
     * work when the target is offline; targetName feeds the header, messages and the calls that
     * reopen or sanction.
     */
    private final UUID targetUuid;
    private final String targetName;

    public SanctionsScreenHandler(int syncId, Inventory playerInventory, ServerPlayer player,
                                  UUID targetUuid, String targetName) {
        super(syncId, playerInventory, player);
        this.targetUuid = targetUuid;
        this.targetName = targetName;
        // Called last, after both target fields are set, because every section reads them.
        populate();
    }

    @Override
    protected void populate() {
        fillTopBottom();

        // The online status in the header is read once here and stays as shown until the panel is
        // built again, for example when a mute reopens it.
        ServerPlayer target = resolvePlayer(targetUuid);
        // Slot 4 is the header. Read as rows of nine, the sections start at 9 (kick), 18 and 27
        // (ban), 36 and 37 (custom ban, mute) and 45 (navigation).
        setDecoration(4, IconBuilder.of(Items.f_42383_)
                        .name("Sanciones: " + targetName, ChatFormatting.RED, ChatFormatting.BOLD)
                        .lore(target != null ? "Jugador conectado." : "Jugador desconectado.",
                                target != null ? ChatFormatting.GREEN : ChatFormatting.RED)
                        .lore("Kick requiere que este conectado.", ChatFormatting.GRAY)
                        .lore("Ban funciona aunque este desconectado.", ChatFormatting.GRAY)
                .build());

        populateKick();
        populateBan();
        populateMute();
        populateNavigation();
    }

    private void populateKick() {
        setDecoration(9, IconBuilder.of(Items.f_42127_)
                        .name("Expulsar (Kick)", ChatFormatting.GOLD, ChatFormatting.BOLD)
                        .lore("Desconecta al jugador del", ChatFormatting.GRAY)
                        .lore("servidor mostrando un motivo.", ChatFormatting.GRAY)
                .build());

        for (int i = 0; i < QUICK_REASONS.length; i++) {
            // Copying the element into a local gives each lambda its own effectively final reason;
            // the loop index itself cannot be captured.
            String reason = QUICK_REASONS[i];
            setButton(10 + i, IconBuilder.of(Items.f_42516_)
                            .name(reason, ChatFormatting.YELLOW)
                            .lore("Click para expulsar con este motivo.", ChatFormatting.GRAY)
                    .build(), (clicker, button) -> performKick(clicker, reason));
        }
        // The typed reason goes through promptKickReason, which applies the kick only if the
        // target is online when the chat reply arrives.
        setButton(14, IconBuilder.of(Items.f_42614_)
                        .name("Motivo personalizado", ChatFormatting.GOLD, ChatFormatting.BOLD)
                        .lore("Escribe un motivo de kick", ChatFormatting.GRAY)
                        .lore("personalizado por chat.", ChatFormatting.GRAY)
                .build(), (clicker, button) -> promptKickReason(clicker));
    }

    private void populateBan() {
        setDecoration(18, IconBuilder.of(Items.f_42393_)
                        .name("Bannear (Ban)", ChatFormatting.DARK_RED, ChatFormatting.BOLD)
                        .lore("Elige un motivo y una duracion.", ChatFormatting.GRAY)
                        .lore("El jugador sera desconectado si", ChatFormatting.GRAY)
                        .lore("esta conectado.", ChatFormatting.GRAY)
                .build());

        for (int i = 0; i < QUICK_REASONS.length; i++) {
            // Unlike the kick buttons, a click here does not ban at once. It asks for a duration
            // by chat and carries this reason forward.
            String reason = QUICK_REASONS[i];
            setButton(19 + i, IconBuilder.of(Items.f_42516_)
                            .name(reason, ChatFormatting.YELLOW)
                            .lore("Click para elegir la duracion", ChatFormatting.GRAY)
                            .lore("del ban con este motivo.", ChatFormatting.GRAY)
                    .build(), (clicker, button) -> promptBanDuration(clicker, reason));
        }

        setDecoration(27, IconBuilder.of(Items.f_42524_)
                        .name("Ban rapido: " + QUICK_REASONS[0], ChatFormatting.GRAY)
                        .lore("Duraciones comunes con el", ChatFormatting.DARK_GRAY)
                        .lore("primer motivo de la lista.", ChatFormatting.DARK_GRAY)
                .build());

        for (int i = 0; i < QUICK_DURATIONS.length; i++) {
            String duration = QUICK_DURATIONS[i];
            // The token is parsed at click time, so clicking "Ban 7d" calls performBan with
            // QUICK_REASONS[0] and whatever parseToMillis returns for "7d". performBan refuses
            // that value if it is 0 or below -1.
            setButton(28 + i, IconBuilder.of(Items.f_42524_)
                            .name("Ban " + duration, ChatFormatting.RED)
                            .lore("Motivo: " + QUICK_REASONS[0], ChatFormatting.GRAY)
                    .build(), (clicker, button) -> performBan(clicker, QUICK_REASONS[0],
                            DurationUtil.parseToMillis(duration)));
        }
        // BanManager.PERMANENT (-1L) passes performBan's check because only values below -1
        // and exactly 0 are refused.
        setButton(32, IconBuilder.of(Items.f_41829_)
                        .name("Ban PERMANENTE", ChatFormatting.DARK_RED, ChatFormatting.BOLD)
                        .lore("Motivo: " + QUICK_REASONS[0], ChatFormatting.GRAY)
                        .lore("Solo se revierte con /unban", ChatFormatting.DARK_GRAY)
                        .lore("desde la banlist.", ChatFormatting.DARK_GRAY)
                .build(), (clicker, button) -> performBan(clicker, QUICK_REASONS[0], BanManager.PERMANENT));

        setButton(36, IconBuilder.of(Items.f_42614_)
                        .name("Ban personalizado", ChatFormatting.GOLD, ChatFormatting.BOLD)
                        .lore("Escribe el motivo y la duracion", ChatFormatting.GRAY)
                        .lore("por chat (duracion: 1h, 7d, 30d,", ChatFormatting.GRAY)
                        .lore("o 'permanente').", ChatFormatting.GRAY)
                .build(), (clicker, button) -> promptCustomBan(clicker));
    }

    private void populateMute() {
        // A null entry means no active mute. The whole mute section is built from this one lookup,
        // so the choice between the unmute button and the mute buttons changes only when the panel
        // is rebuilt.
        MuteManager.MuteEntry activeMute = MuteManager.getActiveMute(targetUuid);
        boolean muted = activeMute != null;

        setDecoration(37, IconBuilder.of(Items.f_42701_)
                        .name("Mutear (Mute)", ChatFormatting.LIGHT_PURPLE, ChatFormatting.BOLD)
                        .lore(muted ? "Actualmente MUTEADO." : "Actualmente no muteado.",
                                muted ? ChatFormatting.RED : ChatFormatting.GREEN)
                        .lore(muted ? "Motivo: " + activeMute.reason() : "Bloquea los mensajes de chat",
                                ChatFormatting.GRAY)
                        .lore(muted ? "Resta: " + activeMute.remainingDisplay() : "del jugador (no comandos).",
                                ChatFormatting.GRAY)
                .build());

        // While muted, only the unmute button at 39 is added and none of the mute buttons are
        // placed.
        if (muted) {
            setButton(39, IconBuilder.of(Items.f_42540_)
                            .name("Quitar mute (Unmute)", ChatFormatting.GREEN, ChatFormatting.BOLD)
                            .lore("Motivo actual: " + activeMute.reason(), ChatFormatting.GRAY)
                    .build(), (clicker, button) -> performUnmute(clicker));
        } else {
            for (int i = 0; i < QUICK_DURATIONS.length; i++) {
                String duration = QUICK_DURATIONS[i];
                // Slots 38 to 41 pair with QUICK_DURATIONS in order, and all of them use
                // QUICK_REASONS[0] as the reason.
                setButton(38 + i, IconBuilder.of(Items.f_42701_)
                                .name("Mute " + duration, ChatFormatting.LIGHT_PURPLE)
                                .lore("Motivo: " + QUICK_REASONS[0], ChatFormatting.GRAY)
                        .build(), (clicker, button) -> performMute(clicker, QUICK_REASONS[0],
                                DurationUtil.parseToMillis(duration)));
            }
            setButton(42, IconBuilder.of(Items.f_42614_)
                            .name("Mute personalizado", ChatFormatting.GOLD, ChatFormatting.BOLD)
                            .lore("Escribe el motivo y la duracion", ChatFormatting.GRAY)
                            .lore("por chat (igual que Ban).", ChatFormatting.GRAY)
                    .build(), (clicker, button) -> promptCustomMute(clicker));
        }
    }

    private void populateNavigation() {
        setButton(45, IconBuilder.of(Items.f_42412_)
                .name("Volver al jugador", ChatFormatting.GREEN)
                .build(), (clicker, button) -> {
            // The target is looked up when the button is pressed, not when the panel was built. If
            // the target logged off in between, the clicker goes to the player list instead of the
            // detail view.
            ServerPlayer t = resolvePlayer(targetUuid);
            if (t != null) {
                PanelOpener.openPlayerDetail(clicker, t);
            } else {
                PanelOpener.openPlayerList(clicker, "", 0);
            }
        });

        setButton(53, IconBuilder.of(Items.f_42127_)
                .name("Cerrar", ChatFormatting.RED, ChatFormatting.BOLD)
                .build(), (clicker, button) -> clicker.m_6915_());
    }

    /**
     * A kick needs a live ServerPlayer, so an offline target stops at notOnline. clicker.m_6915_
     * is called only after a kick is made; a permission or offline failure returns without calling
     * it.
     */
    private void performKick(ServerPlayer clicker, String reason) {
        if (!requirePermission(clicker, "adminpanel.sanctions.kick")) return;
        ServerPlayer t = resolvePlayer(targetUuid);
        if (t == null) {
            notOnline(clicker, targetName);
            return;
        }
        SanctionActions.kick(clicker, t, reason);
        clicker.m_6915_();
    }

    /**
     * Unlike kick, an offline target is allowed here: resolvePlayer's result is passed as the last
     * argument to SanctionActions.ban, and it is null when the target is offline.
     */
    private void performBan(ServerPlayer clicker, String reason, long durationMillis) {
        if (!requirePermission(clicker, "adminpanel.sanctions.ban")) return;
        // Shared duration rule: for example, 0 or -5 gives the error and nothing is banned, while
        // -1 and any positive value go through.
        if (durationMillis < -1L || durationMillis == 0L) {
            clicker.m_213846_(Component.m_237113_("Duracion invalida.").m_130940_(ChatFormatting.RED));
            return;
        }
        ServerPlayer online = resolvePlayer(targetUuid);
        SanctionActions.ban(clicker, targetUuid, targetName, reason, durationMillis, online);
        clicker.m_6915_();
    }

    /**
     * clicker.m_6915_ is called before the prompt and the callback is registered. A successful
     * kick returns without reopening the panel. Cancel, an empty reason, missing permission or an
     * offline target all fall through to reopen this panel.
     */
    private void promptKickReason(ServerPlayer clicker) {
        clicker.m_6915_();
        clicker.m_213846_(Component.m_237113_("[AdminPanel] ").m_130940_(ChatFormatting.GOLD)
                .m_7220_(Component.m_237113_("Escribe el motivo del kick (o \"cancelar\"):")
                        .m_130940_(ChatFormatting.YELLOW)));
        ChatInputManager.request(clicker, input -> {
            // The cancel word is matched case-insensitively against the raw input, before
            // trimming.
            if (!input.equalsIgnoreCase("cancelar")) {
                String reason = input.trim();
                if (reason.isEmpty()) {
                    clicker.m_213846_(Component.m_237113_("Motivo invalido.").m_130940_(ChatFormatting.RED));
                } else if (requirePermission(clicker, "adminpanel.sanctions.kick")) {
                    ServerPlayer t = resolvePlayer(targetUuid);
                    if (t != null) {
                        SanctionActions.kick(clicker, t, reason);
                        return;
                    }
                    notOnline(clicker, targetName);
                }
            }
            PanelOpener.openSanctions(clicker, targetUuid, targetName);
        });
    }

    /**
     * The clicked button already chose the reason, so the reply supplies only the duration.
     * "permanente" or "perm", in any case, map to -1, and anything else goes to
     * DurationUtil.parseToMillis.
     */
    private void promptBanDuration(ServerPlayer clicker, String reason) {
        clicker.m_6915_();
        clicker.m_213846_(Component.m_237113_("[AdminPanel] ").m_130940_(ChatFormatting.GOLD)
                .m_7220_(Component.m_237113_("Motivo: " + reason).m_130940_(ChatFormatting.YELLOW)));
        clicker.m_213846_(Component.m_237113_(
                        "Escribe la duracion (ej. 1h, 7d, 30d) o \"permanente\" (o \"cancelar\"):")
                .m_130940_(ChatFormatting.YELLOW));
        ChatInputManager.request(clicker, input -> {
            if (!input.equalsIgnoreCase("cancelar")) {
                String trimmed = input.trim();
                long durationMillis;
                if (trimmed.equalsIgnoreCase("permanente") || trimmed.equalsIgnoreCase("perm")) {
                    durationMillis = BanManager.PERMANENT;
                } else {
                    durationMillis = DurationUtil.parseToMillis(trimmed);
                }
                // A successful ban returns without reopening. An invalid duration or missing
                // permission falls through to reopen the panel so the clicker can try again.
                if (durationMillis < -1L || durationMillis == 0L) {
                    clicker.m_213846_(Component.m_237113_(
                                    "Duracion invalida. Usa formato como '7d' o 'permanente'.")
                            .m_130940_(ChatFormatting.RED));
                } else if (requirePermission(clicker, "adminpanel.sanctions.ban")) {
                    ServerPlayer online = resolvePlayer(targetUuid);
                    SanctionActions.ban(clicker, targetUuid, targetName, reason, durationMillis, online);
                    return;
                }
            }
            PanelOpener.openSanctions(clicker, targetUuid, targetName);
        });
    }

    /**
     * Expects one line with the duration then the reason, split at the first space after trimming.
     * "7d Uso de hacks" gives token "7d" and reason "Uso de hacks"; "perm Spam" gives -1 and
     * "Spam".
     */
    private void promptCustomBan(ServerPlayer clicker) {
        clicker.m_6915_();
        clicker.m_213846_(Component.m_237113_("[AdminPanel] ").m_130940_(ChatFormatting.GOLD)
                .m_7220_(Component.m_237113_(
                                "Escribe: <duracion|permanente> <motivo> (o \"cancelar\"):")
                        .m_130940_(ChatFormatting.YELLOW)));
        clicker.m_213846_(Component.m_237113_("Ejemplo: 7d Uso de hacks")
                .m_130940_(ChatFormatting.GRAY));
        ChatInputManager.request(clicker, input -> {
            if (!input.equalsIgnoreCase("cancelar")) {
                String trimmed = input.trim();
                int spaceIdx = trimmed.indexOf(' ');
                // Input with no space, such as "7d" alone, has no reason part and is rejected with
                // its own message. The early return keeps the reopen at the end of the callback
                // from running a second time.
                if (spaceIdx < 0) {
                    clicker.m_213846_(Component.m_237113_("Formato invalido. Ejemplo: 7d Uso de hacks")
                            .m_130940_(ChatFormatting.RED));
                    PanelOpener.openSanctions(clicker, targetUuid, targetName);
                    return;
                }
                String durationToken = trimmed.substring(0, spaceIdx);
                String reason = trimmed.substring(spaceIdx + 1).trim();
                long durationMillis;
                if (durationToken.equalsIgnoreCase("permanente") || durationToken.equalsIgnoreCase("perm")) {
                    durationMillis = BanManager.PERMANENT;
                } else {
                    durationMillis = DurationUtil.parseToMillis(durationToken);
                }
                if (reason.isEmpty()) {
                    clicker.m_213846_(Component.m_237113_("Debes escribir un motivo.")
                            .m_130940_(ChatFormatting.RED));
                } else if (durationMillis < -1L || durationMillis == 0L) {
                    clicker.m_213846_(Component.m_237113_(
                                    "Duracion invalida. Usa formato como '7d' o 'permanente'.")
                            .m_130940_(ChatFormatting.RED));
                } else if (requirePermission(clicker, "adminpanel.sanctions.ban")) {
                    ServerPlayer online = resolvePlayer(targetUuid);
                    SanctionActions.ban(clicker, targetUuid, targetName, reason, durationMillis, online);
                    return;
                }
            }
            PanelOpener.openSanctions(clicker, targetUuid, targetName);
        });
    }

    /**
     * Parses the reply the same way as promptCustomBan, but hands the result to performMute.
     * performMute checks permission again and reopens the panel itself, which is why the success
     * branch returns instead of reaching the reopen at the end.
     */
    private void promptCustomMute(ServerPlayer clicker) {
        clicker.m_6915_();
        clicker.m_213846_(Component.m_237113_("[AdminPanel] ").m_130940_(ChatFormatting.GOLD)
                .m_7220_(Component.m_237113_(
                                "Escribe: <duracion|permanente> <motivo> (o \"cancelar\"):")
                        .m_130940_(ChatFormatting.YELLOW)));
        clicker.m_213846_(Component.m_237113_("Ejemplo: 1h Spam en el chat")
                .m_130940_(ChatFormatting.GRAY));
        ChatInputManager.request(clicker, input -> {
            if (!input.equalsIgnoreCase("cancelar")) {
                String trimmed = input.trim();
                int spaceIdx = trimmed.indexOf(' ');
                if (spaceIdx < 0) {
                    clicker.m_213846_(Component.m_237113_("Formato invalido. Ejemplo: 1h Spam en el chat")
                            .m_130940_(ChatFormatting.RED));
                    PanelOpener.openSanctions(clicker, targetUuid, targetName);
                    return;
                }
                String durationToken = trimmed.substring(0, spaceIdx);
                String reason = trimmed.substring(spaceIdx + 1).trim();
                long durationMillis;
                if (durationToken.equalsIgnoreCase("permanente") || durationToken.equalsIgnoreCase("perm")) {
                    durationMillis = MuteManager.PERMANENT;
                } else {
                    durationMillis = DurationUtil.parseToMillis(durationToken);
                }
                if (reason.isEmpty()) {
                    clicker.m_213846_(Component.m_237113_("Debes escribir un motivo.")
                            .m_130940_(ChatFormatting.RED));
                } else if (durationMillis < -1L || durationMillis == 0L) {
                    clicker.m_213846_(Component.m_237113_(
                                    "Duracion invalida. Usa formato como '1h' o 'permanente'.")
                            .m_130940_(ChatFormatting.RED));
                } else if (requirePermission(clicker, "adminpanel.sanctions.mute")) {
                    performMute(clicker, reason, durationMillis);
                    return;
                }
            }
            PanelOpener.openSanctions(clicker, targetUuid, targetName);
        });
    }

    /**
     * Ends by reopening the panel rather than calling clicker.m_6915_. The rebuilt mute section
     * then reflects whatever MuteManager.getActiveMute returns after the mute.
     */
    private void performMute(ServerPlayer clicker, String reason, long durationMillis) {
        if (!requirePermission(clicker, "adminpanel.sanctions.mute")) return;
        if (durationMillis < -1L || durationMillis == 0L) {
            clicker.m_213846_(Component.m_237113_("Duracion invalida.").m_130940_(ChatFormatting.RED));
            return;
        }
        ServerPlayer online = resolvePlayer(targetUuid);
        SanctionActions.mute(clicker, targetUuid, targetName, reason, durationMillis, online);
        PanelOpener.openSanctions(clicker, targetUuid, targetName);
    }

    /**
     * Reached only from the button shown while muted. Like mute, it reopens the panel so the mute
     * section is rebuilt from MuteManager.
     */
    private void performUnmute(ServerPlayer clicker) {
        if (!requirePermission(clicker, "adminpanel.sanctions.unmute")) return;
        SanctionActions.unmute(clicker, targetUuid, targetName);
        PanelOpener.openSanctions(clicker, targetUuid, targetName);
    }
}
