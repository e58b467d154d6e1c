// Stand-in for Minecraft's ResourceManager: JSON files under data/<namespace>/<directory>/ of the classpath and of <game folder>/datapacks/*/.
package net.minecraft.server.packs.resources;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URL;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.fml.loading.FMLEnvironment;

import org.slf4j.Logger;

public class ResourceManager {
    private static final Logger LOGGER = LogUtils.getLogger();

    public Map<ResourceLocation, JsonElement> listJson(String directory, Gson gson) {
        List<Path> roots = new ArrayList<>(classpathRoots("data"));
        Path packs = FMLEnvironment.gameDir.resolve("datapacks");
        if (Files.isDirectory(packs)) {
            try (Stream<Path> list = Files.list(packs)) {
                list.map(pack -> pack.resolve("data")).filter(Files::isDirectory).sorted().forEach(roots::add);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        Map<ResourceLocation, JsonElement> out = new HashMap<>();
        for (Path root : roots) {
            try (Stream<Path> files = Files.walk(root)) {
                for (Path file : files.filter(f -> f.toString().endsWith(".json")).toList()) {
                    Path rel = root.relativize(file);
                    if (rel.getNameCount() < 3 || !rel.getName(1).toString().equals(directory)) continue;
                    String path = rel.subpath(2, rel.getNameCount()).toString().replace(rel.getFileSystem().getSeparator(), "/");
                    ResourceLocation id = ResourceLocation.fromNamespaceAndPath(rel.getName(0).toString(), path.substring(0, path.length() - 5));
                    try (Reader reader = Files.newBufferedReader(file)) {
                        JsonElement json = gson.fromJson(reader, JsonElement.class);
                        if (json == null) throw new IOException("empty file");
                        out.put(id, json);
                    } catch (Exception e) {
                        LOGGER.error("Couldn't parse data file {} from {}: {}", id, file, e.toString());
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return out;
    }

    public static List<Path> classpathRoots(String folder) {
        List<Path> roots = new ArrayList<>();
        try {
            for (URL url : Collections.list(ResourceManager.class.getClassLoader().getResources(folder))) {
                URI uri = url.toURI();
                if ("jar".equals(uri.getScheme())) {
                    try {
                        FileSystems.newFileSystem(uri, Map.of());
                    } catch (FileSystemAlreadyExistsException ignored) {
                        // opened by an earlier scan
                    }
                }
                roots.add(Path.of(uri));
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return roots;
    }
}
