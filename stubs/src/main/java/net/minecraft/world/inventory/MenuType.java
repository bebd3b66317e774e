/*
 * Plain stand-in of Minecraft's MenuType for the stand-in host: the generic chest menu types.
 */
package net.minecraft.world.inventory;

public class MenuType<T extends AbstractContainerMenu> {
    /** GENERIC_9x3 */
    public static final MenuType<ChestMenu> f_39959_ = new MenuType<>("generic_9x3");
    /** GENERIC_9x6 */
    public static final MenuType<ChestMenu> f_39962_ = new MenuType<>("generic_9x6");

    private final String id;

    private MenuType(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "minecraft:" + id;
    }
}
