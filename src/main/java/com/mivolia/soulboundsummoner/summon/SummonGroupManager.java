/*
 * Loads summon-group definitions from datapack JSON on every reload and serves them through static
 * lookups. It splits the groups into normal and boss lists, each sorted by file-name suffix.
 * Normal groups are picked at random by weight, and boss groups are looked up by index. register()
 * hooks two listeners: one adds a fresh manager to each reload, whose apply replaces the shared
 * static lists, and the other runs a startup self-check that builds and discards every group's
 * mobs.
 */
package com.mivolia.soulboundsummoner.summon;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.mojang.logging.LogUtils;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.RandomSource;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.entity.Mob;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AddReloadListenerEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;

import org.slf4j.Logger;

/**
 * Loads every summon-group JSON resource from {@code data/<namespace>/summon_groups/}.
 *
 * <p>Groups whose {@code boss} field is {@code true} become boss groups; everything else is a
 * normal group.</p>
 */
public class SummonGroupManager extends SimpleJsonResourceReloadListener {

    private static final Logger LOGGER = LogUtils.getLogger();
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();
    private static final String DIRECTORY = "summon_groups";

    /**
     * A missing weight defaults to 1 and a missing boss flag to false, but mobs is required, so a
     * file without it fails to parse and is skipped.
     */
    private static final Codec<GroupData> GROUP_CODEC = RecordCodecBuilder.create(inst -> inst.group(
            Codec.INT.optionalFieldOf("weight", 1).forGetter(GroupData::weight),
            Codec.BOOL.optionalFieldOf("boss", false).forGetter(GroupData::boss),
            MobSpec.CODEC.listOf().fieldOf("mobs").forGetter(GroupData::mobs))
            .apply(inst, GroupData::new));

    /**
     * These stay empty until the first reload; apply swaps in newly built lists instead of editing
     * these.
     */
    private static List<SummonGroup> groups = List.of();
    private static List<SummonGroup> bossGroups = List.of();

    public SummonGroupManager() {
        super(GSON, DIRECTORY);
    }

    public static void register() {
        NeoForge.EVENT_BUS.addListener(SummonGroupManager::onAddReloadListener);
        NeoForge.EVENT_BUS.addListener(SummonGroupManager::onServerStarted);
    }

    @Override
    protected void apply(Map<ResourceLocation, JsonElement> objects, ResourceManager resourceManager,
                         ProfilerFiller profiler) {
        List<SummonGroup> normal = new ArrayList<>();
        List<SummonGroup> boss = new ArrayList<>();

        for (Map.Entry<ResourceLocation, JsonElement> entry : objects.entrySet()) {
            ResourceLocation id = entry.getKey();
            try {
                // resultOrPartial logs the codec error itself, and an empty result means the file
                // is unusable; the surrounding catch keeps one bad file from aborting the load of
                // the others.
                Optional<GroupData> parsed = GROUP_CODEC.parse(JsonOps.INSTANCE, entry.getValue()).resultOrPartial(LOGGER::error);
                if (parsed.isEmpty()) {
                    LOGGER.error("Skipping invalid summon group {}", id);
                    continue;
                }
                GroupData data = parsed.get();
                (data.boss() ? boss : normal).add(new SummonGroup(id, data.weight(), data.boss(), data.mobs()));
            } catch (Exception e) {
                LOGGER.error("Skipping invalid summon group {}: {}", id, e.getMessage());
            }
        }

        // Order by the numeric suffix of the file name.
        Comparator<SummonGroup> bySuffix = Comparator.comparingInt(SummonGroupManager::suffix);
        // List.sort is stable, so groups with equal suffixes, including all files without one
        // (suffix 0), keep the map's iteration order.
        normal.sort(bySuffix);
        boss.sort(bySuffix);

        // Both lists are fully built and sorted before being published to the static fields.
        groups = normal;
        bossGroups = boss;

        int total = 0;
        for (SummonGroup g : groups) total += g.size();
        for (SummonGroup g : bossGroups) total += g.size();
        LOGGER.info("Loaded {} summon groups and {} boss groups ({} mobs)",
                groups.size(), bossGroups.size(), total);
    }

    /**
     * @return a weighted-random normal group, or {@code null} when none are registered.
     */
    public static SummonGroup getRandomGroup(RandomSource random) {
        if (groups.isEmpty()) {
            return null;
        }
        // Sums the weights for the roll below; non-positive weights are not rejected at load time.
        int total = 0;
        for (SummonGroup g : groups) {
            total += g.weight();
        }
        // When the weights sum to zero or less, for example all 0, the pick falls back to uniform.
        if (total <= 0) {
            return groups.get(random.nextInt(groups.size()));
        }
        // Walks the groups, subtracting each weight until the roll goes negative. With weights 3
        // and 1, the total is 4: rolls 0–2 pick the first group, and roll 3 becomes 0 and then −1
        // on the second group.
        int roll = random.nextInt(total);
        for (SummonGroup g : groups) {
            roll -= g.weight();
            if (roll < 0) {
                return g;
            }
        }
        return groups.get(groups.size() - 1);
    }

    /**
     * @return the boss group at {@code index}, or {@code null} when that boss is not registered.
     */
    public static SummonGroup getBossGroup(int index) {
        // Negative or out-of-range indexes, including any index when no boss groups loaded, give
        // null.
        return index >= 0 && index < bossGroups.size() ? bossGroups.get(index) : null;
    }

    /**
     * @return the number of boss groups currently loaded.
     */
    public static int bossGroupCount() {
        return bossGroups.size();
    }

    private static void onAddReloadListener(AddReloadListenerEvent event) {
        event.addListener(new SummonGroupManager());
    }

    /**
     * Self-check: creates every group's mobs once, discards them again and logs whether
     * each declared mob could be created.
     */
    private static void onServerStarted(ServerStartedEvent event) {
        // The mobs are built in the overworld only to prove they can be created and are discarded
        // right after.
        ServerLevel level = event.getServer().overworld();
        int expected = 0;
        int created = 0;

        List<SummonGroup> all = new ArrayList<>(groups);
        all.addAll(bossGroups);

        for (SummonGroup group : all) {
            expected += group.size();
            List<Mob> spawned = group.createMobs(level);
            created += spawned.size();
            for (Mob mob : spawned) {
                mob.discard();
            }
        }

        LOGGER.info("Summon group self-check: {}/{} mobs created", created, expected);
        // Any mismatch between declared and created counts is reported as an error.
        if (created != expected) {
            LOGGER.error("Summon group self-check failed: {} of {} mobs created", created, expected);
        }
    }

    /**
     * The numeric tail of the group's file name after the last underscore
     * ({@code boss/boss_01} -> 1), or 0 when there is none.
     */
    private static int suffix(SummonGroup group) {
        // For "boss/boss_01", the last underscore is at index 4 and "01" parses to 1. For
        // "group_a" the parse throws and the result is 0, and for "alpha" there is no underscore,
        // giving 0.
        String path = group.id().getPath();
        int underscore = path.lastIndexOf('_');
        if (underscore < 0) {
            return 0;
        }
        try {
            return Integer.parseInt(path.substring(underscore + 1));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Decoded form of one JSON file, later paired with its resource id to build a SummonGroup.
     */
    private record GroupData(int weight, boolean boss, List<MobSpec> mobs) {
    }
}
