/*
 * Lists every loaded mod, sorted case-insensitively by display name, in pages of 36. Each mod
 * shows its display name, id, version and a shortened description. The requested page is clamped
 * at both ends. The previous and next buttons are drawn only when such a page exists, and each
 * reopens the screen through PanelOpener.openMods with the neighbouring index.
 */
package com.galdarel.gui.screens;

import com.galdarel.gui.AbstractPanelScreenHandler;
import com.galdarel.gui.IconBuilder;
import com.galdarel.gui.PanelOpener;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Items;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.forgespi.language.IModInfo;

/**
 * Pantalla con el listado de mods instalados. Muestra todos los mods con
 * su nombre + descripcion + version. Multipage porque puede ser bastante.
 */
public class ModsScreen extends AbstractPanelScreenHandler {

    /**
     * Thirty-six entries fill rows 1–4 of nine slots each, slots 9 through 44.
     */
    private static final int PAGE_SIZE = 36; // 4 filas centrales (1-4)

    private final int page;

    public ModsScreen(int syncId, Inventory playerInventory, ServerPlayer player, int page) {
        super(syncId, playerInventory, player);
        // Only the lower bound is clamped here. The upper bound depends on the mod count, which is
        // known only inside populate.
        this.page = Math.max(0, page);
        populate();
    }

    @Override
    protected void populate() {
        fillTopBottom();

        List<IModInfo> mods = new ArrayList<>();
        for (IModInfo modInfo : ModList.get().getMods()) {
            mods.add(modInfo);
        }
        // The sort lowercases names for comparison, and List.sort is stable, so names that differ
        // only in case keep their ModList order.
        mods.sort(Comparator.comparing(m -> m.getDisplayName().toLowerCase()));

        int total = mods.size();
        // With 80 mods this gives ceil(80/36) = 3 pages. With zero mods it still gives 1, so the
        // label reads "Pagina 1 / 1".
        int totalPages = Math.max(1, (int) Math.ceil(total / (double) PAGE_SIZE));
        // A request for page 10 with 3 pages becomes page 2, so start = 72 and mods 72 through 79
        // are shown.
        int currentPage = Math.min(page, totalPages - 1);
        int start = currentPage * PAGE_SIZE;

        setDecoration(4,
                IconBuilder.of(Items.f_41997_)
                        .name("Mods instalados: " + total, ChatFormatting.GOLD, ChatFormatting.BOLD)
                        .lore("Forge " + ModList.get().getModContainerById("forge").map(c -> c.getModInfo().getVersion().toString()).orElse("?"), ChatFormatting.GRAY)
                        .build());

        int slot = 9;
        // The second bound stops the loop at slot 44, so the bottom row is never overwritten.
        for (int i = start; i < total && i < start + PAGE_SIZE; i++) {
            IModInfo mod = mods.get(i);
            setDecoration(slot++, IconBuilder.of(Items.f_42517_)
                    .name(mod.getDisplayName(), ChatFormatting.WHITE, ChatFormatting.BOLD)
                    .lore("ID: " + mod.getModId(), ChatFormatting.DARK_GRAY)
                    .lore("Version: " + mod.getVersion().toString(), ChatFormatting.GRAY)
                    .lore(truncate(mod.getDescription()), ChatFormatting.DARK_GRAY)
                    .build());
        }

        setButton(45, IconBuilder.of(Items.f_42412_)
                .name("Volver a Rendimiento", ChatFormatting.GREEN)
                .build(), (clicker, b) -> PanelOpener.openPerformance(clicker));

        if (currentPage > 0) {
            setButton(47, IconBuilder.of(Items.f_42737_)
                    .name("Pagina anterior", ChatFormatting.YELLOW).build(),
                    (c, b) -> PanelOpener.openMods(c, currentPage - 1));
        }

        setDecoration(49, IconBuilder.of(Items.f_42516_)
                .name("Pagina " + (currentPage + 1) + " / " + totalPages, ChatFormatting.GOLD)
                .build());

        if (currentPage < totalPages - 1) {
            setButton(51, IconBuilder.of(Items.f_42737_)
                    .name("Pagina siguiente", ChatFormatting.YELLOW).build(),
                    (c, b) -> PanelOpener.openMods(c, currentPage + 1));
        }

        setButton(53, IconBuilder.of(Items.f_42127_)
                .name("Cerrar", ChatFormatting.RED, ChatFormatting.BOLD)
                .build(), (clicker, b) -> clicker.m_6915_());
    }

    /**
     * Returns a placeholder for null or empty descriptions. Otherwise it turns newlines into
     * spaces, so the text fits on one lore line, and cuts it to 50 characters plus "...". The
     * longest possible result is 53 characters.
     */
    private static String truncate(String s) {
        if (s == null || s.isEmpty()) return "(sin descripcion)";
        String clean = s.replace('\n', ' ');
        return clean.length() > 50 ? clean.substring(0, 50) + "..." : clean;
    }
}
