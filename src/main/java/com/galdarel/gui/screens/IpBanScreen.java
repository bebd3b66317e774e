/*
 * Draws an IP-ban panel for one target: a header with the target's current IP, a ban button that
 * is active only when that IP is known, and up to 14 entries from IpBanManager's list, each
 * lifting its ban on click. Navigation buttons go back, redraw or close. Banning leaves the screen
 * to read a reason from chat, records the ban, disconnects each listed player whose IP matches,
 * logs the action, and reopens the panel through PanelOpener. Ban and unban check the same
 * permission string, and the ban list is read again on every populate.
 */
package com.galdarel.gui.screens;

import com.galdarel.gui.AbstractPanelScreenHandler;
import com.galdarel.gui.IconBuilder;
import com.galdarel.gui.PanelOpener;
import com.galdarel.modules.logging.ActionLogger;
import com.galdarel.modules.sanctions.IpBanManager;
import com.galdarel.util.ChatInputManager;

import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Items;

/**
 * Screen rectangular de baneos por IP.
 * Permite banear la IP de un jugador conectado (con motivo) y gestionar la lista de IPs baneadas.
 */
public class IpBanScreen extends AbstractPanelScreenHandler {

    // Slots de la lista de IPs baneadas
    private static final int[] ENTRY_SLOTS = {19, 20, 21, 22, 23, 24, 25, 28, 29, 30, 31, 32, 33, 34};

    /**
     * The target is held by UUID so its IP is looked up afresh on each populate; the name only
     * feeds text and the reopen call.
     */
    private final UUID targetUuid;
    private final String targetName;

    public IpBanScreen(int syncId, Inventory playerInventory, ServerPlayer player, UUID targetUuid, String targetName) {
        super(syncId, playerInventory, player);
        this.targetUuid = targetUuid;
        this.targetName = targetName;
        // The fields must be set before this call, because the header, the ban button and the back
        // button all read them.
        populate();
    }

    @Override
    protected void populate() {
        fillTopBottom();
        ServerPlayer target = resolvePlayer(targetUuid);
        // The IP is read only for an online target; a null here produces both the "no disponible"
        // header line and the disabled decoration at slot 13.
        String ip = target == null ? null : IpBanManager.getIp(target);

        // Cabecera
        setDecoration(4, IconBuilder.of(Items.f_42127_)
                .name("Baneos por IP", ChatFormatting.RED, ChatFormatting.BOLD)
                .lore(target == null ? targetName + " esta desconectado." : "Jugador: " + targetName,
                        ChatFormatting.GRAY)
                .lore("IP: " + (ip != null ? ip : "no disponible"), ChatFormatting.GRAY)
                .build());

        // Boton de baneo de la IP del jugador conectado
        if (target != null && ip != null) {
            // The lambda captures the IP read at draw time, so the ban targets that address even
            // if the player reconnects from another one before the click; the permission is
            // checked inside promptBan.
            setButton(13, IconBuilder.of(Items.f_42679_)
                            .name("Banear esta IP", ChatFormatting.RED, ChatFormatting.BOLD)
                            .lore("IP: " + ip, ChatFormatting.GRAY)
                            .lore("Desconecta a quien la use.", ChatFormatting.GRAY)
                            .lore("Click: pedir motivo y banear.", ChatFormatting.YELLOW)
                            .build(),
                    (clicker, button) -> promptBan(clicker, ip));
        } else {
            setDecoration(13, IconBuilder.of(Items.f_42127_)
                    .name("IP no disponible", ChatFormatting.GRAY, ChatFormatting.BOLD)
                    .lore("El jugador debe estar en linea.", ChatFormatting.GRAY)
                    .build());
        }

        // Lista de IPs baneadas
        List<IpBanManager.IpBan> bans = IpBanManager.list();
        if (bans.isEmpty()) {
            setDecoration(31, IconBuilder.of(Items.f_42516_)
                    .name("No hay IPs baneadas", ChatFormatting.GREEN, ChatFormatting.BOLD)
                    .build());
        } else {
            // At most ENTRY_SLOTS.length, that is 14, bans are drawn; with no paging, any further
            // entries are not shown on this screen.
            for (int i = 0; i < bans.size() && i < ENTRY_SLOTS.length; i++) {
                IpBanManager.IpBan ban = bans.get(i);
                // An empty reason, as stored when "-" was typed, is displayed as "(ninguno)".
                setButton(ENTRY_SLOTS[i], IconBuilder.of(Items.f_42679_)
                                .name(ban.ip(), ChatFormatting.RED, ChatFormatting.BOLD)
                                .lore("Motivo: " + (ban.reason().isEmpty() ? "(ninguno)" : ban.reason()),
                                        ChatFormatting.GRAY)
                                .lore("Por: " + ban.staffName(), ChatFormatting.DARK_GRAY)
                                .lore("", ChatFormatting.GRAY)
                                .lore("Click para quitar el baneo.", ChatFormatting.GREEN)
                                .build(),
                        (clicker, button) -> {
                            if (!requirePermission(clicker, "adminpanel.sanctions.ipban")) return;
                            // Feedback and logging happen only when unbanIp reports true; refresh
                            // runs either way, so the list is read again from the manager.
                            if (IpBanManager.unbanIp(ban.ip())) {
                                feedback(clicker, "IP " + ban.ip() + " desbaneada.", ChatFormatting.GREEN);
                                ActionLogger.log(clicker, "sanctions", "ipunban_" + ban.ip());
                            }
                            refresh();
                        });
            }
        }

        // Navegacion
        setButton(45, IconBuilder.of(Items.f_42412_).name("Volver a la ficha", ChatFormatting.GREEN).build(),
                (clicker, button) -> {
                    ServerPlayer t = resolvePlayer(targetUuid);
                    if (t != null) {
                        PanelOpener.openPlayerDetail(clicker, t);
                    } else {
                        PanelOpener.openPlayerList(clicker, "", 0);
                    }
                });
        setButton(49, IconBuilder.of(Items.f_220211_).name("Actualizar", ChatFormatting.GOLD).build(),
                (clicker, button) -> refresh());
        setButton(53, IconBuilder.of(Items.f_42127_).name("Cerrar", ChatFormatting.RED, ChatFormatting.BOLD).build(),
                (clicker, button) -> clicker.m_6915_());
    }

    private void promptBan(ServerPlayer clicker, String ip) {
        // Permission is checked before m_6915_ and the prompt, so a clicker without it stays on
        // the panel.
        if (!requirePermission(clicker, "adminpanel.sanctions.ipban")) return;
        clicker.m_6915_();
        clicker.m_213846_(Component.m_237113_("[AdminPanel] ").m_130940_(ChatFormatting.GOLD)
                .m_7220_(Component.m_237113_("Motivo del baneo de IP " + ip
                                + " (o \"-\" para ninguno, \"cancelar\" para abortar):")
                        .m_130940_(ChatFormatting.YELLOW)));
        ChatInputManager.request(clicker, input -> {
            // Any input other than "cancelar" in any case bans: exactly "-" stores no reason, and
            // other input is trimmed, so " spam " stores "spam".
            if (!input.equalsIgnoreCase("cancelar")) {
                String reason = input.equals("-") ? "" : input.trim();
                // The ban is recorded before anyone is kicked, with the name from
                // clicker.m_36316_().getName() stored as staff name.
                IpBanManager.banIp(ip, reason, clicker.m_36316_().getName());
                int kicked = disconnectByIp(clicker, ip, reason);
                feedback(clicker, "IP " + ip + " baneada. Desconectados: " + kicked + ".", ChatFormatting.GREEN);
                ActionLogger.log(clicker, "sanctions", "ipban_" + ip);
            }
            // Reopens the panel whether the ban was made or cancelled.
            PanelOpener.openIpBan(clicker, targetUuid, targetName);
        });
    }

    /** Desconecta a todos los jugadores conectados con esa IP. Devuelve cuantos fueron expulsados. */
    private int disconnectByIp(ServerPlayer clicker, String ip, String reason) {
        int count = 0;
        // Built once for every kicked player: a red bold first line, then "Motivo: ..." in gray,
        // or an empty gray component when the reason is empty.
        Component kickMsg = Component.m_237113_("Tu IP fue banneada.\n")
                .m_130944_(new ChatFormatting[]{ChatFormatting.RED, ChatFormatting.BOLD})
                .m_7220_(Component.m_237113_(reason.isEmpty() ? "" : "Motivo: " + reason)
                        .m_130940_(ChatFormatting.GRAY));
        // Walks an immutable copy taken before any kick, so disconnects during the loop cannot
        // alter the collection being iterated.
        List<ServerPlayer> players = List.copyOf(clicker.m_20194_().m_6846_().m_11314_());
        for (ServerPlayer p : players) {
            // equals is called on the non-null ip, so a player for whom getIp returns null does
            // not match and is not counted.
            if (ip.equals(IpBanManager.getIp(p))) {
                p.f_8906_.m_9942_(kickMsg);
                count++;
            }
        }
        return count;
    }
}
