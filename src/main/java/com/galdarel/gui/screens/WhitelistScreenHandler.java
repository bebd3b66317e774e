/*
 * Shows the server whitelist as 36 names per page in rows 1-4. The top row holds a summary icon,
 * an on/off toggle and an add button. The bottom row holds paging and navigation. For each listed
 * name, the code resolves a UUID through WhitelistActions to look up its note in
 * WhitelistNoteManager and to allow removal by UUID. Adding a player is a two-step chat exchange,
 * asking for the name and then an optional note, and each outcome reopens the panel at page 0. The
 * current page is kept in a mutable field that the arrow buttons change and populateEntries
 * clamps.
 */
package com.galdarel.gui.screens;

import com.galdarel.gui.AbstractPanelScreenHandler;
import com.galdarel.gui.IconBuilder;
import com.galdarel.gui.PanelOpener;
import com.galdarel.modules.whitelist.WhitelistActions;
import com.galdarel.modules.whitelist.WhitelistNoteManager;
import com.galdarel.util.ChatInputManager;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Items;

/**
 * Pantalla de la whitelist vanilla real del servidor (whitelist.json): permite
 * activar/desactivar la whitelist, agregar jugadores con una nota opcional y
 * quitarlos de la lista.
 */
public class WhitelistScreenHandler extends AbstractPanelScreenHandler {

    /**
     * buildEntrySlots yields 36 slots, matching ENTRIES_PER_PAGE. The entry loop stops at
     * whichever of the slot count or the page's end comes first.
     */
    private static final int[] ENTRY_SLOTS = buildEntrySlots();
    private static final int ENTRIES_PER_PAGE = 36;

    /**
     * Changed by the arrow buttons and clamped again in populateEntries each time entries are
     * drawn, so it can never point past the last page.
     */
    private int page;

    public WhitelistScreenHandler(int syncId, Inventory playerInventory, ServerPlayer player) {
        this(syncId, playerInventory, player, 0);
    }

    public WhitelistScreenHandler(int syncId, Inventory playerInventory, ServerPlayer player, int page) {
        super(syncId, playerInventory, player);
        // A negative starting page is raised to 0 here, while a page that is too high is lowered
        // later, once the list size is known.
        this.page = Math.max(0, page);
        populate();
    }

    @Override
    protected void populate() {
        // Borde superior decorativo, rows 1-4 para la lista, borde inferior para paginacion.
        fillTopBottom();

        // The toggle below captures this value and sends its opposite, so a click flips the state
        // as it stood when the panel was drawn.
        boolean enabled = WhitelistActions.isEnabled(player.m_20194_());
        List<String> names = WhitelistActions.listNames(player.m_20194_());

        setDecoration(0, IconBuilder.of(Items.f_42614_)
                .name("Whitelist", ChatFormatting.GOLD, ChatFormatting.BOLD)
                .lore("Jugadores en la whitelist: " + names.size(), ChatFormatting.GRAY)
                .lore("Controla la whitelist vanilla real", ChatFormatting.DARK_GRAY)
                .lore("del servidor (whitelist.json).", ChatFormatting.DARK_GRAY)
                .build());

        setButton(3, IconBuilder.of(enabled ? Items.f_42540_ : Items.f_42490_)
                .name(enabled ? "Whitelist ACTIVADA" : "Whitelist desactivada",
                        enabled ? ChatFormatting.GREEN : ChatFormatting.GRAY, ChatFormatting.BOLD)
                .lore("Click para " + (enabled ? "desactivar" : "activar") + ".", ChatFormatting.YELLOW)
                .lore(enabled ? "Solo jugadores en la lista" : "Cualquiera puede entrar", ChatFormatting.DARK_GRAY)
                .lore(enabled ? "pueden conectarse." : "(salvo OPs).", ChatFormatting.DARK_GRAY)
                .build(), (clicker, b) -> {
            if (!requirePermission(clicker, "adminpanel.whitelist.toggle")) return;
            WhitelistActions.setEnabled(clicker, clicker.m_20194_(), !enabled);
            refresh();
        });

        setButton(5, IconBuilder.of(Items.f_42680_)
                .name("Agregar jugador", ChatFormatting.GREEN, ChatFormatting.BOLD)
                .lore("Escribe el nombre por chat.", ChatFormatting.GRAY)
                .lore("Funciona aunque este desconectado", ChatFormatting.DARK_GRAY)
                .lore("(si ya jugo antes en el servidor).", ChatFormatting.DARK_GRAY)
                .build(), (clicker, b) -> promptAdd(clicker));

        populateEntries(names);
        populateNavigation();
    }

    private void populateEntries(List<String> names) {
        // The page count is at least 1, so an empty list still gives a valid page 0. For example,
        // 80 names give ceil(80/36) = 3 pages, and page 2 covers entries 72 to 79, drawn in slots
        // 9-16.
        int totalPages = Math.max(1, (int) Math.ceil(names.size() / (double) ENTRIES_PER_PAGE));
        // Out-of-range pages are pulled back into range. With 40 names there are two pages, so a
        // stored page of 5 becomes page 1.
        page = Math.max(0, Math.min(page, totalPages - 1));
        int from = page * ENTRIES_PER_PAGE;
        int to = Math.min(from + ENTRIES_PER_PAGE, names.size());

        // With no names, from and to are both 0, so the loop draws nothing and only this icon
        // appears.
        if (names.isEmpty()) {
            setDecoration(22, IconBuilder.of(Items.f_42127_).name("Whitelist vacia", ChatFormatting.GRAY).build());
        }

        for (int i = 0; i < ENTRY_SLOTS.length; i++) {
            int dataIndex = from + i;
            if (dataIndex >= to) break;
            String name = names.get(dataIndex);
            // A UUID is resolved for every shown entry. When it is null, the entry shows "Sin
            // nota." and a click on it is refused in performRemove.
            UUID uuid = WhitelistActions.resolveUserWhiteListedUuid(player.m_20194_(), name);
            String note = uuid != null ? WhitelistNoteManager.getNote(uuid) : "";
            IconBuilder iconBuilder = IconBuilder.of(Items.f_42680_)
                    .name(name, ChatFormatting.YELLOW, ChatFormatting.BOLD);
            if (!note.isEmpty()) iconBuilder.lore("Nota: " + note, ChatFormatting.GOLD);
            else iconBuilder.lore("Sin nota.", ChatFormatting.DARK_GRAY);
            iconBuilder.lore("", ChatFormatting.GRAY)
                    .lore("Click para quitar de la whitelist.", ChatFormatting.RED);
            setButton(ENTRY_SLOTS[i], iconBuilder.build(), (clicker, b)
                    -> performRemove(clicker, name, uuid));
        }

        // Each arrow appears only when a page exists in that direction. It changes this handler's
        // page field, which populateEntries reads the next time it draws the entries.
        if (page > 0) {
            setButton(45, IconBuilder.of(Items.f_42412_).name("Pagina anterior", ChatFormatting.YELLOW).build(),
                    (clicker, b) -> { page--; refresh(); });
        }
        setDecoration(49, IconBuilder.of(Items.f_42517_).name("Pagina " + (page + 1) + " / " + totalPages, ChatFormatting.GRAY).build());
        if (page < totalPages - 1) {
            setButton(53, IconBuilder.of(Items.f_42412_).name("Pagina siguiente", ChatFormatting.YELLOW).build(),
                    (clicker, b) -> { page++; refresh(); });
        }
    }

    /**
     * The permission check runs only here. promptAddNote is reached only from this callback, so it
     * relies on this check.
     */
    private void promptAdd(ServerPlayer clicker) {
        if (!requirePermission(clicker, "adminpanel.whitelist.add")) return;
        clicker.m_6915_();
        clicker.m_213846_(Component.m_237113_("[AdminPanel] ").m_130940_(ChatFormatting.GOLD)
                .m_7220_(Component.m_237113_("Escribe el nombre del jugador a agregar (o \"cancelar\"):")
                        .m_130940_(ChatFormatting.YELLOW)));
        ChatInputManager.request(clicker, input -> {
            // "cancelar" is matched on the raw input, while the name itself is trimmed. An empty
            // name shows "Nombre invalido." and reopens the panel.
            if (!input.equalsIgnoreCase("cancelar")) {
                String name = input.trim();
                if (!name.isEmpty()) {
                    // Segundo paso: nota opcional por chat antes de agregar.
                    promptAddNote(clicker, name);
                    return;
                } else {
                    clicker.m_213846_(Component.m_237113_("Nombre invalido.").m_130940_(ChatFormatting.RED));
                }
            }
            PanelOpener.openWhitelist(clicker, 0);
        });
    }

    private void promptAddNote(ServerPlayer clicker, String name) {
        clicker.m_213846_(Component.m_237113_("Nota opcional para " + name
                + " (o \"skip\" sin nota, o \"cancelar\"):").m_130940_(ChatFormatting.YELLOW));
        ChatInputManager.request(clicker, input -> {
            if (!input.equalsIgnoreCase("cancelar")) {
                // "skip" stores an empty note. Any other reply is trimmed and stored as the note.
                String note = input.equalsIgnoreCase("skip") ? "" : input.trim();
                boolean added = WhitelistActions.add(clicker, clicker.m_20194_(), name, note);
                // The player is told only about failure, and the panel reopens at page 0 either
                // way.
                if (!added) {
                    clicker.m_213846_(Component.m_237113_(name + " no se pudo agregar "
                            + "(nombre invalido, o servidor premium y el jugador nunca se conecto aqui).")
                            .m_130940_(ChatFormatting.RED));
                }
            }
            PanelOpener.openWhitelist(clicker, 0);
        });
    }

    /**
     * The UUID was resolved when the entry was drawn, not at click time.
     */
    private void performRemove(ServerPlayer clicker, String name, UUID uuid) {
        if (!requirePermission(clicker, "adminpanel.whitelist.remove")) return;
        if (uuid == null) {
            clicker.m_213846_(Component.m_237113_("No se pudo resolver el UUID de " + name + ".")
                    .m_130940_(ChatFormatting.RED));
            return;
        }
        WhitelistActions.remove(clicker, clicker.m_20194_(), uuid, name);
        refresh();
    }

    /**
     * Slots 48 and 50 sit between the paging slots 45, 49 and 53.
     */
    private void populateNavigation() {
        setButton(48, IconBuilder.of(Items.f_42737_).name("Volver al menu principal",
                ChatFormatting.GREEN).build(), (clicker, b) -> PanelOpener.openMainMenu(clicker));
        setButton(50, IconBuilder.of(Items.f_42127_).name("Cerrar", ChatFormatting.RED,
                ChatFormatting.BOLD).build(), (clicker, b) -> clicker.m_6915_());
    }

    /**
     * Row r and column c map to slot r*9+c, so rows 1-4 give the 36 slots from 9 to 44.
     */
    private static int[] buildEntrySlots() {
        List<Integer> slots = new ArrayList<>();
        for (int row = 1; row <= 4; row++) {
            for (int col = 0; col <= 8; col++) {
                slots.add(row * 9 + col);
            }
        }
        return slots.stream().mapToInt(Integer::intValue).toArray();
    }
}
