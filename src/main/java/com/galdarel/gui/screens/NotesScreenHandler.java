/*
 * Shows the staff notes stored for one player, looked up by UUID, and re-reads them from
 * PlayerNoteManager on every populate. Adding a note runs m_6915_ on the clicker and asks for the
 * text through ChatInputManager, and the callback reopens this screen afterwards. Clicking a note
 * removes it by its list index and then calls refresh. The back button goes to the player's detail
 * screen when the UUID is found online, and otherwise to the player list.
 */
package com.galdarel.gui.screens;

import com.galdarel.gui.AbstractPanelScreenHandler;
import com.galdarel.gui.IconBuilder;
import com.galdarel.gui.PanelOpener;
import com.galdarel.modules.notes.PlayerNoteManager;
import com.galdarel.util.ChatInputManager;

import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Pantalla de notas de un jugador. Muestra cada nota con autor + fecha
 * (lore). Boton "Agregar nota" cierra el GUI y pide el texto por chat.
 * Click derecho o izquierdo sobre una nota existente la elimina.
 */
public class NotesScreenHandler extends AbstractPanelScreenHandler {

    /**
     * Must equal the 4 rows × 9 columns that buildEntrySlots fills. A smaller value makes the fill
     * loop throw, and a larger one leaves extra slots at 0.
     */
    private static final int ENTRY_SLOTS_COUNT = 36;
    private static final int[] ENTRY_SLOTS = buildEntrySlots();

    /**
     * The UUID is the key for reading and removing notes. The name is used only for display and
     * when reopening the screen.
     */
    private final UUID targetUuid;
    private final String targetName;

    public NotesScreenHandler(int syncId, Inventory playerInventory, ServerPlayer player,
                              UUID targetUuid, String targetName) {
        super(syncId, playerInventory, player);
        this.targetUuid = targetUuid;
        this.targetName = targetName;
        // Runs after both fields are assigned, because populate reads targetUuid and targetName.
        populate();
    }

    @Override
    protected void populate() {
        fillTopBottom();
        List<PlayerNoteManager.Note> notes = PlayerNoteManager.getNotes(targetUuid);

        setDecoration(0, IconBuilder.of(Items.f_42750_)
                .name("Notas: " + targetName, ChatFormatting.GOLD, ChatFormatting.BOLD)
                .lore("Total: " + notes.size(), ChatFormatting.GRAY)
                .lore("Visibles solo para staff.", ChatFormatting.DARK_GRAY)
                .build());

        setButton(4, IconBuilder.of(Items.f_42614_)
                .name("Agregar nota", ChatFormatting.GREEN, ChatFormatting.BOLD)
                .lore("Escribe una nota por chat.", ChatFormatting.GRAY)
                .build(), (clicker, b) -> promptAddNote(clicker));

        populateEntries(notes);
        populateNavigation();
    }

    private void populateEntries(List<PlayerNoteManager.Note> notes) {
        // With no notes, a single placeholder goes in slot 22 and no note buttons are created.
        if (notes.isEmpty()) {
            setDecoration(22, IconBuilder.of(Items.f_42127_)
                    .name("Sin notas para este jugador", ChatFormatting.GRAY)
                    .build());
            return;
        }
        int max = Math.min(notes.size(), ENTRY_SLOTS.length);
        for (int i = 0; i < max; i++) {
            PlayerNoteManager.Note note = notes.get(i);
            // The button stores the note's list position at build time and passes it to
            // removeNoteAt. That only works while the order from getNotes matches the order the
            // manager removes by.
            int displayIndex = i; // index in the list shown
            ItemStack icon = IconBuilder.of(Items.f_42516_)
                    .name("Nota de " + note.authorName(), ChatFormatting.YELLOW, ChatFormatting.BOLD)
                    .lore(note.text(), ChatFormatting.WHITE)
                    .lore("", ChatFormatting.GRAY)
                    .lore("Fecha: " + note.createdAtDisplay(), ChatFormatting.DARK_GRAY)
                    .lore("", ChatFormatting.GRAY)
                    .lore("Click para eliminar.", ChatFormatting.RED)
                    .build();
            // Any mouse button deletes, with no confirmation. Removing note i shifts every later
            // note down by one, so refresh is called right after.
            setButton(ENTRY_SLOTS[i], icon, (clicker, b) -> {
                PlayerNoteManager.removeNoteAt(targetUuid, displayIndex);
                refresh();
            });
        }
        // When notes overflow, the last slot (44) gets a marker instead. The count adds 1 because
        // note 36 is hidden under the marker: 40 notes give "+5", covering notes 36 through 40.
        if (notes.size() > ENTRY_SLOTS.length) {
            setDecoration(ENTRY_SLOTS[ENTRY_SLOTS.length - 1], IconBuilder.of(Items.f_42516_)
                    .name("+" + (notes.size() - ENTRY_SLOTS.length + 1) + " notas mas", ChatFormatting.GRAY)
                    .lore("Solo se muestran las " + ENTRY_SLOTS.length + " mas recientes.", ChatFormatting.DARK_GRAY)
                    .build());
        }
    }

    private void promptAddNote(ServerPlayer clicker) {
        clicker.m_6915_();
        clicker.m_213846_(Component.m_237113_("[AdminPanel] ").m_130940_(ChatFormatting.GOLD)
                .m_7220_(Component.m_237113_("Escribe la nota para " + targetName + " (o \"cancelar\"):")
                        .m_130940_(ChatFormatting.YELLOW)));
        ChatInputManager.request(clicker, input -> {
            // The cancel word is compared case-insensitively before trimming. " cancelar" with a
            // leading space fails that check and is then trimmed and saved as a note.
            if (!input.equalsIgnoreCase("cancelar")) {
                String text = input.trim();
                if (text.isEmpty()) {
                    clicker.m_213846_(Component.m_237113_("Nota invalida.").m_130940_(ChatFormatting.RED));
                } else {
                    PlayerNoteManager.addNote(targetUuid, clicker.m_36316_().getName(), text);
                    clicker.m_213846_(Component.m_237113_("Nota agregada.").m_130940_(ChatFormatting.GREEN));
                }
            }
            // The notes screen reopens in every case, whether the input was cancelled, rejected as
            // blank, or saved.
            PanelOpener.openNotes(clicker, targetUuid, targetName);
        });
    }

    private void populateNavigation() {
        setButton(45, IconBuilder.of(Items.f_42412_)
                .name("Volver al jugador", ChatFormatting.GREEN).build(),
                (clicker, b) -> {
                    // Looks up the target by UUID in the clicker's server player list. A null
                    // result falls back to the player list at page 0.
                    net.minecraft.server.level.ServerPlayer t = clicker.m_20194_().m_6846_().m_11259_(targetUuid);
                    if (t != null) PanelOpener.openPlayerDetail(clicker, t);
                    else PanelOpener.openPlayerList(clicker, "", 0);
                });
        setButton(53, IconBuilder.of(Items.f_42127_)
                .name("Cerrar", ChatFormatting.RED, ChatFormatting.BOLD)
                .build(), (clicker, b) -> clicker.m_6915_());
    }

    /**
     * Unlike the main menu grid, this one uses all nine columns of rows 1–4, giving slots 9
     * through 44 in row-major order.
     */
    private static int[] buildEntrySlots() {
        int[] slots = new int[ENTRY_SLOTS_COUNT];
        int idx = 0;
        for (int row = 1; row <= 4; row++) {
            for (int col = 0; col <= 8; col++) {
                slots[idx++] = row * 9 + col;
            }
        }
        return slots;
    }
}
