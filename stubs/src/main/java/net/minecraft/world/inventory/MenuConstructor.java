/*
 * Plain stand-in of Minecraft's MenuConstructor for the stand-in host: builds a menu for a player.
 */
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

@FunctionalInterface
public interface MenuConstructor {
    /** createMenu(containerId, playerInventory, player) */
    AbstractContainerMenu m_7208_(int containerId, Inventory playerInventory, Player player);
}
