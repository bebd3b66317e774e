/*
 * Defines what each admin panel module supplies to the registry and main menu: an id, display
 * name, icon, required permission and an open action for a player, with onInit and isEnabled as
 * optional overrides.
 */
package com.galdarel.modules;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

/**
 * Contrato comun de todos los modulos del panel.
 *
 * Para agregar un modulo nuevo:
 *  1. Crear una clase que implemente esta interfaz en su carpeta de modules/.
 *  2. Registrarla en {@link ModuleManager#init()}.
 */
public interface AdminModule {

    /** Identificador unico del modulo. */
    String getId();

    /** Nombre visible en el dashboard. */
    Component getDisplayName();

    /** Icono (ItemStack) que representa al modulo en el menu principal. */
    ItemStack getIcon();

    /** Permiso requerido para acceder al modulo. */
    String getRequiredPermission();

    /** Inicializacion opcional del modulo. */
    default void onInit() {}

    /** Abre la interfaz (ScreenHandler) del modulo para el jugador. */
    void open(ServerPlayer player);

    /** Si el modulo esta habilitado. */
    default boolean isEnabled() {
        // Modules that do not override this are always treated as enabled.
        return true;
    }
}
