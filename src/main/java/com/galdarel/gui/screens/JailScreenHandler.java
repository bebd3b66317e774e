/*
 * Lists saved jails as chest buttons and drives jail creation, deletion and teleporting from them.
 * populate frames the top and bottom rows, adds the title and the create and prisoners buttons,
 * then shows either a single "No hay carceles" marker or one button per jail in the 36 slots of
 * rows 1-4. The create button branches on the click button: value 1 asks in chat for a name and
 * size and creates the jail at the clicker's position, while any other value asks for a name and
 * hands out the area wand through JailWandManager. Deletion and Actualizar call refresh on this
 * screen. The typed-size flow always reopens it through PanelOpener.openJail, but the wand flow
 * reopens it only on cancel or an empty name.
 */
package com.galdarel.gui.screens;

import com.galdarel.gui.AbstractPanelScreenHandler;
import com.galdarel.gui.IconBuilder;
import com.galdarel.gui.PanelOpener;
import com.galdarel.modules.jail.JailManager;
import com.galdarel.modules.jail.JailWandManager;
import com.galdarel.modules.logging.ActionLogger;
import com.galdarel.util.ChatInputManager;

import java.util.List;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Items;

/**
 * Jail management screen: list of existing jails with action buttons, plus creation of new ones.
 */
public class JailScreenHandler extends AbstractPanelScreenHandler {

    /** Rows 1-4 (slots 9-44) hold the jails list. */
    private static final int[] ENTRY_SLOTS = {9, 10, 11, 12, 13, 14, 15, 16, 17,
            18, 19, 20, 21, 22, 23, 24, 25, 26,
            27, 28, 29, 30, 31, 32, 33, 34, 35,
            36, 37, 38, 39, 40, 41, 42, 43, 44};

    public JailScreenHandler(int syncId, Inventory playerInventory, ServerPlayer player) {
        super(syncId, playerInventory, player);
        // populate runs once construction is done, so the list reflects the jails stored at the
        // time the screen opens.
        populate();
    }

    @Override
    protected void populate() {
        // The frame is drawn first so the buttons placed afterwards replace it in their slots.
        fillTopBottom();
        setDecoration(4, IconBuilder.of(Items.f_42025_)
                .name("Carceles", ChatFormatting.DARK_GRAY, ChatFormatting.BOLD)
                .lore("Gestiona las carceles del servidor.", ChatFormatting.GRAY)
                .build());

        // Left-click: name by chat, then the area wand marks the zone. Right-click: create at the
        // clicker's position with the size typed by hand.
        setButton(2, IconBuilder.of(Items.f_42540_)
                .name("Crear carcel", ChatFormatting.GREEN, ChatFormatting.BOLD)
                .lore("Te pedira el nombre y te dara el", ChatFormatting.GRAY)
                .lore("Selector de Area para marcar la zona.", ChatFormatting.GRAY)
                .lore("", ChatFormatting.GRAY)
                .lore("Click derecho: crear en tu posicion", ChatFormatting.DARK_GRAY)
                .lore("escribiendo el tamano a mano.", ChatFormatting.DARK_GRAY)
                .build(), (clicker, button) -> {
            // Button value 1 is the right click described in the lore; every other value takes the
            // wand path.
            if (button == 1) promptCreate(clicker);
            else promptCreateWithWand(clicker);
        });

        setButton(6, IconBuilder.of(Items.f_42680_)
                .name("Ver presos", ChatFormatting.GOLD, ChatFormatting.BOLD)
                .lore("Lista de jugadores encarcelados.", ChatFormatting.GRAY)
                .build(), (clicker, button) -> {
            // The check runs inside the lambda, so the permission is tested at click time rather
            // than when the screen is built.
            if (!requirePermission(clicker, "adminpanel.jail")) return;
            PanelOpener.openJailedList(clicker);
        });

        // Jails past the 36 entry slots get no button.
        List<JailManager.Jail> jails = JailManager.listJails();
        if (jails.isEmpty()) {
            // Slot 22 lies in the middle of the entry rows.
            setDecoration(22, IconBuilder.of(Items.f_42127_)
                    .name("No hay carceles", ChatFormatting.RED, ChatFormatting.BOLD)
                    .lore("Usa 'Crear carcel' para anadir una.", ChatFormatting.GRAY)
                    .build());
        } else {
            for (int i = 0; i < jails.size() && i < ENTRY_SLOTS.length; i++) {
                // A final copy per iteration lets each lambda keep its own jail.
                final JailManager.Jail jail = jails.get(i);
                setButton(ENTRY_SLOTS[i], IconBuilder.of(Items.f_42025_)
                        .name(jail.name(), ChatFormatting.GOLD, ChatFormatting.BOLD)
                        .lore("Mundo: " + jail.world().m_135782_().m_135815_(), ChatFormatting.GRAY)
                        .lore(String.format("Pos: %.0f, %.0f, %.0f", jail.x(), jail.y(), jail.z()), ChatFormatting.GRAY)
                        .lore("Zona: " + jail.sizeDisplay() + (jail.hasHeight() ? " x " + jail.sizeY() + " de alto" : " bloques"),
                                ChatFormatting.GRAY)
                        .lore("", ChatFormatting.GRAY)
                        .lore("Click izquierdo: teletransportarte", ChatFormatting.YELLOW)
                        .lore("Click derecho: eliminar", ChatFormatting.RED)
                        .lore("", ChatFormatting.GRAY)
                        .lore("Para cambiar la zona, crea la carcel", ChatFormatting.DARK_GRAY)
                        .lore("otra vez con el mismo nombre.", ChatFormatting.DARK_GRAY)
                        .build(), (clicker, button) -> {
                    // A right click deletes straight away, with no confirmation step.
                    if (button == 1) deleteJail(clicker, jail.name());
                    else teleportToJail(clicker, jail);
                });
            }
        }

        setButton(45, IconBuilder.of(Items.f_42412_)
                .name("Volver al menu principal", ChatFormatting.GREEN)
                .build(), (clicker, button) -> PanelOpener.openMainMenu(clicker));
        setButton(49, IconBuilder.of(Items.f_220211_)
                .name("Actualizar", ChatFormatting.GOLD)
                .build(), (clicker, button) -> refresh());
        setButton(53, IconBuilder.of(Items.f_42127_)
                .name("Cerrar", ChatFormatting.RED, ChatFormatting.BOLD)
                .build(), (clicker, button) -> clicker.m_6915_());
    }

    private void teleportToJail(ServerPlayer clicker, JailManager.Jail jail) {
        if (!requirePermission(clicker, "adminpanel.jail")) return;
        // The jail's stored world key is looked up on the clicker's server. A null level stops
        // here with a message, and the clicker stays on this screen.
        ServerLevel world = clicker.m_20194_().m_129880_(jail.world());
        if (world == null) {
            clicker.m_213846_(Component.m_237113_("El mundo de esta carcel no existe.").m_130940_(ChatFormatting.RED));
            return;
        }
        // The position and the yaw and pitch all come from the stored jail.
        clicker.m_264318_(world, jail.x(), jail.y(), jail.z(), Set.of(), jail.yaw(), jail.pitch());
        clicker.m_6915_();
    }

    private void deleteJail(ServerPlayer clicker, String name) {
        // Deleting needs adminpanel.jail.create, not adminpanel.jail. A clicker with only the
        // latter can teleport from this screen but not delete.
        if (!requirePermission(clicker, "adminpanel.jail.create")) return;
        // The action is logged only when removeJail returns true, while refresh runs for either
        // result.
        if (JailManager.removeJail(name)) {
            clicker.m_213846_(Component.m_237113_("Carcel '" + name + "' eliminada.").m_130940_(ChatFormatting.YELLOW));
            ActionLogger.log(clicker, "jail", "delete_jail_" + name);
        } else {
            clicker.m_213846_(Component.m_237113_("No se pudo eliminar la carcel.").m_130940_(ChatFormatting.RED));
        }
        refresh();
    }

    /**
     * Asks for the jail name, then gives the area wand to mark the zone. An existing jail with
     * that name is overwritten with the newly marked zone.
     */
    private void promptCreateWithWand(ServerPlayer clicker) {
        // Creating through the wand needs the same permission as deleting.
        if (!requirePermission(clicker, "adminpanel.jail.create")) return;
        clicker.m_6915_();
        clicker.m_213846_(Component.m_237113_("[AdminPanel] ").m_130940_(ChatFormatting.GOLD)
                .m_7220_(Component.m_237113_("Escribe el nombre de la carcel, o \"cancelar\":").m_130940_(ChatFormatting.YELLOW)));
        ChatInputManager.request(clicker, input -> {
            // Only the first token is kept, so "celda1 extra" becomes "celda1". The cancel check
            // below compares the whole line without trimming, so " cancelar" with a leading space
            // is taken as a name.
            String name = input.trim().split("\\s+")[0];
            if (input.equalsIgnoreCase("cancelar")) {
                PanelOpener.openJail(clicker);
                return;
            }
            // A blank or all-space line yields an empty first token, because the trimmed text is
            // "".
            if (name.isEmpty()) {
                clicker.m_213846_(Component.m_237113_("Nombre vacio, cancelado.").m_130940_(ChatFormatting.RED));
                PanelOpener.openJail(clicker);
                return;
            }
            // An existing name only produces a warning here; the overwrite itself happens once the
            // zone is marked.
            if (JailManager.jailExists(name)) {
                clicker.m_213846_(Component.m_237113_("Ya existe una carcel '" + name + "': se sobrescribira con la zona que marques.")
                        .m_130940_(ChatFormatting.GRAY));
            }
            // Nothing reopens the screen after this point; the flow continues through the wand.
            JailWandManager.giveWand(clicker, name);
        });
    }

    /**
     * Asks for the name and an optional size in one input (e.g. "celda1 10" or "celda1 3x4").
     * The jail is created at the clicker's current position.
     */
    private void promptCreate(ServerPlayer clicker) {
        if (!requirePermission(clicker, "adminpanel.jail.create")) return;
        clicker.m_6915_();
        clicker.m_213846_(Component.m_237113_("[AdminPanel] ").m_130940_(ChatFormatting.GOLD)
                .m_7220_(Component.m_237113_("Nombre de la carcel y tamano opcional (ej. \"celda1 10\" o \"celda1 3x4\"). \"cancelar\" para abortar:")
                        .m_130940_(ChatFormatting.YELLOW)));
        // This second line explains the size syntax before the callback is registered.
        clicker.m_213846_(Component.m_237113_("Tamano: un numero para zona cuadrada (10 = 10x10) o dos para rectangular (3x4 = 3 en X por 4 en Z). Del 1 al 200.")
                .m_130940_(ChatFormatting.GRAY));
        ChatInputManager.request(clicker, input -> {
            if (!input.equalsIgnoreCase("cancelar")) {
                // Only the first three tokens are read; anything after them is ignored.
                String[] parts = input.trim().split("\\s+");
                String name = parts[0];
                // Both sizes stay 0 when no size is typed or parseSize rejects it. The
                // invalid-size message calls this the default, and the zeros are passed to
                // createJail as they are.
                int sizeX = 0;
                int sizeZ = 0;
                if (parts.length >= 2) {
                    // "celda1 10" gives raw "10", "celda1 3x4" gives "3x4", and "celda1 3 4" is
                    // joined into "3x4", so both spellings reach parseSize in one form.
                    String raw = parts.length >= 3 ? parts[1] + "x" + parts[2] : parts[1];
                    // A null result means the size was rejected; otherwise index 0 is X and index
                    // 1 is Z.
                    int[] parsed = JailManager.parseSize(raw);
                    if (parsed == null) {
                        clicker.m_213846_(Component.m_237113_("Tamano invalido, se usara el valor por defecto.").m_130940_(ChatFormatting.GRAY));
                    } else {
                        sizeX = parsed[0];
                        sizeZ = parsed[1];
                    }
                }
                if (name.isEmpty()) {
                    clicker.m_213846_(Component.m_237113_("Nombre vacio, cancelado.").m_130940_(ChatFormatting.RED));
                } else {
                    // existed is read before createJail, because afterwards the name always exists
                    // and the message and log could no longer tell a new jail from a replaced one.
                    boolean existed = JailManager.jailExists(name);
                    JailManager.createJail(name, clicker, sizeX, sizeZ);
                    // The jail is read back to show its actual zone size, and "?" stands in when
                    // the lookup returns null.
                    JailManager.Jail created = JailManager.getJail(name);
                    clicker.m_213846_(Component.m_237113_((existed ? "Carcel '" + name + "' actualizada." : "Carcel '" + name + "' creada.")
                            + " Zona: " + (created != null ? created.sizeDisplay() : "?")).m_130940_(ChatFormatting.GREEN));
                    // The log action is "create_jail_" or "update_jail_" followed by the name,
                    // such as "create_jail_celda1".
                    ActionLogger.log(clicker, "jail", (existed ? "update_jail_" : "create_jail_") + name);
                }
            }
            // The jail screen reopens after every outcome, including "cancelar" and an empty name.
            PanelOpener.openJail(clicker);
        });
    }

}
