/*
 * Builds an admin panel for one target player, known by UUID and display name, in which slots
 * either switch a lasting effect tracked by TrollManager, fire a one-shot prank, or navigate. The
 * constructor stores the target and then calls populate, which lays out the header, the toggle
 * row, the two action rows and the navigation row in that order. Every prank handler follows the
 * same guard sequence: a permission check, then a fresh lookup of the target through
 * requireOnline, and only then the TrollManager call. Two actions leave the panel to collect chat
 * text through ChatInputManager, then reopen a new panel through PanelOpener once the text
 * arrives.
 */
package com.galdarel.gui.screens;

import com.galdarel.gui.AbstractPanelScreenHandler;
import com.galdarel.gui.IconBuilder;
import com.galdarel.gui.PanelOpener;
import com.galdarel.modules.troll.TrollManager;
import com.galdarel.util.ChatInputManager;

import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class TrollScreenHandler extends AbstractPanelScreenHandler {

    /**
     * The target is kept as a UUID rather than a player object, so each handler resolves it again
     * and copes with the player having left or rejoined since the panel was built.
     */
    private final UUID targetUuid;
    /**
     * Used only in display text and when reopening the panel. It is never read back from the
     * resolved player, so it always shows the name passed to the constructor.
     */
    private final String targetName;

    public TrollScreenHandler(int syncId, Inventory playerInventory, ServerPlayer player,
                              UUID targetUuid, String targetName) {
        super(syncId, playerInventory, player);
        this.targetUuid = targetUuid;
        this.targetName = targetName;
        // populate runs only after both fields are assigned, because it reads targetUuid for the
        // online lookup and for every TrollManager state query.
        populate();
    }

    @Override
    protected void populate() {
        // The filler is laid down before any slot is assigned, so the setDecoration and setButton
        // calls that follow are the last writes to slots 4, 10-16, 22, 28-34, 37-43, 45, 49 and
        // 53.
        fillTopBottom();

        // The online lookup happens once per populate. The connected or disconnected lore
        // therefore shows the state at build time until refresh or a reopen runs populate again.
        ServerPlayer target = resolvePlayer(targetUuid);
        setDecoration(4, IconBuilder.of(Items.f_42542_)
                .name("Troll: " + targetName, ChatFormatting.LIGHT_PURPLE, ChatFormatting.BOLD)
                .lore(target != null ? "Jugador conectado." : "Jugador desconectado.",
                        target != null ? ChatFormatting.GREEN : ChatFormatting.RED)
                .lore("Bromas administrativas. Quedan", ChatFormatting.GRAY)
                .lore("registradas en Auditoria.", ChatFormatting.GRAY)
                .lore("Requiere que el jugador este conectado.", ChatFormatting.GRAY)
                .build());

        // Toggles come first because they read TrollManager state for the target. The action and
        // navigation rows read no state.
        populateToggles();
        populateActions();
        populateNavigation();
    }

    // =========================================================
    //  Toggles de efectos permanentes
    // =========================================================

    private void populateToggles() {
        // Fila 1 (slots 10-16)
        boolean lowGravity = TrollManager.isLowGravity(targetUuid);
        // The icon is built from the state read on the line above. A click flips that state and
        // then calls refresh, so the icon is rebuilt from the new value. For example, inactive low
        // gravity shows offItem in gray, and after a permitted click on an online target it shows
        // onItem in green.
        setButton(10, toggleIcon(lowGravity, Items.f_42402_, Items.f_42714_,
                "Gravedad Baja", "Salta mucho mas alto y cae", "lentamente (Jump Boost V +", "Slow Falling)."),
                (clicker, button) -> {
            // The permission check comes before the online check, so a clicker without the node is
            // stopped before any lookup of the target or any "not connected" message.
            if (!requirePermission(clicker, "adminpanel.troll.gravity")) return;
            // When the target is offline, requireOnline has already told the clicker. The early
            // return also skips refresh, so the icon keeps its old state.
            ServerPlayer t = requireOnline(clicker); if (t == null) return;
            TrollManager.toggleLowGravity(clicker, t);
            // refresh is reached only after a toggle call that passed both guards.
            refresh();
        });

        // Each toggle below repeats the low-gravity pattern with its own permission node,
        // TrollManager pair and icon items. Only slot positions 10 to 16 and the text differ.
        boolean nausea = TrollManager.isNausea(targetUuid);
        setButton(11, toggleIcon(nausea, Items.f_42529_, Items.f_42542_,
                "Nausea", "Efecto de Nausea (mareo)", "permanente.", null),
                (clicker, button) -> {
            if (!requirePermission(clicker, "adminpanel.troll.nausea")) return;
            ServerPlayer t = requireOnline(clicker); if (t == null) return;
            TrollManager.toggleNausea(clicker, t);
            refresh();
        });

        // Ceguera passes null for the second and third lore lines, so toggleIcon gives it a single
        // description line.
        boolean blindness = TrollManager.isBlindness(targetUuid);
        setButton(12, toggleIcon(blindness, Items.f_42498_, Items.f_42532_,
                "Ceguera", "Efecto de Ceguera permanente.", null, null),
                (clicker, button) -> {
            if (!requirePermission(clicker, "adminpanel.troll.blindness")) return;
            ServerPlayer t = requireOnline(clicker); if (t == null) return;
            TrollManager.toggleBlindness(clicker, t);
            refresh();
        });

        boolean slowness = TrollManager.isSlowness(targetUuid);
        setButton(13, toggleIcon(slowness, Items.f_42471_, Items.f_42049_,
                "Lentitud Extrema", "Lentitud (nivel muy alto):", "el jugador casi no puede", "caminar."),
                (clicker, button) -> {
            if (!requirePermission(clicker, "adminpanel.troll.slowness")) return;
            ServerPlayer t = requireOnline(clicker); if (t == null) return;
            TrollManager.toggleSlowness(clicker, t);
            refresh();
        });

        boolean miningFatigue = TrollManager.isMiningFatigue(targetUuid);
        setButton(14, toggleIcon(miningFatigue, Items.f_42385_, Items.f_42422_,
                "Fatiga Minera", "Minado lentisimo: tarda", "una eternidad en romper", "cualquier bloque."),
                (clicker, button) -> {
            if (!requirePermission(clicker, "adminpanel.troll.mining_fatigue")) return;
            ServerPlayer t = requireOnline(clicker); if (t == null) return;
            TrollManager.toggleMiningFatigue(clicker, t);
            refresh();
        });

        boolean darkness = TrollManager.isDarkness(targetUuid);
        setButton(15, toggleIcon(darkness, Items.f_42000_, Items.f_42413_,
                "Oscuridad", "Pulsos de oscuridad (tipo", "Warden): la vision se le", "apaga por momentos."),
                (clicker, button) -> {
            if (!requirePermission(clicker, "adminpanel.troll.darkness")) return;
            ServerPlayer t = requireOnline(clicker); if (t == null) return;
            TrollManager.toggleDarkness(clicker, t);
            refresh();
        });

        boolean glowing = TrollManager.isGlowing(targetUuid);
        setButton(16, toggleIcon(glowing, Items.f_151056_, Items.f_42525_,
                "Brillo", "El jugador brilla: su contorno", "se ve a traves de las paredes", "para todos."),
                (clicker, button) -> {
            if (!requirePermission(clicker, "adminpanel.troll.glowing")) return;
            ServerPlayer t = requireOnline(clicker); if (t == null) return;
            TrollManager.toggleGlowing(clicker, t);
            refresh();
        });
    }

    /** Icono de un toggle: verde/encendido si esta activo, gris/apagado si no. */
    private ItemStack toggleIcon(boolean active, Item offItem, Item onItem,
                                 String name, String loreLine1, String loreLine2, String loreLine3) {
        // onItem is chosen when active and offItem otherwise, and the name colour follows the same
        // flag. For example, active Nausea gives onItem, a green bold name, the lines "Efecto de
        // Nausea (mareo)" and "permanente.", a blank line, a green "Estado: ACTIVADO" line and
        // "Click para alternar.".
        IconBuilder builder = IconBuilder.of(active ? onItem : offItem)
                .name(name, active ? ChatFormatting.GREEN : ChatFormatting.GRAY, ChatFormatting.BOLD)
                .lore(loreLine1, ChatFormatting.DARK_GRAY);
        // loreLine1 is always added. Only the second and third lines may be null, and each is
        // checked on its own, so a null second line with a non-null third line still adds the
        // third.
        if (loreLine2 != null) builder.lore(loreLine2, ChatFormatting.DARK_GRAY);
        if (loreLine3 != null) builder.lore(loreLine3, ChatFormatting.DARK_GRAY);
        // The empty lore line separates the description from the status line. The status is red
        // "Desactivado" when inactive.
        builder.lore("", ChatFormatting.GRAY)
                .lore("Estado: " + (active ? "ACTIVADO" : "Desactivado"),
                        active ? ChatFormatting.GREEN : ChatFormatting.RED, ChatFormatting.BOLD)
                .lore("Click para alternar.", ChatFormatting.YELLOW);
        return builder.build();
    }

    // =========================================================
    //  Acciones de un solo uso
    // =========================================================

    private void populateActions() {
        // Slot 22 is a decoration with no handler, and it acts as a label between the toggle row
        // and the action rows.
        setDecoration(22, IconBuilder.of(Items.f_41996_)
                .name("Acciones de un solo uso", ChatFormatting.GOLD, ChatFormatting.BOLD)
                .lore("Se aplican una vez al hacer click.", ChatFormatting.GRAY)
                .build());

        // Fila 3 (28-34)
        setButton(28, IconBuilder.of(Items.f_42518_)
                .name("Lanzar al aire", ChatFormatting.GOLD, ChatFormatting.BOLD)
                .lore("Impulsa al jugador hacia arriba", ChatFormatting.GRAY)
                .lore("con un breve efecto de Levitacion.", ChatFormatting.GRAY)
                .build(), (clicker, button) -> {
            // The launch node also guards the Rocket and Empujon buttons, so one grant covers all
            // three movement actions.
            if (!requirePermission(clicker, "adminpanel.troll.launch")) return;
            ServerPlayer t = requireOnline(clicker); if (t == null) return;
            // No refresh follows one-shot actions, since they change no state this panel displays.
            // Instead the clicker gets a gray confirmation that uses the stored targetName.
            TrollManager.launch(clicker, t);
            clicker.m_213846_(Component.m_237113_("Lanzaste a " + targetName + " al aire.")
                    .m_130940_(ChatFormatting.GRAY));
        });

        // The click only starts a chat prompt. The permission check for this action runs later,
        // when the typed text is submitted, not at click time.
        setButton(29, IconBuilder.of(Items.f_42516_)
                .name("Mensaje falso de sistema", ChatFormatting.GOLD, ChatFormatting.BOLD)
                .lore("Envia un mensaje en su chat con", ChatFormatting.GRAY)
                .lore("formato de anuncio del servidor.", ChatFormatting.GRAY)
                .build(), (clicker, button) -> promptFakeMessage(clicker));

        setButton(30, IconBuilder.of(Items.f_41859_)
                .name("Sonido aleatorio", ChatFormatting.GOLD, ChatFormatting.BOLD)
                .lore("Reproduce un sonido molesto", ChatFormatting.GRAY)
                .lore("solo para este jugador.", ChatFormatting.GRAY)
                .build(), (clicker, button) -> {
            // Each remaining one-shot button repeats the guard order of slot 28: permission, then
            // online check, then the TrollManager call, then confirmation.
            if (!requirePermission(clicker, "adminpanel.troll.sound")) return;
            ServerPlayer t = requireOnline(clicker); if (t == null) return;
            TrollManager.randomSound(clicker, t);
            clicker.m_213846_(Component.m_237113_("Reproduciste un sonido para " + targetName + ".")
                    .m_130940_(ChatFormatting.GRAY));
        });

        setButton(31, IconBuilder.of(Items.f_42438_)
                .name("Titulo personalizado", ChatFormatting.GOLD, ChatFormatting.BOLD)
                .lore("Muestra un texto grande en la", ChatFormatting.GRAY)
                .lore("pantalla del jugador (action bar).", ChatFormatting.GRAY)
                .build(), (clicker, button) -> promptFakeTitle(clicker));

        // Slot 31 above also defers to a chat prompt. Its permission node, adminpanel.troll.title,
        // is checked only once text arrives.
        setButton(32, IconBuilder.of(Items.f_42584_)
                .name("Giro / Mareo", ChatFormatting.GOLD, ChatFormatting.BOLD)
                .lore("Le gira la camara unos", ChatFormatting.GRAY)
                .lore("segundos (efecto borracho).", ChatFormatting.GRAY)
                .build(), (clicker, button) -> {
            if (!requirePermission(clicker, "adminpanel.troll.spin")) return;
            ServerPlayer t = requireOnline(clicker); if (t == null) return;
            TrollManager.spin(clicker, t);
            clicker.m_213846_(Component.m_237113_("Mareaste a " + targetName + ".")
                    .m_130940_(ChatFormatting.GRAY));
        });

        setButton(33, IconBuilder.of(Items.f_42693_)
                .name("Susto de explosion", ChatFormatting.GOLD, ChatFormatting.BOLD)
                .lore("Sonido y particulas de explosion", ChatFormatting.GRAY)
                .lore("en su posicion. No causa dano.", ChatFormatting.GRAY)
                .build(), (clicker, button) -> {
            // The scare node is shared by the explosion, fake hurt and thunder buttons.
            if (!requirePermission(clicker, "adminpanel.troll.scare")) return;
            ServerPlayer t = requireOnline(clicker); if (t == null) return;
            TrollManager.explosionScare(clicker, t);
            clicker.m_213846_(Component.m_237113_("Asustaste a " + targetName + ".")
                    .m_130940_(ChatFormatting.GRAY));
        });

        setButton(34, IconBuilder.of(Items.f_42688_)
                .name("Rocket", ChatFormatting.GOLD, ChatFormatting.BOLD)
                .lore("Lanzamiento potente hacia arriba", ChatFormatting.GRAY)
                .lore("con Levitacion prolongada.", ChatFormatting.GRAY)
                .build(), (clicker, button) -> {
            // Rocket checks the launch node, not a node of its own.
            if (!requirePermission(clicker, "adminpanel.troll.launch")) return;
            ServerPlayer t = requireOnline(clicker); if (t == null) return;
            TrollManager.rocket(clicker, t);
            clicker.m_213846_(Component.m_237113_("Enviaste a " + targetName + " al espacio.")
                    .m_130940_(ChatFormatting.GRAY));
        });

        // Fila 4 (37-43)
        setButton(37, IconBuilder.of(Items.f_42451_)
                .name("Susto de dano", ChatFormatting.GOLD, ChatFormatting.BOLD)
                .lore("Sonido de golpe y aviso, sin", ChatFormatting.GRAY)
                .lore("dano real. Solo lo asusta.", ChatFormatting.GRAY)
                .build(), (clicker, button) -> {
            if (!requirePermission(clicker, "adminpanel.troll.scare")) return;
            ServerPlayer t = requireOnline(clicker); if (t == null) return;
            TrollManager.fakeHurt(clicker, t);
            clicker.m_213846_(Component.m_237113_("Fingiste danar a " + targetName + ".")
                    .m_130940_(ChatFormatting.GRAY));
        });

        setButton(38, IconBuilder.of(Items.f_42342_)
                .name("Mensaje falso de salida", ChatFormatting.GOLD, ChatFormatting.BOLD)
                .lore("Muestra a TODOS que el jugador", ChatFormatting.GRAY)
                .lore("'salio del juego' (falso).", ChatFormatting.GRAY)
                .build(), (clicker, button) -> {
            // The message node is shared by the fake leave, fake OP, whisper and fake ban buttons,
            // and it is also checked at submit time by the fake system message prompt.
            if (!requirePermission(clicker, "adminpanel.troll.message")) return;
            ServerPlayer t = requireOnline(clicker); if (t == null) return;
            TrollManager.fakeLeaveMessage(clicker, t);
            clicker.m_213846_(Component.m_237113_("Anunciaste la 'salida' de " + targetName + ".")
                    .m_130940_(ChatFormatting.GRAY));
        });

        setButton(39, IconBuilder.of(Items.f_42116_)
                .name("Fake OP", ChatFormatting.GOLD, ChatFormatting.BOLD)
                .lore("Le muestra el mensaje de que", ChatFormatting.GRAY)
                .lore("ha recibido OP (falso).", ChatFormatting.GRAY)
                .build(), (clicker, button) -> {
            if (!requirePermission(clicker, "adminpanel.troll.message")) return;
            ServerPlayer t = requireOnline(clicker); if (t == null) return;
            TrollManager.fakeOp(clicker, t);
            clicker.m_213846_(Component.m_237113_("Enviaste un OP falso a " + targetName + ".")
                    .m_130940_(ChatFormatting.GRAY));
        });

        setButton(40, IconBuilder.of(Items.f_41869_)
                .name("Empujon", ChatFormatting.GOLD, ChatFormatting.BOLD)
                .lore("Empuja al jugador en la", ChatFormatting.GRAY)
                .lore("direccion a la que mira.", ChatFormatting.GRAY)
                .build(), (clicker, button) -> {
            if (!requirePermission(clicker, "adminpanel.troll.launch")) return;
            ServerPlayer t = requireOnline(clicker); if (t == null) return;
            TrollManager.shove(clicker, t);
            clicker.m_213846_(Component.m_237113_("Empujaste a " + targetName + ".")
                    .m_130940_(ChatFormatting.GRAY));
        });

        setButton(41, IconBuilder.of(Items.f_151041_)
                .name("Trueno", ChatFormatting.GOLD, ChatFormatting.BOLD)
                .lore("Sonido de rayo y trueno junto", ChatFormatting.GRAY)
                .lore("al jugador. Sin dano.", ChatFormatting.GRAY)
                .build(), (clicker, button) -> {
            if (!requirePermission(clicker, "adminpanel.troll.scare")) return;
            ServerPlayer t = requireOnline(clicker); if (t == null) return;
            TrollManager.thunderScare(clicker, t);
            clicker.m_213846_(Component.m_237113_("Asustaste con un trueno a " + targetName + ".")
                    .m_130940_(ChatFormatting.GRAY));
        });

        setButton(42, IconBuilder.of(Items.f_42545_)
                .name("Susurro escalofriante", ChatFormatting.GOLD, ChatFormatting.BOLD)
                .lore("Mensaje inquietante + sonido", ChatFormatting.GRAY)
                .lore("de mirada de enderman.", ChatFormatting.GRAY)
                .build(), (clicker, button) -> {
            if (!requirePermission(clicker, "adminpanel.troll.message")) return;
            ServerPlayer t = requireOnline(clicker); if (t == null) return;
            TrollManager.creepyWhisper(clicker, t);
            clicker.m_213846_(Component.m_237113_("Susurraste a " + targetName + ".")
                    .m_130940_(ChatFormatting.GRAY));
        });

        setButton(43, IconBuilder.of(Items.f_42386_)
                .name("Aviso de ban falso", ChatFormatting.GOLD, ChatFormatting.BOLD)
                .lore("Mensaje dramatico de que sera", ChatFormatting.GRAY)
                .lore("baneado. No banea de verdad.", ChatFormatting.GRAY)
                .build(), (clicker, button) -> {
            if (!requirePermission(clicker, "adminpanel.troll.message")) return;
            ServerPlayer t = requireOnline(clicker); if (t == null) return;
            TrollManager.fakeBanWarning(clicker, t);
            clicker.m_213846_(Component.m_237113_("Enviaste un aviso de ban falso a " + targetName + ".")
                    .m_130940_(ChatFormatting.GRAY));
        });
    }

    // =========================================================
    //  Navegacion
    // =========================================================

    private void populateNavigation() {
        // Navigation buttons have no permission or online guard and always respond to a click.
        setButton(45, IconBuilder.of(Items.f_42412_).name("Volver al jugador", ChatFormatting.GREEN).build(),
                (clicker, button) -> {
                    // The target is resolved again at click time. An online target opens the
                    // player detail panel, and an offline one falls back to the player list opened
                    // with an empty string and 0.
                    ServerPlayer t = resolvePlayer(targetUuid);
                    if (t != null) PanelOpener.openPlayerDetail(clicker, t);
                    else PanelOpener.openPlayerList(clicker, "", 0);
                });

        // refresh re-runs the TrollManager state reads, so it shows toggle changes made outside
        // this panel, and it also updates the connected or disconnected header lore.
        setButton(49, IconBuilder.of(Items.f_220211_)
                .name("Actualizar", ChatFormatting.GOLD)
                .lore("Refresca el estado de los toggles.", ChatFormatting.GRAY)
                .build(), (clicker, button) -> refresh());

        // Cerrar calls m_6915_ on the clicker, the same call that both prompt methods make before
        // they ask for chat input.
        setButton(53, IconBuilder.of(Items.f_42127_).name("Cerrar", ChatFormatting.RED, ChatFormatting.BOLD).build(),
                (clicker, button) -> clicker.m_6915_());
    }

    // =========================================================
    //  Inputs por chat (mensaje/titulo falsos)
    // =========================================================

    private void promptFakeMessage(ServerPlayer clicker) {
        // m_6915_ runs before the prompt text and the ChatInputManager request. Everything after
        // this point happens in the callback, not in this handler's panel.
        clicker.m_6915_();
        clicker.m_213846_(Component.m_237113_("[AdminPanel] ").m_130940_(ChatFormatting.GOLD)
                .m_7220_(Component.m_237113_("Escribe el mensaje falso a enviar (o \"cancelar\"):")
                        .m_130940_(ChatFormatting.YELLOW)));
        // The callback compares the raw input to "cancelar" in any letter case before trimming.
        // Any other text, including padded variants, goes through the trim and the checks below.
        ChatInputManager.request(clicker, input -> {
            if (!input.equalsIgnoreCase("cancelar")) {
                String message = input.trim();
                // Input made only of whitespace trims to empty and is rejected with a red message.
                // The panel still reopens at the end.
                if (message.isEmpty()) {
                    clicker.m_213846_(Component.m_237113_("Mensaje invalido.").m_130940_(ChatFormatting.RED));
                } else if (requirePermission(clicker, "adminpanel.troll.message")) {
                    // If the target went offline while the clicker was typing, requireOnline has
                    // already reported it. The panel is reopened here, and the return skips the
                    // final reopen, so openTroll runs exactly once on every path.
                    ServerPlayer t = requireOnline(clicker); if (t == null) { PanelOpener.openTroll(clicker, targetUuid, targetName); return; }
                    // The trimmed message is passed on, not the raw input, so leading and trailing
                    // spaces never reach the target.
                    TrollManager.fakeSystemMessage(clicker, t, message);
                    clicker.m_213846_(Component.m_237113_("Mensaje enviado a " + targetName + ".")
                            .m_130940_(ChatFormatting.GRAY));
                }
            }
            // Every path that does not return early reaches this line: cancel, empty text, denied
            // permission or a sent message. PanelOpener builds a fresh handler here, so toggle
            // state and online status are read again.
            PanelOpener.openTroll(clicker, targetUuid, targetName);
        });
    }

    /**
     * Follows the same flow as promptFakeMessage, but checks adminpanel.troll.title and passes the
     * trimmed text to TrollManager.fakeTitle.
     */
    private void promptFakeTitle(ServerPlayer clicker) {
        clicker.m_6915_();
        clicker.m_213846_(Component.m_237113_("[AdminPanel] ").m_130940_(ChatFormatting.GOLD)
                .m_7220_(Component.m_237113_("Escribe el texto a mostrar (o \"cancelar\"):")
                        .m_130940_(ChatFormatting.YELLOW)));
        ChatInputManager.request(clicker, input -> {
            if (!input.equalsIgnoreCase("cancelar")) {
                String title = input.trim();
                if (title.isEmpty()) {
                    clicker.m_213846_(Component.m_237113_("Texto invalido.").m_130940_(ChatFormatting.RED));
                } else if (requirePermission(clicker, "adminpanel.troll.title")) {
                    // Handles an offline target the same way as the message prompt: it reopens the
                    // panel once, then returns before the shared reopen below.
                    ServerPlayer t = requireOnline(clicker); if (t == null) { PanelOpener.openTroll(clicker, targetUuid, targetName); return; }
                    TrollManager.fakeTitle(clicker, t, title);
                    clicker.m_213846_(Component.m_237113_("Titulo mostrado a " + targetName + ".")
                            .m_130940_(ChatFormatting.GRAY));
                }
            }
            PanelOpener.openTroll(clicker, targetUuid, targetName);
        });
    }

    /**
     * Returns the resolved target or null. On null it has already sent the red "not connected"
     * line to the clicker, so callers just return without their own feedback.
     */
    private ServerPlayer requireOnline(ServerPlayer clicker) {
        // The lookup runs on every call with no caching, so a player who rejoined after the panel
        // was built is found again by UUID.
        ServerPlayer t = resolvePlayer(targetUuid);
        if (t == null) {
            clicker.m_213846_(Component.m_237113_(targetName + " no esta conectado.")
                    .m_130940_(ChatFormatting.RED));
        }
        return t;
    }
}
