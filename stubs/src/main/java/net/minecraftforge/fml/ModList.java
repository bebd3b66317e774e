/*
 * Plain stand-in of the Forge mod loader (fml) for the stand-in host: the loaded mods, which are
 * the game, the loader and the mods the host found (META-INF/mods.toml on the class path).
 */
package net.minecraftforge.fml;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraftforge.forgespi.language.IModInfo;

public class ModList {
    private static final ModList INSTANCE = new ModList();
    private final List<ModContainer> mods = new ArrayList<>();

    public static ModList get() {
        return INSTANCE;
    }

    /** Adds a loaded mod (the host calls it at start). */
    public synchronized void add(String modId, String displayName, String version, String description) {
        mods.removeIf(c -> c.getModId().equals(modId));
        mods.add(new ModContainer(new Info(modId, displayName, version, description)));
    }

    public synchronized List<IModInfo> getMods() {
        List<IModInfo> out = new ArrayList<>();
        for (ModContainer c : mods) {
            out.add(c.getModInfo());
        }
        return out;
    }

    public synchronized Optional<? extends ModContainer> getModContainerById(String modId) {
        return mods.stream().filter(c -> c.getModId().equals(modId)).findFirst();
    }

    private record Info(String modId, String displayName, String version, String description) implements IModInfo {
        @Override
        public String getModId() {
            return modId;
        }

        @Override
        public String getDisplayName() {
            return displayName;
        }

        @Override
        public String getDescription() {
            return description;
        }

        @Override
        public Object getVersion() {
            return version;
        }
    }
}
