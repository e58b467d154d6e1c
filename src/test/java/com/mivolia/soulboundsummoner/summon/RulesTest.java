package com.mivolia.soulboundsummoner.summon;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mivolia.soulboundsummoner.config.SBConfig;
import com.mivolia.soulboundsummoner.core.SBRegistries;
import com.mivolia.soulboundsummoner.entity.SummonerEntity;
import com.mivolia.soulboundsummoner.item.CapturedEntity;
import com.mivolia.soulboundsummoner.network.SummonablePayload;
import com.mojang.serialization.JsonOps;

import io.netty.buffer.Unpooled;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;

class RulesTest extends HostTest {
    private static void load(String... idsAndJson) {
        Map<ResourceLocation, JsonElement> files = new HashMap<>();
        for (int i = 0; i < idsAndJson.length; i += 2) files.put(ResourceLocation.parse(idsAndJson[i]), JsonParser.parseString(idsAndJson[i + 1]));
        new SummonGroupManager().apply(files, null, null);
    }

    private static String group(int weight, boolean boss, String mob) {
        return "{\"weight\": " + weight + ", \"boss\": " + boss + ", \"mobs\": [" + mob + "]}";
    }

    // --- SummonGroupManager: weighted choice, suffix order, bad and partial files ---

    @Test
    void groupsAreChosenByWeightAndEquallyWhenWeightsSumToZero() {
        String zombie = "{\"entity\": \"minecraft:zombie\"}";
        load("t:a_1", group(3, false, zombie), "t:b_2", group(1, false, zombie));
        List<Integer> bounds = new ArrayList<>();
        assertEquals("t:a_1", SummonGroupManager.getRandomGroup(fixedRandom(2, bounds)).id().toString());
        assertEquals("t:b_2", SummonGroupManager.getRandomGroup(fixedRandom(3, bounds)).id().toString());
        load("t:a_1", group(0, false, zombie), "t:b_2", group(0, false, zombie));
        assertEquals("t:b_2", SummonGroupManager.getRandomGroup(fixedRandom(1, bounds)).id().toString());
        assertEquals(List.of(4, 4, 2), bounds);
        load();
        assertNull(SummonGroupManager.getRandomGroup(fixedRandom(0, bounds)));
    }

    @Test
    void bossGroupsFollowTheNumericFileSuffixAndBadFilesAreSkipped() {
        String zombie = "{\"entity\": \"minecraft:zombie\"}";
        load("t:boss/boss_10", group(1, true, zombie), "t:boss/boss_2", group(1, true, zombie + "," + zombie),
                "t:boss/boss", group(1, true, zombie + "," + zombie + "," + zombie), "t:boss/boss_3", "{\"boss\": true}",
                "t:boss/boss_4", group(1, true, "{\"entity\": \"minecraft:zombie\", \"equipment\": {\"feet\": \"minecraft:iron_helmet\", \"tail\": \"minecraft:bow\"}}"));
        assertEquals(4, SummonGroupManager.bossGroupCount());
        assertEquals(List.of(3, 2, 1, 1), List.of(0, 1, 2, 3).stream().map(i -> SummonGroupManager.getBossGroup(i).size()).toList());
        assertEquals(Map.of(EquipmentSlot.FEET, ResourceLocation.parse("minecraft:iron_helmet")),
                SummonGroupManager.getBossGroup(2).mobs().get(0).equipment());
        assertNull(SummonGroupManager.getBossGroup(4));
    }

    // --- MobSpec: unknown ids are skipped, the rest applies ---

    @Test
    void mobSpecsSkipUnknownIdsAndApplyTheRest() {
        MobSpec unknown = MobSpec.CODEC.parse(JsonOps.INSTANCE, JsonParser.parseString("{\"entity\": \"minecraft:dragon_thing\"}")).result().orElseThrow();
        assertNull(unknown.create(level));
        Mob mob = MobSpec.CODEC.parse(JsonOps.INSTANCE, JsonParser.parseString("{\"entity\": \"minecraft:zombie\","
                + "\"attributes\": {\"minecraft:generic.max_health\": 40, \"minecraft:no_such\": 1},"
                + "\"equipment\": {\"mainhand\": \"minecraft:iron_sword\", \"chest\": \"minecraft:no_such\"},"
                + "\"effects\": [{\"id\": \"minecraft:speed\", \"amplifier\": 2, \"duration\": 60}, {\"id\": \"minecraft:no_such\"}]}")).result().orElseThrow().create(level);
        assertEquals(40, mob.getHealth());
        assertTrue(mob.getItemBySlot(EquipmentSlot.MAINHAND).is(Items.IRON_SWORD) && mob.getItemBySlot(EquipmentSlot.CHEST).isEmpty());
        assertEquals(2, mob.getEffect(BuiltInRegistries.MOB_EFFECT.getHolder(ResourceLocation.parse("minecraft:speed")).orElseThrow()).amplifier());
    }

    // --- Saved and synced summon state ---

    @Test
    void summonableDataCodecReadsEmptyAndMalformedOwners() {
        SummonableData empty = SummonableData.CODEC.parse(JsonOps.INSTANCE, JsonParser.parseString("{\"SummonerUUID\": \"\", \"Summoned\": true}")).result().orElseThrow();
        assertTrue(empty.isSummoned() && empty.getSummonerId() == null && empty.getTimeLimit() == 1000);
        SummonableData bad = SummonableData.CODEC.parse(JsonOps.INSTANCE, JsonParser.parseString("{\"SummonerUUID\": \"x-1\", \"Summoned\": true}")).result().orElseThrow();
        assertFalse(bad.isSummoned());
        assertNull(bad.getSummonerId());
    }

    @Test
    void payloadWiresIdOwnerFollowingAndTimeLimitInOrder() {
        UUID owner = new UUID(1, 2);
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        SummonablePayload.STREAM_CODEC.encode(buf, new SummonablePayload(300, owner, true, -1));
        assertEquals(300, buf.readVarInt());
        assertEquals(owner, buf.readUUID());
        assertTrue(buf.readBoolean());
        assertEquals(-1, buf.readVarInt());
    }

    @Test
    void capturedEntityDropsPlaceAndOwnerButKeepsOnlyFullHealth() {
        Mob zombie = JobsTest.release(player, orb(false, true));
        CapturedEntity full = CapturedEntity.of(zombie);
        assertEquals("Zombie", full.name());
        assertFalse(full.data().contains("Pos") || full.data().contains("UUID"));
        assertTrue(full.data().getBoolean("PersistenceRequired") && full.data().contains("Health"));
        zombie.hurt(new DamageSource(null), 1);
        assertFalse(CapturedEntity.of(zombie).data().contains("Health"));
    }

    // --- Capture chance, config and the Summoner's invulnerability ---

    @Test
    void sturdyMobsAreAlmostNeverCaptured() {
        player.getInventory().setItem(3, orb(false, false));
        Mob zombie = spawn(EntityType.ZOMBIE, 2);
        zombie.getAttribute(Attributes.MAX_HEALTH).setBaseValue(1e9);
        player.attack(zombie);
        assertNull(player.getInventory().getItem(3).get(SBRegistries.CAPTURED_ENTITY.get()));
    }

    @Test
    void blacklistEntriesWithoutANamespaceMatchNothing() {
        assertFalse(SBConfig.isBlacklisted(spawn(EntityType.SKELETON, 2)));
    }

    @Test
    void killingBypassesTheSummonersInvulnerability() {
        SummonerEntity summoner = summoner(5);
        summoner.setInvulnerableTimer(100);
        player.attack(summoner);
        assertTrue(summoner.isAlive());
        summoner.kill();
        assertFalse(summoner.isAlive());
    }
}
