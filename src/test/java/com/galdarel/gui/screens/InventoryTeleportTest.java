/*
 * Checks the server-side chest menus a staff player uses on others: the inventory tools for a
 * target (live views, snapshots, clearing, copying) and the teleport screen with its warps. One
 * host is started for the class with Ana as operator and Luis and Eva online. Both tests act as
 * Ana through "click", "say" and "close" lines, then read the open menu back with "Ana menu" and
 * player state with "info". A prompt is answered in chat with "say" after the click that asks for
 * it, and a click with a trailing 1 is a right click.
 */
package com.galdarel.gui.screens;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.galdarel.TestHost;

import stubhost.Host;

/** Issue 9, jobs 6 and 7: the inventory tools of a player, and the teleport screen with its warps. */
class InventoryTeleportTest {
    private static Host host;

    @BeforeAll
    static void start() {
        host = TestHost.fresh();
        host.run("op Ana");
        host.run("join Ana 127.0.0.2");
        host.run("join Luis 127.0.0.3");
        host.run("join Eva 127.0.0.4");
    }

    /** The slot of the open menu whose item is named {@code label}. */
    private static int slot(String label) {
        // Looks the label up in Ana's current menu dump, so the slot follows the list order
        // instead of being fixed.
        return TestHost.slot(host.run("Ana menu"), label);
    }

    /** Main menu -> Jugadores -> the player -> Herramientas de inventario. */
    private static void openTools(String name) {
        host.run("Ana /panel");
        host.run("Ana click 11");
        host.run("Ana click " + slot(name));
        host.run("Ana click 40");
    }

    private static void openTeleport() {
        host.run("Ana /panel");
        host.run("Ana click 30");
    }

    @Test
    void inventoryToolsSnapshotsCopyAndClear() {
        // Luis holds three apples; Ana puts ten stone into his ender chest through the live view.
        host.run("Luis hold golden_apple 3");
        host.run("Ana hold stone 10");
        host.run("Ana /panel");
        host.run("Ana click 11");
        host.run("Ana click " + slot("Luis"));
        host.run("Ana click 38");
        host.run("Ana click 54");
        host.run("Ana click 0");
        // Closing ends this view before the next step opens a new one.
        host.run("Ana close");
        // What she leaves past his 36 slots in the live view of his inventory comes back to her.
        host.run("Ana hold arrow 2");
        host.run("Ana /panel");
        host.run("Ana click 11");
        host.run("Ana click " + slot("Luis"));
        host.run("Ana click 37");
        host.run("Ana click 81");
        host.run("Ana click 40");
        host.run("Ana close");
        assertTrue(host.run("Ana info").contains("inventory: 0:minecraft:arrow x2"));

        openTools("Luis");
        // Both snapshots are taken before anything is cleared: slot 10 saves the inventory, slot
        // 11 the ender chest, and each then shows in the menu with its kind at the end of the
        // label.
        assertTrue(host.run("Ana click 10").contains("Snapshot de inventario guardado."));
        assertTrue(host.run("Ana click 11").contains("Snapshot de Ender Chest guardado."));
        String menu = host.run("Ana menu");
        assertTrue(menu.contains("- Inventario\"") && menu.contains("- Ender Chest\""), menu);

        // Slot 47 empties Luis's inventory and notifies him; slot 49 clears his ender chest and
        // reports it with the AdminPanel prefix.
        assertTrue(host.run("Ana click 47").contains("[to Luis] Tu inventario ha sido vaciado por un administrador."));
        assertTrue(host.run("Ana click 49").contains("[AdminPanel] Vaciaste la Ender Chest de Luis."));
        String info = host.run("Luis info");
        assertTrue(info.contains("inventory: empty") && info.contains("ender chest: empty"), info);

        // Restoring the snapshots in slots 19 and 20 brings back exactly what was saved before the
        // clear: three apples and ten stone.
        assertTrue(host.run("Ana click 19").contains("Snapshot restaurado sobre Luis."));
        host.run("Ana click 20");
        info = host.run("Luis info");
        assertTrue(info.contains("inventory: 0:minecraft:golden_apple x3"), info);
        assertTrue(info.contains("ender chest: 0:minecraft:stone x10"), info);

        // A right click on slot 19 deletes a snapshot; with one left, slot 20 holds no item.
        assertTrue(host.run("Ana click 19 1").contains("Snapshot eliminado."));
        assertFalse(host.run("Ana menu").contains(" 20 minecraft:"));

        // Copying from someone who is not online is refused; from Eva it overwrites Luis's inventory.
        host.run("Ana click 45");
        // The source name is asked in chat, and a name with no online player is refused.
        assertTrue(host.run("Ana say Pedro").contains("Jugador de origen no encontrado o desconectado."));
        host.run("Eva hold torch 4");
        host.run("Ana click 45");
        assertTrue(host.run("Ana say Eva").contains("Copiaste el inventario de Eva a Luis."));
        // Slot 46 copies from Eva again. Her ender chest is never filled here, so Luis's ends up
        // empty while his inventory holds her four torches.
        host.run("Ana click 46");
        host.run("Ana say Eva");
        info = host.run("Luis info");
        assertTrue(info.contains("inventory: 0:minecraft:torch x4") && info.contains("ender chest: empty"), info);
    }

    @Test
    void teleportScreenAndWarps() throws IOException {
        // A relative path, resolved against the working directory where the panel keeps its warps
        // file.
        Path warps = Path.of("config", "adminpanel", "warps.nbt");
        // Unparseable content is written first, so the test can check later that saving a warp
        // leaves such a file untouched.
        Files.writeString(warps, "not nbt");
        host.run("Ana tp 10 64 10");
        // Eva is placed in the End so that a later teleport to her also shows a change of
        // dimension.
        host.run("Eva tp -20 65 30 the_end");

        openTeleport();
        host.run("Ana click 6");
        String info = host.run("Ana info");
        // Slot 6 sends Ana to 0.5, 64, 0.5 in the Nether.
        assertTrue(info.contains("position: 0.50 64.00 0.50") && info.contains("minecraft:the_nether"), info);

        openTeleport();
        host.run("Ana click 2");
        // Coordinates are asked in chat and non-numbers are refused; the test reopens the prompt
        // before giving three numbers.
        assertTrue(host.run("Ana say a b c").contains("Coordenadas invalidas."));
        host.run("Ana click 2");
        assertTrue(host.run("Ana say 250 80 -300").contains("Teletransportado a 250.0, 80.0, -300.0."));
        assertTrue(host.run("Ana info").contains("position: 250.00 80.00 -300.00"));

        openTeleport();
        // Slot 5 steps back through a history: the first press undoes the coordinate teleport and
        // lands at the Nether point.
        assertTrue(host.run("Ana click 5").contains("Has vuelto a tu ubicacion anterior."));
        assertTrue(host.run("Ana info").contains("position: 0.50 64.00 0.50"));
        // The TP to the Nether is in the history too: Volver again goes back to before it.
        openTeleport();
        host.run("Ana click 5");
        info = host.run("Ana info");
        assertTrue(info.contains("position: 10.00 64.00 10.00") && info.contains("minecraft:overworld"), info);

        openTeleport();
        host.run("Ana click 3");
        // The first name is the player to move and the second the destination, so Luis lands at
        // Eva's coordinates in the End.
        assertTrue(host.run("Ana say Luis Eva").contains("[to Luis] Has sido teletransportado por un administrador."));
        info = host.run("Luis info");
        assertTrue(info.contains("position: -20.00 65.00 30.00") && info.contains("minecraft:the_end"), info);

        // Warps: set here, go there from elsewhere, kept on disk, deleted with a right click.
        // A warps file that could not be read is not written over.
        host.run("Ana tp 33 70 -12 the_nether");
        openTeleport();
        host.run("Ana click 1");
        assertTrue(host.run("Ana say Mina").contains("Warp 'Mina' creado."));
        // Creating the warp still succeeds, while the unreadable file stays byte for byte as
        // written.
        assertEquals("not nbt", new String(Files.readAllBytes(warps)));
        // Once that file is removed, creating the warp again writes a new file.
        Files.delete(warps);
        openTeleport();
        host.run("Ana click 1");
        host.run("Ana say Mina");
        assertTrue(Files.exists(warps));
        host.run("Ana tp 1 64 1 overworld");
        openTeleport();
        // The warp is listed with whole-block coordinates and its world, and it is used from the
        // Overworld to show that it crosses dimensions.
        assertTrue(host.run("Ana menu").contains("\"Mina\" | Mundo: Nether | Coordenadas: 33, 70, -12"));
        assertTrue(host.run("Ana click 10").contains("Teletransportado al warp 'Mina'."));
        info = host.run("Ana info");
        assertTrue(info.contains("position: 33.00 70.00 -12.00") && info.contains("minecraft:the_nether"), info);
        openTeleport();
        // A right click deletes the warp, leaving the empty-list placeholder.
        assertTrue(host.run("Ana click 10 1").contains("Warp 'Mina' eliminado."));
        assertTrue(host.run("Ana menu").contains("Sin warps guardados"));

        // Gather everyone at Ana.
        assertEquals(1, host.run("Ana click 7").split("Reuniste a 2 jugador", -1).length - 1);
        // Both other players must now share Ana's position and dimension.
        for (String name : new String[] {"Luis", "Eva"}) {
            info = host.run(name + " info");
            assertTrue(info.contains("position: 33.00 70.00 -12.00") && info.contains("minecraft:the_nether"), info);
        }
    }
}
