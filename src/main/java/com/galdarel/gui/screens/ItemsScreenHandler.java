/*
 * Builds a chest panel for giving items and kits, then collects the details by chat. populate
 * first fills every slot with filler, then lays the title, the give-item button, up to five kit
 * buttons and the back and close buttons over it, so those later calls replace the filler in their
 * slots. A click on give-item or on a kit runs a permission check, then the same m_6915_ call the
 * Cerrar button uses, then a prompt and a ChatInputManager callback. Each callback ends by
 * reopening this panel through PanelOpener.openItems, whether it gave, failed or was cancelled.
 */
package com.galdarel.gui.screens;

import com.galdarel.gui.AbstractPanelScreenHandler;
import com.galdarel.gui.IconBuilder;
import com.galdarel.gui.PanelOpener;
import com.galdarel.modules.items.GiveActions;
import com.galdarel.util.ChatInputManager;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Give items and kits to online players. The player, item and amount are typed into chat,
 * since they cannot be picked with fixed chest buttons.
 */
public class ItemsScreenHandler extends AbstractPanelScreenHandler {

    /** Kit buttons, laid out on row 3. */
    private static final int[] KIT_SLOTS = {29, 30, 31, 32, 33};

    public ItemsScreenHandler(int syncId, Inventory playerInventory, ServerPlayer player) {
        super(syncId, playerInventory, player);
        // populate runs after the base constructor, so the slots are filled before the handler is
        // returned.
        populate();
    }

    @Override
    protected void populate() {
        ItemStack filler = panelFiller();
        // Filler goes into all SIZE slots first because the later calls overwrite it, which leaves
        // no empty slot where no button was placed.
        for (int i = 0; i < SIZE; i++) setDecoration(i, filler);

        setDecoration(4, IconBuilder.of(Items.f_42519_)
                .name("Items y Kits", ChatFormatting.GOLD, ChatFormatting.BOLD)
                .lore("Da items y kits a jugadores.", ChatFormatting.GRAY)
                .build());

        setButton(13, IconBuilder.of(Items.f_42415_)
                .name("Dar item", ChatFormatting.GOLD, ChatFormatting.BOLD)
                .lore("Formato por chat: jugador item cantidad", ChatFormatting.GRAY)
                .lore("Ej: Steve diamond 64", ChatFormatting.DARK_GRAY)
                .lore("Usa \"-\" como jugador para darte a ti.", ChatFormatting.DARK_GRAY)
                .build(), (clicker, button) -> promptGiveItem(clicker));

        // Only as many kits as KIT_SLOTS has entries are shown, so with seven kits the first five
        // go to slots 29-33 and the rest get no button.
        List<GiveActions.Kit> kits = GiveActions.kits();
        for (int i = 0; i < kits.size() && i < KIT_SLOTS.length; i++) {
            // A final copy per iteration lets each button's lambda keep its own kit rather than
            // the loop variable.
            final GiveActions.Kit kit = kits.get(i);
            setButton(KIT_SLOTS[i], IconBuilder.of(Items.f_151058_)
                    .name(kit.label(), ChatFormatting.GREEN, ChatFormatting.BOLD)
                    .lore("Contiene " + kit.items().size() + " items.", ChatFormatting.GRAY)
                    .lore("Click: indicar jugador por chat.", ChatFormatting.YELLOW)
                    .build(), (clicker, button) -> promptGiveKit(clicker, kit.id(), kit.label()));
        }

        setButton(45, IconBuilder.of(Items.f_42412_)
                .name("Volver al menu principal", ChatFormatting.GREEN)
                .build(), (clicker, button) -> PanelOpener.openMainMenu(clicker));
        setButton(53, IconBuilder.of(Items.f_42127_)
                .name("Cerrar", ChatFormatting.RED, ChatFormatting.BOLD)
                .build(), (clicker, button) -> clicker.m_6915_());
    }

    /**
     * "-" or an empty name gives back the clicker. Any other name goes to a lookup through the
     * clicker's m_20194_ and m_6846_ chain, and the callers treat a null result as a player who is
     * not connected.
     */
    private ServerPlayer resolveName(ServerPlayer clicker, String name) {
        return (name.equals("-") || name.isEmpty())
                ? clicker
                : clicker.m_20194_().m_6846_().m_11255_(name);
    }

    private void promptGiveItem(ServerPlayer clicker) {
        // The permission is checked at click time, and a refusal returns before any prompt or
        // callback is registered.
        if (!requirePermission(clicker, "adminpanel.items.give")) return;
        clicker.m_6915_();
        clicker.m_213846_(Component.m_237113_("[AdminPanel] ").m_130940_(ChatFormatting.GOLD)
                .m_7220_(Component.m_237113_("Escribe: jugador item cantidad (o \"cancelar\"). Ej: Steve diamond 64")
                        .m_130940_(ChatFormatting.YELLOW)));
        // The lambda runs later with the chat line the clicker types, not during this click.
        ChatInputManager.request(clicker, input -> {
            if (!input.equalsIgnoreCase("cancelar")) {
                // The trimmed line is split on runs of whitespace, so "Steve  diamond 64" gives
                // ["Steve", "diamond", "64"] and tokens after the third are ignored.
                String[] parts = input.trim().split("\\s+");
                // With a single token such as "Steve" nothing is given. A blank line also lands
                // here, because splitting "" yields one empty part.
                if (parts.length < 2) {
                    clicker.m_213846_(Component.m_237113_("Formato invalido. Usa: jugador item [cantidad].")
                            .m_130940_(ChatFormatting.RED));
                } else {
                    String playerName = parts[0];
                    String itemId = parts[1];
                    // count stays 1 when no third token is typed. It also stays 1 when that token
                    // is not an integer, such as "abc", and in that case the clicker is told the
                    // default is used.
                    int count = 1;
                    if (parts.length >= 3) {
                        try { count = Integer.parseInt(parts[2]); } catch (NumberFormatException ignored) {
                            clicker.m_213846_(Component.m_237113_("Cantidad invalida, se usara 1.").m_130940_(ChatFormatting.GRAY));
                        }
                    }
                    // "-" as the player token targets the clicker.
                    ServerPlayer target = resolveName(clicker, playerName);
                    if (target == null) {
                        clicker.m_213846_(Component.m_237113_("Jugador '" + playerName + "' no esta conectado.").m_130940_(ChatFormatting.RED));
                    } else if (!GiveActions.giveItem(clicker, target, itemId, count)) {
                        clicker.m_213846_(Component.m_237113_("Item '" + itemId + "' no existe.").m_130940_(ChatFormatting.RED));
                    }
                }
            }
            // This call sits outside the cancel check, so "cancelar" also returns to this panel.
            PanelOpener.openItems(clicker);
        });
    }

    /**
     * kitId and kitLabel come from the button that was clicked; the label is only used in the
     * prompt text.
     */
    private void promptGiveKit(ServerPlayer clicker, String kitId, String kitLabel) {
        if (!requirePermission(clicker, "adminpanel.items.give")) return;
        clicker.m_6915_();
        clicker.m_213846_(Component.m_237113_("[AdminPanel] ").m_130940_(ChatFormatting.GOLD)
                .m_7220_(Component.m_237113_("¿A que jugador darle el " + kitLabel + "? (\"-\" para ti, o \"cancelar\"):")
                        .m_130940_(ChatFormatting.YELLOW)));
        ChatInputManager.request(clicker, input -> {
            if (!input.equalsIgnoreCase("cancelar")) {
                // The whole trimmed line is the name, so "Steve extra" is looked up as one name. A
                // blank line or "-" targets the clicker.
                ServerPlayer target = resolveName(clicker, input.trim());
                if (target == null) {
                    clicker.m_213846_(Component.m_237113_("Jugador no conectado.").m_130940_(ChatFormatting.RED));
                } else {
                    GiveActions.giveKit(clicker, target, kitId);
                }
            }
            // The panel is reopened on every outcome, including cancel and an offline target.
            PanelOpener.openItems(clicker);
        });
    }
}
