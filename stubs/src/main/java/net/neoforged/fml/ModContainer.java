// Stand-in for FML's ModContainer: reads configs from <game folder>/config/<modid>-<type>.toml.
package net.neoforged.fml;

import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.common.ModConfigSpec;

public class ModContainer {
    private final String modId;
    private final Map<ModConfigSpec, Path> configs = new LinkedHashMap<>();
    public ModContainer(String modId) { this.modId = modId; }

    public void registerConfig(ModConfig.Type type, ModConfigSpec spec) {
        Path file = FMLEnvironment.gameDir.resolve("config").resolve(modId + "-" + type.name().toLowerCase(Locale.ROOT) + ".toml");
        configs.put(spec, file);
        spec.load(file);
    }

    // Host side: reads every registered config file again, as NeoForge does when one changes.
    public void reloadConfigs() { configs.forEach((spec, file) -> spec.load(file)); }
}
