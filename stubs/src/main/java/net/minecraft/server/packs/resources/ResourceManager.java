// Stand-in for Minecraft's ResourceManager: data/ JSON of the classpath and of datapacks/*/.
package net.minecraft.server.packs.resources;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.fml.loading.FMLEnvironment;

public class ResourceManager {
    // data/<ns>/<directory>/<path>.json by <ns>:<path>; a file that does not parse is logged and skipped.
    public Map<ResourceLocation, JsonElement> listJson(String directory, Gson gson) {
        List<Path> roots = new ArrayList<>(classpathRoots("data"));
        // Every folder under datapacks/ is read in name order, with no pack.mcmeta needed, and zip
        // packs are skipped, unlike Minecraft, which reads only enabled packs that carry
        // pack.mcmeta.
        walk(FMLEnvironment.gameDir.resolve("datapacks"), 1).forEach(pack -> roots.add(pack.resolve("data")));
        Map<ResourceLocation, JsonElement> out = new HashMap<>();
        for (Path root : roots) {
            for (Path file : walk(root, Integer.MAX_VALUE)) {
                Path rel = root.relativize(file);
                String path = rel.toString().replace('\\', '/');
                if (rel.getNameCount() < 3 || !rel.getName(1).toString().equals(directory) || !path.endsWith(".json")) continue;
                try (Reader reader = Files.newBufferedReader(file)) {
                    out.put(ResourceLocation.fromNamespaceAndPath(rel.getName(0).toString(), path.substring(rel.getName(0).toString().length() + directory.length() + 2,
                            path.length() - 5)), Objects.requireNonNull(gson.fromJson(reader, JsonElement.class), "empty file"));
                } catch (Exception e) {
                    LogUtils.getLogger().error("Couldn't parse data file {}: {}", file, e.toString());
                }
            }
        }
        return out;
    }

    // The files and folders under a folder, none when it does not exist.
    public static List<Path> walk(Path folder, int depth) {
        if (!Files.isDirectory(folder)) return List.of();
        try (Stream<Path> files = Files.walk(folder, depth)) {
            return files.filter(f -> !f.equals(folder)).sorted().toList();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // The class-path folders of that name (the mod and the stand-in run from class folders).
    public static List<Path> classpathRoots(String folder) {
        try {
            return Collections.list(ResourceManager.class.getClassLoader().getResources(folder)).stream()
                    .filter(url -> url.getProtocol().equals("file")).map(url -> Path.of(URI.create(url.toString()))).toList();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
