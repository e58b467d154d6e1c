// Stand-in for Minecraft's Component: text, translated through the lang/en_us.json files.
package net.minecraft.network.chat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.server.packs.resources.ResourceManager;

public record Component(String text, Object[] args) {
    private static Map<String, String> language;

    public static Component literal(String text) { return new Component(text, null); }
    public static Component translatable(String key, Object... args) { return new Component(key, args); }
    /**
     * The style is ignored and the same component comes back, unlike Minecraft, where the returned
     * component carries the style.
     */
    public Component withStyle(ChatFormatting style) { return this; }

    public String getString() {
        if (args == null) return text;
        String format = language().getOrDefault(text, text);
        Object[] resolved = Arrays.stream(args).map(a -> a instanceof Component c ? c.getString() : a).toArray();
        try {
            return String.format(format, resolved);
        } catch (IllegalFormatException e) {
            return format;
        }
    }

    private static synchronized Map<String, String> language() {
        if (language == null) {
            language = new HashMap<>();
            for (Path assets : ResourceManager.classpathRoots("assets")) {
                for (Path namespace : ResourceManager.walk(assets, 1)) {
                    Path lang = namespace.resolve("lang/en_us.json");
                    if (!Files.exists(lang)) continue;
                    try (Reader reader = Files.newBufferedReader(lang)) {
                        language.putAll(new Gson().fromJson(reader, new TypeToken<Map<String, String>>() { }.getType()));
                    } catch (IOException e) {
                        throw new UncheckedIOException(e);
                    }
                }
            }
        }
        return language;
    }
}
