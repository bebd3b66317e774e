/*
 * Builds the chat-and-tab formatting panel as a grid of icons whose labels and items are read from
 * ChatFormatManager and ScoreboardManager each time populate() runs, so each toggle shows the
 * state as it was when the grid was built. Toggle buttons share one pattern: check the
 * adminpanel.chatformat permission, flip the setting through a manager call that returns the new
 * state, send feedback, log through ActionLogger under "chatformat", then refresh. Text buttons go
 * through promptEdit, which passes the clicker's input from ChatInputManager to a per-field
 * callback and then reopens this panel through PanelOpener.
 */
package com.galdarel.gui.screens;

import com.galdarel.gui.AbstractPanelScreenHandler;
import com.galdarel.gui.IconBuilder;
import com.galdarel.gui.PanelOpener;
import com.galdarel.modules.chatformat.ChatFormatManager;
import com.galdarel.modules.logging.ActionLogger;
import com.galdarel.modules.scoreboard.ScoreboardManager;
import com.galdarel.util.ChatInputManager;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/** Chat/tab formatting page: toggles for chat format, tablist, nametags, tab sort and scoreboard, plus text editors. */
public class ChatFormatScreenHandler extends AbstractPanelScreenHandler {

    /**
     * Calls populate() right after the superclass constructor, so the grid is complete as soon as
     * the handler is created.
     */
    public ChatFormatScreenHandler(int syncId, Inventory playerInventory, ServerPlayer player) {
        super(syncId, playerInventory, player);
        populate();
    }

    @Override
    protected void populate() {
        // Every slot from 0 to SIZE-1 gets the filler first; the icons placed below overwrite
        // single slots, so any slot not set later keeps the filler.
        ItemStack filler = panelFiller();
        for (int i = 0; i < SIZE; i++) setDecoration(i, filler);

        // Both flags are read once per populate() run; the labels, colours and items below are
        // fixed from these values until the panel is rebuilt.
        boolean on = ChatFormatManager.isChatEnabled();
        boolean tabOn = ChatFormatManager.isTabEnabled();

        // Slot 4 is a decoration with no click handler; its lore only explains the '&' colour
        // syntax and the rank permission nodes.
        setDecoration(4,
                IconBuilder.of(Items.f_42438_)
                        .name("Chat y Tablist", ChatFormatting.GOLD, ChatFormatting.BOLD)
                        .lore("Colores con '&'. Rangos por permiso:", ChatFormatting.GRAY)
                        .lore("adminpanel.rank.owner/admin/mod/vip", ChatFormatting.DARK_GRAY)
                        .build());

        // The name, colour and item all follow 'on': with chat formatting enabled the label reads
        // "Formato de chat: ACTIVADO" in green, otherwise "desactivado" in gray.
        setButton(20,
                IconBuilder.of(on ? Items.f_42540_ : Items.f_42490_)
                        .name("Formato de chat: " + (on ? "ACTIVADO" : "desactivado"),
                                on ? ChatFormatting.GREEN : ChatFormatting.GRAY, ChatFormatting.BOLD)
                        .lore("Click para alternar.", ChatFormatting.YELLOW)
                        .build(),
                (clicker, b) -> {
                    // Returns before any change when the clicker lacks adminpanel.chatformat;
                    // every toggle on this page and the rank editor button use this same node.
                    if (!requirePermission(clicker, "adminpanel.chatformat")) return;
                    // Uses the state returned by toggleChat() rather than 'on' captured at build
                    // time, so the message and log entry match the new setting even if the icon
                    // was out of date.
                    boolean now = ChatFormatManager.toggleChat();
                    feedback(clicker, "Formato de chat " + (now ? "activado." : "desactivado."),
                            now ? ChatFormatting.GREEN : ChatFormatting.GRAY);
                    ActionLogger.log(clicker, "chatformat", now ? "chat_on" : "chat_off");
                    // Runs after the toggle so the rebuilt icon reads the setting as it is now.
                    refresh();
                });

        // The lore shows the current format through preview(), so it is cut to 45 characters; the
        // full stored text is only printed in chat by promptEdit.
        setButton(24,
                IconBuilder.of(Items.f_42614_)
                        .name("Editar formato de chat", ChatFormatting.GOLD, ChatFormatting.BOLD)
                        .lore("Actual:", ChatFormatting.GRAY)
                        .lore(preview(ChatFormatManager.getChatFormat()), ChatFormatting.WHITE)
                        .lore("", ChatFormatting.GRAY)
                        .lore("Placeholders: {prefix} {namecolor}", ChatFormatting.DARK_GRAY)
                        .lore("{name} {message}", ChatFormatting.DARK_GRAY)
                        .lore("Click para editar por chat.", ChatFormatting.YELLOW)
                        .build(),
                (clicker, b) -> promptEdit(clicker, "formato de chat",
                        ChatFormatManager.getChatFormat(),
                        t -> { ChatFormatManager.setChatFormat(t); ActionLogger.log(clicker, "chatformat", "edit_chat"); }));

        // Unlike toggleChat(), toggleTab() receives the clicker's m_20194_() result, as do the
        // nametag, tab-sort and scoreboard toggles below.
        setButton(29,
                IconBuilder.of(tabOn ? Items.f_42540_ : Items.f_42490_)
                        .name("Tablist: " + (tabOn ? "ACTIVADO" : "desactivado"),
                                tabOn ? ChatFormatting.GREEN : ChatFormatting.GRAY, ChatFormatting.BOLD)
                        .lore("Cabecera/pie y nombres con rango.", ChatFormatting.GRAY)
                        .lore("Click para alternar.", ChatFormatting.YELLOW)
                        .build(),
                (clicker, b) -> {
                    if (!requirePermission(clicker, "adminpanel.chatformat")) return;
                    boolean now = ChatFormatManager.toggleTab(clicker.m_20194_());
                    feedback(clicker, "Tablist " + (now ? "activado." : "desactivado."),
                            now ? ChatFormatting.GREEN : ChatFormatting.GRAY);
                    ActionLogger.log(clicker, "chatformat", now ? "tab_on" : "tab_off");
                    refresh();
                });

        // Rank above head, shown through scoreboard teams.
        boolean nametagOn = ChatFormatManager.isNametagEnabled();
        setButton(38,
                IconBuilder.of(nametagOn ? Items.f_42656_ : Items.f_42490_)
                        .name("Rango sobre la cabeza: " + (nametagOn ? "ACTIVADO" : "desactivado"),
                                nametagOn ? ChatFormatting.GREEN : ChatFormatting.GRAY, ChatFormatting.BOLD)
                        .lore("Muestra [Admin]Nombre encima del", ChatFormatting.GRAY)
                        .lore("jugador, no solo en el tab.", ChatFormatting.GRAY)
                        .lore("Usa equipos del marcador.", ChatFormatting.DARK_GRAY)
                        .lore("Click para alternar.", ChatFormatting.YELLOW)
                        .build(),
                (clicker, b) -> {
                    if (!requirePermission(clicker, "adminpanel.chatformat")) return;
                    boolean now = ChatFormatManager.toggleNametag(clicker.m_20194_());
                    feedback(clicker, "Rango sobre la cabeza " + (now ? "activado." : "desactivado."),
                            now ? ChatFormatting.GREEN : ChatFormatting.GRAY);
                    ActionLogger.log(clicker, "chatformat", now ? "nametag_on" : "nametag_off");
                    refresh();
                });

        // Tab sort: rank (1..N, no rank last) vs plain alphabetical.
        boolean sortOn = ChatFormatManager.isTabSortEnabled();
        // With sorting on the label reads "POR RANGO", otherwise "alfabetico"; the handler follows
        // the same check, toggle, feedback, log and refresh order as the other toggles.
        setButton(40,
                IconBuilder.of(sortOn ? Items.f_41963_ : Items.f_42490_)
                        .name("Orden del tab: " + (sortOn ? "POR RANGO" : "alfabetico"),
                                sortOn ? ChatFormatting.GREEN : ChatFormatting.GRAY, ChatFormatting.BOLD)
                        .lore("Agrupa la lista por jerarquia:", ChatFormatting.GRAY)
                        .lore("rank.1 arriba, sin rango abajo.", ChatFormatting.GRAY)
                        .lore("El orden lo marca la numeracion", ChatFormatting.DARK_GRAY)
                        .lore("de los rangos en el archivo.", ChatFormatting.DARK_GRAY)
                        .lore("Click para alternar.", ChatFormatting.YELLOW)
                        .build(),
                (clicker, b) -> {
                    if (!requirePermission(clicker, "adminpanel.chatformat")) return;
                    boolean now = ChatFormatManager.toggleTabSort(clicker.m_20194_());
                    feedback(clicker, "Orden del tab " + (now ? "por rango." : "alfabetico."),
                            now ? ChatFormatting.GREEN : ChatFormatting.GRAY);
                    ActionLogger.log(clicker, "chatformat", now ? "tabsort_on" : "tabsort_off");
                    refresh();
                });

        // Scoreboard side panel.
        boolean sbOn = ScoreboardManager.isEnabled();
        // This toggle goes through ScoreboardManager instead of ChatFormatManager but is still
        // guarded by adminpanel.chatformat and logged under the "chatformat" category.
        setButton(42,
                IconBuilder.of(sbOn ? Items.f_42615_ : Items.f_42490_)
                        .name("Scoreboard lateral: " + (sbOn ? "ACTIVADO" : "desactivado"),
                                sbOn ? ChatFormatting.GREEN : ChatFormatting.GRAY, ChatFormatting.BOLD)
                        .lore("Panel de informacion a la", ChatFormatting.GRAY)
                        .lore("derecha de la pantalla.", ChatFormatting.GRAY)
                        .lore("Lineas y titulo: scoreboard.properties", ChatFormatting.DARK_GRAY)
                        .lore("Click para alternar.", ChatFormatting.YELLOW)
                        .build(),
                (clicker, b) -> {
                    if (!requirePermission(clicker, "adminpanel.chatformat")) return;
                    boolean now = ScoreboardManager.toggle(clicker.m_20194_());
                    feedback(clicker, "Scoreboard " + (now ? "activado." : "desactivado."),
                            now ? ChatFormatting.GREEN : ChatFormatting.GRAY);
                    ActionLogger.log(clicker, "chatformat", now ? "scoreboard_on" : "scoreboard_off");
                    refresh();
                });

        // The header and footer editors differ from the chat-format editor in that their apply
        // step also calls broadcastTab() with the clicker's m_20194_() result after storing the
        // text, before logging.
        setButton(31,
                IconBuilder.of(Items.f_42516_)
                        .name("Editar cabecera del tab", ChatFormatting.GOLD, ChatFormatting.BOLD)
                        .lore("Actual:", ChatFormatting.GRAY)
                        .lore(preview(ChatFormatManager.getTabHeader()), ChatFormatting.WHITE)
                        .lore("", ChatFormatting.GRAY)
                        .lore("Placeholders: {online} {max} {tps}", ChatFormatting.DARK_GRAY)
                        .lore("Tambien: {player} {rank}", ChatFormatting.DARK_GRAY)
                        .lore("Ping por jugador: {ping} {pingcolor}", ChatFormatting.DARK_GRAY)
                        .lore("Usa \\n para salto de linea.", ChatFormatting.DARK_GRAY)
                        .build(),
                (clicker, b) -> promptEdit(clicker, "cabecera del tab",
                        ChatFormatManager.getTabHeader(),
                        t -> { ChatFormatManager.setTabHeader(t); ChatFormatManager.broadcastTab(clicker.m_20194_()); ActionLogger.log(clicker, "chatformat", "edit_tab_header"); }));

        // Same flow as the header button; its lore omits the "\n" hint, though preview() still
        // renders any literal \n in the footer as " | ".
        setButton(33,
                IconBuilder.of(Items.f_42516_)
                        .name("Editar pie del tab", ChatFormatting.GOLD, ChatFormatting.BOLD)
                        .lore("Actual:", ChatFormatting.GRAY)
                        .lore(preview(ChatFormatManager.getTabFooter()), ChatFormatting.WHITE)
                        .lore("", ChatFormatting.GRAY)
                        .lore("Placeholders: {online} {max} {tps}", ChatFormatting.DARK_GRAY)
                        .lore("Tambien: {player} {rank}", ChatFormatting.DARK_GRAY)
                        .lore("Ping por jugador: {ping} {pingcolor}", ChatFormatting.DARK_GRAY)
                        .build(),
                (clicker, b) -> promptEdit(clicker, "pie del tab",
                        ChatFormatManager.getTabFooter(),
                        t -> { ChatFormatManager.setTabFooter(t); ChatFormatManager.broadcastTab(clicker.m_20194_()); ActionLogger.log(clicker, "chatformat", "edit_tab_footer"); }));

        setButton(45,
                IconBuilder.of(Items.f_42412_).name("Volver al menu principal", ChatFormatting.GREEN).build(),
                (clicker, b) -> PanelOpener.openMainMenu(clicker));

        // Checks the permission here before opening the rank editor; the back, refresh and close
        // buttons on this page have no such check.
        setButton(22,
                IconBuilder.of(Items.f_42656_)
                        .name("Editar rangos", ChatFormatting.LIGHT_PURPLE, ChatFormatting.BOLD)
                        .lore("Prefijos y colores por rango.", ChatFormatting.GRAY)
                        .lore("(owner / admin / mod / vip / default)", ChatFormatting.DARK_GRAY)
                        .build(),
                (clicker, b) -> {
                    if (!requirePermission(clicker, "adminpanel.chatformat")) return;
                    PanelOpener.openRankEdit(clicker);
                });

        // No permission check, since it changes no setting.
        setButton(49,
                IconBuilder.of(Items.f_220211_).name("Actualizar", ChatFormatting.GOLD).build(),
                (clicker, b) -> refresh());
        // The "Cerrar" button calls m_6915_() on the clicker, the same call promptEdit makes
        // before sending its prompt.
        setButton(53,
                IconBuilder.of(Items.f_42127_).name("Cerrar", ChatFormatting.RED, ChatFormatting.BOLD).build(),
                (clicker, b) -> clicker.m_6915_());
    }

    /**
     * Shortens a stored value for one lore line: text over 45 characters keeps its first 45 plus
     * "...", so a 60-character format with no \n becomes 48 characters. Truncation happens first,
     * then '&' becomes '§' so colour codes render, and each literal backslash-n pair becomes " | "
     * so a multi-line header fits on one line.
     */
    private static String preview(String s) {
        String shown = s.length() > 45 ? s.substring(0, 45) + "..." : s;
        return shown.replace('&', '§').replace("\\n", " | ");
    }

    /**
     * Shared by the three text editors: the caller supplies a label used in messages, the current
     * value to echo and an apply callback that stores and logs the new text. The permission is
     * checked here, which is why the edit buttons' lambdas do not check it themselves.
     */
    private void promptEdit(ServerPlayer clicker, String label, String current, Consumer<String> apply) {
        if (!requirePermission(clicker, "adminpanel.chatformat")) return;
        clicker.m_6915_();
        clicker.m_213846_(Component.m_237113_("[AdminPanel] ").m_130940_(ChatFormatting.GOLD)
                .m_7220_(Component.m_237113_("Escribe el nuevo " + label + " (o \"cancelar\"). Valor actual:")
                        .m_130940_(ChatFormatting.YELLOW)));
        // Echoes the full current value, unshortened and without the '&' substitution, so the
        // exact stored text is visible, unlike the 45-character preview.
        clicker.m_213846_(Component.m_237113_(current).m_130940_(ChatFormatting.GRAY));
        // The comparison with "cancelar" ignores case, so "CANCELAR" also aborts and that word can
        // never be stored as a value; any other input, including an empty one, goes to apply
        // unchanged.
        ChatInputManager.request(clicker, input -> {
            if (!input.equalsIgnoreCase("cancelar")) {
                apply.accept(input);
                feedback(clicker, "Actualizado: " + label + ".", ChatFormatting.GREEN);
            }
            // Reopens this panel whether the edit was applied or cancelled.
            PanelOpener.openChatFormat(clicker);
        });
    }
}
