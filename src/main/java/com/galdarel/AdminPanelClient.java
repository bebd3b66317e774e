/*
 * Opens the admin panel screen from the client when ALT and C are down together. At initialization
 * a key binding is registered into a static field, and a callback at the end of every client tick
 * polls the window's raw key states; wasDown carries the previous tick's result so the screen
 * opens only on the tick the combination first goes down.
 */
package com.galdarel;

import com.galdarel.gui.AdminPanelScreen;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;
import org.lwjgl.glfw.GLFW;

/**
 * Client-side entry point.
 * Registers a keybinding (default C) and opens the Admin Panel screen when ALT+C is pressed.
 */
public class AdminPanelClient implements ClientModInitializer {

    public static class_304 openPanelKey;
    private boolean wasDown = false;

    @Override
    public void onInitializeClient() {
        openPanelKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.adminpanel.open",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_C,
                "category.adminpanel.general"
        ));

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Open the panel when ALT+C is pressed, by polling the raw key state.
            long handle = client.method_22683().method_4490();
            // Either ALT key counts, so the left and right key codes are ORed.
            boolean altDown = class_3675.method_15987(handle, GLFW.GLFW_KEY_LEFT_ALT)
                    || class_3675.method_15987(handle, GLFW.GLFW_KEY_RIGHT_ALT);
            boolean cDown = class_3675.method_15987(handle, GLFW.GLFW_KEY_C);
            boolean comboDown = altDown && cDown;

            // Edge detection: on tick 1 with the combo down and wasDown false the screen opens,
            // and on tick 2 with it still held wasDown is true, so nothing happens. Nothing opens
            // while field_1755 is non-null.
            if (comboDown && !wasDown && client.field_1755 == null) {
                client.method_1507(new AdminPanelScreen());
            }
            wasDown = comboDown;
        });
    }

    public static class_310 mc() {
        return class_310.method_1551();
    }
}
