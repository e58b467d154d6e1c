// Stand-in for FML's FMLEnvironment: the side (-Dstandin.dist) and the game folder (-Dstandin.gameDir).
package net.neoforged.fml.loading;

import java.nio.file.Path;

import net.neoforged.api.distmarker.Dist;

public final class FMLEnvironment {
    public static final Dist dist = Dist.valueOf(System.getProperty("standin.dist", "CLIENT"));
    public static final Path gameDir = Path.of(System.getProperty("standin.gameDir", "."));
}
