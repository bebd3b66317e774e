/*
 * Plain stand-in of Minecraft's MenuProvider for the stand-in host: a menu constructor with a title.
 */
package net.minecraft.world;

import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.MenuConstructor;

public interface MenuProvider extends MenuConstructor {
    /** getDisplayName: the title of the menu. */
    Component m_5446_();
}
