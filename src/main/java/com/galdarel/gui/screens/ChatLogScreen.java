/*
 * Shows the records from ChatLogManager.list() as read-only icons in list order, one per message,
 * with the sender as the icon name, the message wrapped into gray lore lines and its age below.
 * The header counts every record while at most 36 fit the entry slots; only the back, refresh and
 * close buttons respond to clicks.
 */
package com.galdarel.gui.screens;

import com.galdarel.gui.AbstractPanelScreenHandler;
import com.galdarel.gui.IconBuilder;
import com.galdarel.gui.PanelOpener;
import com.galdarel.modules.logging.ChatLogManager;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Items;

/** Recent chat messages, newest first, read-only. */
public class ChatLogScreen extends AbstractPanelScreenHandler {

    /**
     * Rows two to five of the grid, slots 9 to 44 in order; record i goes to ENTRY_SLOTS[i], so
     * records past index 35 are not shown.
     */
    private static final int[] ENTRY_SLOTS = {
            9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25,
            26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38, 39, 40, 41, 42, 43, 44
    };

    public ChatLogScreen(int syncId, Inventory playerInventory, ServerPlayer player) {
        super(syncId, playerInventory, player);
        populate();
    }

    @Override
    protected void populate() {
        fillTopBottom();
        List<ChatLogManager.ChatRecord> log = ChatLogManager.list();

        setDecoration(4,
                IconBuilder.of(Items.f_42614_)
                        .name("Chat reciente: " + log.size(), ChatFormatting.GOLD, ChatFormatting.BOLD)
                        .lore("Del mas reciente al mas antiguo.", ChatFormatting.GRAY)
                        .build());

        // With no records a single placeholder goes in slot 31, which lies inside the entry area.
        if (log.isEmpty()) {
            setDecoration(31, IconBuilder.of(Items.f_42516_)
                    .name("Sin mensajes todavia", ChatFormatting.GRAY, ChatFormatting.BOLD).build());
        } else {
            // Stops at whichever runs out first, the records or the 36 slots.
            for (int i = 0; i < log.size() && i < ENTRY_SLOTS.length; i++) {
                ChatLogManager.ChatRecord e = log.get(i);
                IconBuilder icon = IconBuilder.of(Items.f_42516_)
                        .name(e.player(), ChatFormatting.WHITE, ChatFormatting.BOLD);
                for (String line : wrap(e.message())) icon.lore(line, ChatFormatting.GRAY);
                icon.lore("Hace " + ago(e.time()), ChatFormatting.DARK_GRAY);
                setDecoration(ENTRY_SLOTS[i], icon.build());
            }
        }

        setButton(45,
                IconBuilder.of(Items.f_42412_).name("Volver a Logs", ChatFormatting.GREEN).build(),
                (clicker, b) -> PanelOpener.openLogs(clicker, "", 0));

        setButton(49,
                IconBuilder.of(Items.f_220211_).name("Actualizar", ChatFormatting.GOLD).build(),
                (clicker, b) -> refresh());
        setButton(53,
                IconBuilder.of(Items.f_42127_).name("Cerrar", ChatFormatting.RED, ChatFormatting.BOLD).build(),
                (clicker, b) -> clicker.m_6915_());
    }

    /**
     * Splits a message into at most five lore lines: up to four full 40-character chunks, then the
     * remainder, cut to 40 characters plus "..." if still longer. For example 100 characters gives
     * 40, 40 and 20; 250 characters gives four 40-character lines and a fifth of 40 plus "...",
     * dropping the last 50. Null or empty yields the single line "(vacio)".
     */
    private static List<String> wrap(String message) {
        List<String> lines = new ArrayList<>();
        if (message == null || message.isEmpty()) {
            lines.add("(vacio)");
            return lines;
        }
        String rest = message;
        while (rest.length() > 40 && lines.size() < 4) {
            lines.add(rest.substring(0, 40));
            rest = rest.substring(40);
        }
        // A message of 40 characters or fewer skips the loop and lands here whole.
        lines.add(rest.length() > 40 ? rest.substring(0, 40) + "..." : rest);
        return lines;
    }
}
