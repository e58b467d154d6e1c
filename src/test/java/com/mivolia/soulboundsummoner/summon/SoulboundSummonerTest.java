/*
 * Drives the mod end to end through the example host: each test gets a fresh server with Steve,
 * spawns entities at fixed x positions on the z = 0 line, advances time with tickServer and checks
 * entity state, inventories, chat lines, drops and recorded render calls. The helpers at the top
 * cover the common moves: spawning, making a boss, killing, releasing an orb and counting summons.
 * The lower section feeds SummonGroupManager, MobSpec and the codecs JSON directly. load replaces
 * the groups the manager holds for the rest of that test. The config tests rewrite the TOML files
 * and restart the host, then restore them.
 */
package com.mivolia.soulboundsummoner.summon;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mivolia.soulboundsummoner.client.SummonerRenderer;
import com.mivolia.soulboundsummoner.config.SBConfig;
import com.mivolia.soulboundsummoner.core.SBRegistries;
import com.mivolia.soulboundsummoner.entity.SummonerEntity;
import com.mivolia.soulboundsummoner.item.CapturedEntity;
import com.mivolia.soulboundsummoner.network.SummonablePayload;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;
import io.netty.buffer.Unpooled;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.level.Level;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent;
import net.neoforged.neoforge.event.entity.living.MobDespawnEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.Test;
import standin.ExampleHost;

/** Each test starts the mod through the example host: a new server, with the player Steve at the origin. */
class SoulboundSummonerTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own started server and its
     * own Steve.
     */
    final MinecraftServer server = ExampleHost.start();
    final ServerLevel level = server.overworld();
    final ServerPlayer player = join("Steve");

    ServerPlayer join(String name) {
        ServerPlayer joined = new ServerPlayer(level, name);
        level.addNewPlayer(joined);
        // An attack damage of 1000 lets one hit from a player kill any mob the tests spawn at
        // normal health.
        joined.getAttribute(Attributes.ATTACK_DAMAGE).setBaseValue(1000);
        return joined;
    }

    <T extends Entity> T spawn(EntityType<T> type, double x) {
        T entity = type.create(level);
        // Every spawn sits at y = 0 and z = 0, so the x value alone sets the distances the tests
        // check.
        entity.moveTo(x, 0, 0, 0, 0);
        level.addFreshEntity(entity);
        return entity;
    }

    SummonerEntity summoner(double x) {
        return spawn(SBRegistries.SUMMONER.get(), x);
    }

    /** A Summoner turned boss by Steve's ender eye. */
    SummonerEntity boss() {
        SummonerEntity boss = summoner(5);
        // Using an ender eye on a Summoner is what turns it into a boss; the boss tests check its
        // 40 max health and wave state afterwards.
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.ENDER_EYE));
        player.interactOn(boss, InteractionHand.MAIN_HAND);
        return boss;
    }

    /** Steve kills a mob whose max health is set first, which sets its capture chance. */
    void killAtMaxHealth(EntityType<? extends Mob> type, double maxHealth) {
        Mob mob = spawn(type, 2);
        // Only the max health is raised or lowered, not the current health, so the mob still dies
        // to Steve's 1000 damage while the capture chance follows the new maximum.
        mob.getAttribute(Attributes.MAX_HEALTH).setBaseValue(maxHealth);
        player.attack(mob);
    }

    void tick(int ticks) {
        for (int i = 0; i < ticks; i++) server.tickServer();
    }

    List<Mob> summonsOf(Entity owner) {
        // Finds mobs within 500 blocks of the owner whose summoner id equals the owner's UUID,
        // which covers summons of both a Summoner and a player.
        return level.getEntitiesOfClass(Mob.class, owner.getBoundingBox().inflate(500), m -> owner.getUUID().equals(SummonableApi.get(m).getSummonerId()));
    }

    /** Rolls the same number every time, and notes the bounds asked for. */
    static RandomSource fixedRandom(int roll, List<Integer> bounds) {
        // Only nextInt(bound) is given a body; each call records its bound, so tests can read the
        // total weight the chooser asked for and steer the pick with the fixed roll.
        return bound -> {
            bounds.add(bound);
            return roll;
        };
    }

    /** An orb holding a zombie, or an empty one. */
    ItemStack orb(boolean enhanced, boolean filled) {
        ItemStack orb = new ItemStack(enhanced ? SBRegistries.ENHANCED_SUMMONER_ORB.get() : SBRegistries.SUMMONER_ORB.get());
        // A filled orb holds a freshly created zombie, so released summons in these tests are
        // named Zombie.
        if (filled) orb.set(SBRegistries.CAPTURED_ENTITY.get(), CapturedEntity.of(EntityType.ZOMBIE.create(level)));
        return orb;
    }

    // === One test a job (../shared/JOBS.md) ===

    @Test
    void loadRegistersEverythingAndSelfChecksTheGroups() {
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // Standard error is captured only around this start, so the host's self-check line ends up
        // in log and the old stream is put back even if starting fails.
        System.setErr(new PrintStream(log, true));
        try {
            ExampleHost.start();
        } finally {
            System.setErr(err);
        }
        // 16/16 means every mob named in the loaded summon groups could be created.
        assertTrue(log.toString().contains("Summon group self-check: 16/16 mobs created"), log.toString());
        assertInstanceOf(SummonerRenderer.class, ExampleHost.RENDERERS.get(SBRegistries.SUMMONER.get()));
        // Two item colour handlers are expected, one for each kind of orb.
        assertEquals(2, ExampleHost.ITEM_COLORS.size());
    }

    @Test
    void creativeTabsHoldTheOrbsAndTheEgg() {
        // Every other tab must be empty, so an item added to the wrong tab fails the test.
        ExampleHost.TAB_CONTENTS.forEach((tab, stacks) -> assertEquals(
                tab == CreativeModeTabs.TOOLS_AND_UTILITIES ? List.of(SBRegistries.SUMMONER_ORB.get(), SBRegistries.ENHANCED_SUMMONER_ORB.get())
                        : tab == CreativeModeTabs.SPAWN_EGGS ? List.of(SBRegistries.SUMMONER_SPAWN_EGG.get()) : List.of(),
                stacks.stream().map(ItemStack::getItem).toList()));
    }

    @Test
    void summonerTargetsFoesButNotItsSummonsAndBacksOff() {
        SpawnEggItem egg = (SpawnEggItem) SBRegistries.SUMMONER_SPAWN_EGG.get();
        // The spawn egg must produce a Summoner with 24 max health.
        assertEquals(24, ((SummonerEntity) egg.getType(new ItemStack(egg)).create(level)).getMaxHealth());
        RegisterSpawnPlacementsEvent.SpawnPredicate<SummonerEntity> rule = (RegisterSpawnPlacementsEvent.SpawnPredicate<SummonerEntity>)
                RegisterSpawnPlacementsEvent.PLACEMENTS.get(SBRegistries.SUMMONER.get());
        // The placement rule accepts the origin but rejects the same column at y = 3.
        assertTrue(rule.test(SBRegistries.SUMMONER.get(), level, new BlockPos(0, 0, 0), null));
        assertFalse(rule.test(SBRegistries.SUMMONER.get(), level, new BlockPos(0, 3, 0), null));

        // Steve is put in creative mode, so the only targets on offer are the golems and the
        // villager.
        player.getAbilities().instabuild = true;
        SummonerEntity summoner = summoner(5);
        IronGolem own = spawn(EntityType.IRON_GOLEM, 7);
        SummonableApi.markSummoned(own, summoner);
        // The Summoner's own golem, marked as its summon, must not become its target.
        tick(2);
        assertNull(summoner.getTarget());
        Mob villager = spawn(EntityType.VILLAGER, 9);
        tick(2);
        assertSame(villager, summoner.getTarget());
        villager.discard();
        IronGolem golem = spawn(EntityType.IRON_GOLEM, 9);
        tick(2);
        assertSame(golem, summoner.getTarget());
        // After 40 ticks the Summoner must have moved more than 8.5 blocks from the golem, which
        // started 4 blocks away.
        tick(40);
        assertTrue(summoner.distanceToSqr(golem) > 8.5 * 8.5);
    }

    @Test
    void summonSpellCastsAWeightedGroupBoundToTheSummoner() {
        SummonerEntity summoner = summoner(5);
        // By tick 22 the first summon spell has cast one weighted group of two mobs.
        tick(22);
        List<Mob> summons = summonsOf(summoner);
        assertEquals(2, summons.size());
        for (Mob mob : summons) {
            assertTrue(Set.of("Summoner's Zombie", "Summoner's Skeleton").contains(mob.getName().getString()));
            // The 500-tick time limit has already counted down a few ticks, so it lies above 490
            // and at most 500.
            assertTrue(SummonableApi.get(mob).getTimeLimit() > 490 && SummonableApi.get(mob).getTimeLimit() <= 500);
        }
        assertTrue(summoner.isPowered());
        // With 22 + 177 = 199 ticks gone, damage is still refused; one tick later, at 200, the
        // same hit lands.
        tick(177);
        assertFalse(summoner.hurt(new DamageSource(player), 5));
        tick(1);
        assertTrue(summoner.hurt(new DamageSource(player), 5));
    }

    @Test
    void summonerDoesNotCastAtSixSummonsButDoesAtFive() {
        SummonerEntity summoner = summoner(5);
        // Six existing summons block the spell: after 30 ticks the count is still 6.
        for (int i = 0; i < 6; i++) SummonableApi.markSummoned(spawn(EntityType.ZOMBIE, 8), summoner);
        tick(30);
        assertEquals(6, summonsOf(summoner).size());
        SummonerEntity other = summoner(-5);
        for (int i = 0; i < 5; i++) SummonableApi.markSummoned(spawn(EntityType.ZOMBIE, -8), other);
        // With five summons the spell still casts, adding a group of two to reach 7.
        tick(30);
        assertEquals(7, summonsOf(other).size());
    }

    @Test
    void enderEyeMakesABossFightThroughTheBossGroups() {
        SummonerEntity boss = boss();
        // As a boss the Summoner's max health is 40.
        assertEquals(40, boss.getMaxHealth());
        boss.setCustomName(Component.literal("Malgor"));
        // The visible boss bar takes the custom name set after the boss was made.
        assertEquals("Malgor", player.bossBars.stream().filter(b -> b.isVisible()).findFirst().orElseThrow().getName().getString());
        for (int wave = 1; wave <= 3; wave++) {
            // The first wave arrives after 272 ticks and each later one 360 ticks after the one
            // before.
            tick(wave == 1 ? 272 : 360);
            assertEquals(wave, boss.getWave());
            // Each wave lowers health by 10 from 50: 40, then 30, then 20.
            assertEquals(50 - 10 * wave, boss.getHealth());
            List<Mob> summons = summonsOf(boss);
            // Waves one to three bring 3, 3 and 2 mobs, matching the boss groups in order.
            assertEquals(List.of(3, 3, 2).get(wave - 1), summons.size());
            player.attack(boss);
            // While the wave's summons live, Steve's hit does no damage.
            assertEquals(50 - 10 * wave, boss.getHealth());
            summons.forEach(Mob::kill);
        }
        tick(20);
        // With the third wave cleared, health drops to 10 within 20 ticks and one more hit kills
        // the boss.
        assertEquals(10, boss.getHealth());
        player.attack(boss);
        assertFalse(boss.isAlive());
        // The boss drops a totem of undying and then an emerald, in that order.
        assertEquals(List.of(Items.TOTEM_OF_UNDYING, Items.EMERALD), level.droppedItems.stream().map(ItemStack::getItem).toList());
    }

    @Test
    void summonerStateSurvivesSaveAndLoad() {
        SummonerEntity boss = boss();
        CompoundTag tag = new CompoundTag();
        boss.save(tag);
        boss.discard();
        // The Summoner is rebuilt from the saved tag alone, after the original was discarded.
        SummonerEntity loaded = (SummonerEntity) EntityType.create(tag, level).orElseThrow();
        assertTrue(loaded.isBoss() && loaded.shouldSpawnWave());
        assertEquals(1, loaded.getWave());
        // The fresh boss's invulnerable timer of 1000 and its pending first wave come through the
        // save.
        assertEquals(1000, loaded.getInvulnerableTimer());
        level.addFreshEntity(loaded);
        // The boss bar only shows once the loaded entity is added back to the level.
        assertTrue(player.bossBars.iterator().next().isVisible());
        loaded.kill();
        // A boss killed this way yields 100 experience.
        assertEquals(100, level.droppedExperience);
    }

    @Test
    void summonGroupsLoadFromTheModAndADataPackSkippingBadFiles() {
        List<Integer> bounds = new ArrayList<>();
        // The mod's groups and the test data pack together weigh 12, so a roll of 11 lands in the
        // last unit of weight, which belongs to soulbound_test:extra_09.
        SummonGroup last = SummonGroupManager.getRandomGroup(fixedRandom(11, bounds));
        assertEquals(List.of(12), bounds);
        assertEquals("soulbound_test:extra_09", last.id().toString());
        // Three boss groups load from the mod and the data pack together.
        assertEquals(3, SummonGroupManager.bossGroupCount());
    }

    @Test
    void killingAWildMobCapturesItIntoTheFirstEmptyOrb() {
        // Slot 5 comes before slot 7, so the capture must fill slot 5 and leave slot 7 empty.
        player.getInventory().setItem(5, orb(false, false));
        player.getInventory().setItem(7, orb(false, false));
        // A max health of 0.5 makes the capture chance high enough for the zombie to be taken.
        killAtMaxHealth(EntityType.ZOMBIE, 0.5);
        assertEquals("Zombie", player.getInventory().getItem(5).get(SBRegistries.CAPTURED_ENTITY.get()).name());
        assertNull(player.getInventory().getItem(7).get(SBRegistries.CAPTURED_ENTITY.get()));
        assertEquals(List.of("Zombie was captured"), player.chat);
        // A captured mob drops neither items nor experience.
        assertTrue(level.droppedItems.isEmpty() && level.droppedExperience == 0);
        killAtMaxHealth(EntityType.VILLAGER, 0.5);
        // Killing a villager the same way leaves the second orb empty.
        assertNull(player.getInventory().getItem(7).get(SBRegistries.CAPTURED_ENTITY.get()));
    }

    @Test
    void handCaptureTakesUnownedMobsInCreativeAndOwnSummonsBack() {
        player.setItemInHand(InteractionHand.MAIN_HAND, orb(false, false));
        Mob zombie = spawn(EntityType.ZOMBIE, 2);
        // In survival, using an empty orb on a wild zombie does not take it.
        player.interactOn(zombie, InteractionHand.MAIN_HAND);
        assertTrue(zombie.isAlive());
        player.getAbilities().instabuild = true;
        player.interactOn(spawn(EntityType.VILLAGER, 2), InteractionHand.MAIN_HAND);
        // Even in creative mode, the villager is refused without any chat line.
        assertTrue(player.chat.isEmpty());
        player.interactOn(zombie, InteractionHand.MAIN_HAND);
        // In creative mode the same zombie is taken into the orb.
        assertFalse(zombie.isAlive());
        Mob summon = release(player, orb(false, true));
        ServerPlayer alex = join("Alex");
        alex.setItemInHand(InteractionHand.MAIN_HAND, orb(false, false));
        // Alex cannot take Steve's summon into his own orb.
        alex.interactOn(summon, InteractionHand.MAIN_HAND);
        assertTrue(summon.isAlive());
        player.setItemInHand(InteractionHand.MAIN_HAND, orb(false, false));
        player.getAbilities().instabuild = false;
        // Back in survival, Steve can still take his own summon back.
        player.interactOn(summon, InteractionHand.MAIN_HAND);
        assertEquals(List.of("Zombie was captured", "Steve's Zombie returned to its orb"), player.chat);
    }

    @Test
    void releasingSpawnsABoundSummonAndEmptiesTheOrb() {
        for (boolean enhanced : new boolean[] {false, true}) {
            ItemStack orb = orb(enhanced, true);
            Mob mob = release(player, orb);
            // The orb is used on the top face of the block at (3, -1, 0), so the mob appears at
            // (3, 0, 0).
            assertEquals(new BlockPos(3, 0, 0), mob.blockPosition());
            assertEquals("Steve's Zombie", mob.getName().getString());
            assertEquals(player.getUUID(), SummonableApi.get(mob).getSummonerId());
            assertTrue(SummonableApi.get(mob).isFollowing());
            // An enhanced orb gives a time limit of -1, meaning none; a plain orb gives 2000
            // ticks.
            assertEquals(enhanced ? -1 : 2000, SummonableApi.get(mob).getTimeLimit());
            assertNull(orb.get(SBRegistries.CAPTURED_ENTITY.get()));
            // Releasing costs the enhanced orb 2 durability and the plain orb 8.
            assertEquals(enhanced ? 2 : 8, orb.getDamageValue());
            mob.discard();
        }
    }

    @Test
    void orbTooltipGlintAndTint() {
        // An empty plain orb shows only its name and Empty.
        assertEquals(List.of("Summoner Orb", "Empty"), tooltip(orb(false, false)));
        ItemStack enhanced = orb(true, true);
        assertEquals(List.of("Enhanced Summoner Orb", "Releasing a mob costs only 2 durability",
                "Released summons stay without a time limit", "Name: Zombie", "Type: minecraft:zombie"), tooltip(enhanced));
        // Only the enhanced orb glints, even when both are filled.
        assertTrue(enhanced.hasFoil() && !orb(false, true).hasFoil());
        Item item = SBRegistries.SUMMONER_ORB.get();
        // Tint layer 0 differs between a filled orb and an empty one, which stays white; layer 1
        // returns -1, the same bits as 0xFFFFFFFF, so it is not tinted.
        assertEquals(0xFF00AFAF, ExampleHost.ITEM_COLORS.get(item).getColor(orb(false, true), 0));
        assertEquals(0xFFFFFFFF, ExampleHost.ITEM_COLORS.get(item).getColor(orb(false, false), 0));
        assertEquals(-1, ExampleHost.ITEM_COLORS.get(item).getColor(orb(false, true), 1));
    }

    @Test
    void pearlsRepairOrbsAndTheResetRecipeEmptiesThem() {
        ItemStack orb = orb(false, true);
        assertTrue(orb.getItem().isValidRepairItem(orb, new ItemStack(Items.ENDER_PEARL)));
        assertFalse(orb.getItem().isValidRepairItem(orb, new ItemStack(Items.EMERALD)));
        // The orb takes 8 damage before the reset, so the test can show the damage is kept.
        orb.hurtAndBreak(8, player, EquipmentSlot.MAINHAND);
        // A 2 by 1 grid with one blank cell still matches, since the recipe skips empty stacks and
        // takes any grid of at least one cell.
        CraftingInput grid = CraftingInput.of(2, 1, List.of(ItemStack.EMPTY, orb));
        // The recipe's assemble ignores the registries argument, so null is passed.
        ItemStack reset = server.getRecipeManager().getRecipeFor(grid, level).orElseThrow().assemble(grid, null);
        assertTrue(reset.is(orb.getItem()) && reset.getDamageValue() == 8);
        assertNull(reset.get(SBRegistries.CAPTURED_ENTITY.get()));
        // Two filled orbs do not match, and neither does one empty orb alone.
        assertTrue(server.getRecipeManager().getRecipeFor(CraftingInput.of(2, 1, List.of(orb, orb(false, true))), level).isEmpty());
        assertTrue(server.getRecipeManager().getRecipeFor(CraftingInput.of(1, 1, List.of(orb(false, false))), level).isEmpty());
    }

    @Test
    void ownerShiftClickTogglesFollowingAndSitting() {
        Mob summon = release(player, orb(false, true));
        player.setShiftKeyDown(true);
        // A shift-click by the owner on a following summon makes it sit.
        player.interactOn(summon, InteractionHand.MAIN_HAND);
        assertFalse(SummonableApi.get(summon).isFollowing());
        player.moveTo(15, 0, 0, 0, 0);
        Mob zombie = spawn(EntityType.ZOMBIE, 2);
        player.hurt(new DamageSource(zombie), 1);
        tick(30);
        // While sitting, the summon stays at (3, 0, 0) and does not pick up the zombie that hit
        // Steve.
        assertEquals(new BlockPos(3, 0, 0), summon.blockPosition());
        assertNull(summon.getTarget());
        // A second shift-click sets it following again, and each toggle adds one chat line.
        player.interactOn(summon, InteractionHand.MAIN_HAND);
        assertTrue(SummonableApi.get(summon).isFollowing());
        assertEquals(List.of("Steve's Zombie is sitting", "Steve's Zombie is following you"), player.chat);
    }

    @Test
    void summonFollowsTeleportsAndDefendsItsOwner() {
        Mob summon = release(player, orb(false, true));
        player.moveTo(12, 0, 0, 0, 0);
        tick(40);
        // After 40 ticks the summon has walked to within 2 blocks of Steve, who is 9 blocks away
        // at x = 12.
        assertTrue(summon.distanceToSqr(player) <= 4);
        player.moveTo(60, 0, 0, 0, 0);
        tick(11);
        // 57 blocks is too far to walk in 11 ticks, so ending within 3 blocks means the summon
        // teleported.
        assertTrue(summon.distanceToSqr(player) <= 9);
        tick(1);
        Mob attacker = spawn(EntityType.ZOMBIE, 50);
        player.hurt(new DamageSource(attacker), 1);
        tick(1);
        // The summon targets whoever hurt its owner, one tick after the hit.
        assertSame(attacker, summon.getTarget());
        Mob victim = spawn(EntityType.ZOMBIE, 55);
        attacker.discard();
        tick(1);
        // Lowering Steve's damage to 1 keeps the victim alive, so it stays the summon's target.
        player.getAttribute(Attributes.ATTACK_DAMAGE).setBaseValue(1);
        player.attack(victim);
        tick(1);
        // The summon also targets what its owner attacks.
        assertSame(victim, summon.getTarget());
    }

    @Test
    void timeLimitReturnsPlayerSummonsAndSummonsDropNothing() {
        ItemStack orb = orb(false, true);
        Mob summon = release(player, orb);
        // Three ticks is short enough for the limit to run out within the next five.
        SummonableApi.get(summon).setTimeLimit(3);
        tick(5);
        assertFalse(summon.isAlive());
        // On running out, the player's summon goes back into the same orb it came from.
        assertEquals("Zombie", orb.get(SBRegistries.CAPTURED_ENTITY.get()).name());
        assertEquals(List.of("Steve's Zombie returned to its orb"), player.chat);
        SummonerEntity summoner = summoner(5);
        Mob minion = spawn(EntityType.ZOMBIE, 6);
        minion.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.BOW));
        // A drop chance of 2 would guarantee the bow drops if summons dropped anything.
        minion.setDropChance(EquipmentSlot.MAINHAND, 2);
        SummonableApi.markSummoned(minion, summoner);
        minion.kill();
        assertTrue(level.droppedItems.isEmpty() && level.droppedExperience == 0);
        // The Summoner's minion uses the default despawn rule, while a player's summon is kept
        // from despawning.
        assertEquals(MobDespawnEvent.Result.DEFAULT, NeoForge.EVENT_BUS.post(new MobDespawnEvent(minion)).getResult());
        assertEquals(MobDespawnEvent.Result.DENY, NeoForge.EVENT_BUS.post(new MobDespawnEvent(release(player, orb(false, true)))).getResult());
        spawn(EntityType.ZOMBIE, 6).kill();
        // An ordinary zombie still gives 5 experience, so only summons lose their drops.
        assertEquals(5, level.droppedExperience);
    }

    @Test
    void summonStateIsSavedAndRebuildsItsAiOnLoad() {
        Mob summon = release(player, orb(false, true));
        SummonableApi.get(summon).setTimeLimit(77);
        CompoundTag tag = new CompoundTag();
        summon.save(tag);
        summon.discard();
        Mob loaded = (Mob) EntityType.create(tag, level).orElseThrow();
        // The time limit of 77 and the owner's UUID come back from the saved tag.
        assertEquals(77, SummonableApi.get(loaded).getTimeLimit());
        assertEquals(player.getUUID(), SummonableApi.get(loaded).getSummonerId());
        level.addFreshEntity(loaded);
        player.moveTo(12, 0, 0, 0, 0);
        tick(40);
        // After loading, the rebuilt follow behaviour brings the summon within 2 blocks of Steve.
        assertTrue(loaded.distanceToSqr(player) <= 4);
    }

    @Test
    void payloadsReachTrackingPlayersAndTheHandlerAppliesThem() {
        Mob summon = release(player, orb(false, true));
        ServerPlayer alex = join("Alex");
        // Alex gets one payload on joining, for the summon already tracked near him.
        assertEquals(1, alex.received.size());
        player.setShiftKeyDown(true);
        player.interactOn(summon, InteractionHand.MAIN_HAND);
        // The toggle sends one more payload to every tracking player, so both now have 2.
        assertEquals(2, alex.received.size());
        assertEquals(2, player.received.size());
        PacketDistributor.sendToPlayer(alex, new SummonablePayload(summon.getId(), alex.getUUID(), true, 42));
        // The handler applies the owner and time limit from the payload to the summon that has
        // that id.
        assertEquals(alex.getUUID(), SummonableApi.get(summon).getSummonerId());
        assertEquals(42, SummonableApi.get(summon).getTimeLimit());
    }

    @Test
    void renderersDrawTheSummonerAuraAndTheOverlayOnSummonsOnly() throws Exception {
        SummonerEntity summoner = summoner(5);
        // A Summoner that is not invulnerable draws only its body texture.
        assertEquals(List.of("soulbound_summoner:textures/entity/summoner/summoner.png"), render(summoner));
        summoner.setInvulnerableTimer(10);
        // With the invulnerable timer set, the aura texture is drawn second.
        assertEquals("soulbound_summoner:textures/entity/summoner/invulnerable_effect.png", render(summoner).get(1));
        Mob summon = release(player, orb(false, true));
        // A plain zombie records no textures, so the summon's list holds only the overlay.
        assertEquals(List.of(), render(spawn(EntityType.ZOMBIE, 9)));
        assertEquals(List.of("soulbound_summoner:textures/entity/summon_overlay.png"), render(summon));
        // With summonOverlay false in the client config, the summon draws nothing.
        withConfig("client", "summonOverlay = false", () -> assertEquals(List.of(), render(summon)));
    }

    @Test
    void configFilesAreRead() throws Exception {
        Mob zombie = spawn(EntityType.ZOMBIE, 2);
        assertFalse(SBConfig.isBlacklisted(zombie));
        withConfig("common", "mobBlacklist = ['minecraft:zombie']", () -> assertTrue(SBConfig.isBlacklisted(zombie)));
    }

    private void withConfig(String type, String toml, Runnable check) throws Exception {
        Path file = FMLEnvironment.gameDir.resolve("config/soulbound_summoner-" + type + ".toml");
        // The current file is saved first, so the finally block can restore it and restart the
        // host even when the check fails.
        String saved = Files.readString(file);
        Files.writeString(file, toml);
        try {
            // The host is restarted so the mod reads the rewritten file.
            ExampleHost.start();
            check.run();
        } finally {
            Files.writeString(file, saved);
            ExampleHost.start();
        }
    }

    @SuppressWarnings("unchecked")
    private List<String> render(Entity entity) {
        List<String> drawn = new ArrayList<>();
        ((EntityRenderer<Entity>) ExampleHost.RENDERERS.get(entity.getType())).render(entity, 0, 0, null, type -> {
            drawn.add(type.texture().toString());
            return null;
        }, 0);
        return drawn;
    }

    private List<String> tooltip(ItemStack stack) {
        return stack.getTooltipLines(Item.TooltipContext.EMPTY, player, TooltipFlag.NORMAL).stream().map(Component::getString).toList();
    }

    /** Uses the orb on the top of the block under x = 3, as the owner would. */
    static Mob release(ServerPlayer owner, ItemStack orb) {
        owner.setItemInHand(InteractionHand.MAIN_HAND, orb);
        Level level = owner.level();
        // Entities present before the use are copied, so the summon is the first entity that is
        // new afterwards; orElseThrow fails the test if nothing appeared.
        Set<Entity> before = Set.copyOf(level.getAllEntities());
        orb.useOn(new UseOnContext(owner, InteractionHand.MAIN_HAND, new BlockPos(3, -1, 0), Direction.UP));
        return (Mob) level.getAllEntities().stream().filter(e -> !before.contains(e)).findFirst().orElseThrow();
    }

    // === Rules the jobs rest on ===

    private static void load(String... idsAndJson) {
        Map<ResourceLocation, JsonElement> files = new HashMap<>();
        // Arguments alternate between an id and its JSON, so an odd count runs past the end of the
        // array.
        for (int i = 0; i < idsAndJson.length; i += 2) files.put(ResourceLocation.parse(idsAndJson[i]), JsonParser.parseString(idsAndJson[i + 1]));
        // The manager's apply replaces the groups it holds, which getRandomGroup, getBossGroup and
        // bossGroupCount then read.
        new SummonGroupManager().apply(files, null, null);
    }

    private static String group(int weight, boolean boss, String mob) {
        // The JSON uses single quotes, which Gson's lenient parseString accepts.
        return "{'weight': " + weight + ", 'boss': " + boss + ", 'mobs': [" + mob + "]}";
    }

    private static <T> T parse(Codec<T> codec, String json) {
        // A decode error leaves the result empty, and orElseThrow then fails the test.
        return codec.parse(JsonOps.INSTANCE, JsonParser.parseString(json)).result().orElseThrow();
    }

    // --- SummonGroupManager: weighted choice, suffix order, bad and partial files ---

    @Test
    void groupsAreChosenByWeightAndEquallyWhenWeightsSumToZero() {
        String zombie = "{'entity': 'minecraft:zombie'}";
        load("t:a_1", group(3, false, zombie), "t:b_2", group(1, false, zombie));
        List<Integer> bounds = new ArrayList<>();
        // With weights 3 and 1 the bound is 4; a roll of 2 falls below 3 and picks t:a_1, while a
        // roll of 3 picks t:b_2.
        assertEquals("t:a_1", SummonGroupManager.getRandomGroup(fixedRandom(2, bounds)).id().toString());
        assertEquals("t:b_2", SummonGroupManager.getRandomGroup(fixedRandom(3, bounds)).id().toString());
        load("t:a_1", group(0, false, zombie), "t:b_2", group(0, false, zombie));
        // With both weights 0 the choice is even over 2 groups, so a roll of 1 picks the second,
        // t:b_2.
        assertEquals("t:b_2", SummonGroupManager.getRandomGroup(fixedRandom(1, bounds)).id().toString());
        // The bounds asked for were 4, 4 and then 2 for the even choice.
        assertEquals(List.of(4, 4, 2), bounds);
        load();
        // With no groups loaded, no group is returned.
        assertNull(SummonGroupManager.getRandomGroup(fixedRandom(0, bounds)));
    }

    @Test
    void bossGroupsFollowTheNumericFileSuffixAndBadFilesAreSkipped() {
        String zombie = "{'entity': 'minecraft:zombie'}";
        // boss_3 has no mobs and is skipped; boss_4's tail slot is unknown and dropped while its
        // feet entry stays.
        load("t:boss/boss_10", group(1, true, zombie), "t:boss/boss_2", group(1, true, zombie + "," + zombie),
                "t:boss/boss", group(1, true, zombie + "," + zombie + "," + zombie), "t:boss/boss_3", "{'boss': true}",
                "t:boss/boss_4", group(1, true, "{'entity': 'minecraft:zombie', 'equipment': {'feet': 'minecraft:iron_helmet', 'tail': 'minecraft:bow'}}"));
        // Four groups load: boss, boss_2, boss_4 and boss_10.
        assertEquals(4, SummonGroupManager.bossGroupCount());
        // By numeric suffix, boss with no suffix comes first, then 2, 4 and 10, giving sizes 3, 2,
        // 1 and 1; sorting the names as text would put boss_10 before boss_2.
        assertEquals(List.of(3, 2, 1, 1), List.of(0, 1, 2, 3).stream().map(i -> SummonGroupManager.getBossGroup(i).size()).toList());
        assertEquals(Map.of(EquipmentSlot.FEET, ResourceLocation.parse("minecraft:iron_helmet")),
                SummonGroupManager.getBossGroup(2).mobs().get(0).equipment());
        // Index 4 is past the four groups and gives null.
        assertNull(SummonGroupManager.getBossGroup(4));
    }

    // --- MobSpec: unknown ids are skipped, the rest applies ---

    @Test
    void mobSpecsSkipUnknownIdsAndApplyTheRest() {
        MobSpec unknown = parse(MobSpec.CODEC, "{'entity': 'minecraft:dragon_thing'}");
        // An unknown entity id yields no mob.
        assertNull(unknown.create(level));
        Mob mob = parse(MobSpec.CODEC, "{'entity': 'minecraft:zombie',"
                + "'attributes': {'minecraft:generic.max_health': 40, 'minecraft:no_such': 1},"
                + "'equipment': {'mainhand': 'minecraft:iron_sword', 'chest': 'minecraft:no_such'},"
                + "'effects': [{'id': 'minecraft:speed', 'amplifier': 2, 'duration': 60}, {'id': 'minecraft:no_such'}]}").create(level);
        // Setting max health to 40 before the mob is filled in gives it 40 health; the unknown
        // attribute is ignored.
        assertEquals(40, mob.getHealth());
        // The chest slot stays empty because its item id is unknown, while the sword is equipped.
        assertTrue(mob.getItemBySlot(EquipmentSlot.MAINHAND).is(Items.IRON_SWORD) && mob.getItemBySlot(EquipmentSlot.CHEST).isEmpty());
        // Only the speed effect, with amplifier 2, is applied; the unknown effect is skipped.
        assertEquals(2, mob.getEffect(BuiltInRegistries.MOB_EFFECT.getHolder(ResourceLocation.parse("minecraft:speed")).orElseThrow()).amplifier());
    }

    // --- Saved and synced summon state ---

    @Test
    void summonableDataCodecReadsEmptyAndMalformedOwners() {
        SummonableData empty = parse(SummonableData.CODEC, "{'SummonerUUID': '', 'Summoned': true}");
        // An empty owner string keeps the mob summoned with no owner and the default time limit of
        // 1000.
        assertTrue(empty.isSummoned() && empty.getSummonerId() == null && empty.getTimeLimit() == 1000);
        SummonableData bad = parse(SummonableData.CODEC, "{'SummonerUUID': 'x-1', 'Summoned': true}");
        // A UUID string that cannot be read clears the summoned flag as well as the owner.
        assertFalse(bad.isSummoned());
        assertNull(bad.getSummonerId());
    }

    @Test
    void payloadWiresIdOwnerFollowingAndTimeLimitInOrder() {
        UUID owner = new UUID(1, 2);
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        // A time limit of -1 goes over the wire as a signed var int and reads back as -1.
        SummonablePayload.STREAM_CODEC.encode(buf, new SummonablePayload(300, owner, true, -1));
        assertEquals(300, buf.readVarInt());
        assertEquals(owner, buf.readUUID());
        assertTrue(buf.readBoolean());
        assertEquals(-1, buf.readVarInt());
    }

    @Test
    void capturedEntityDropsPlaceAndOwnerButKeepsOnlyFullHealth() {
        Mob zombie = release(player, orb(false, true));
        CapturedEntity full = CapturedEntity.of(zombie);
        assertEquals("Zombie", full.name());
        // The tag drops position and UUID, so the released mob gets a new place and identity.
        assertFalse(full.data().contains("Pos") || full.data().contains("UUID"));
        // The zombie is at full health here, so its Health is kept and it is marked to persist.
        assertTrue(full.data().getBoolean("PersistenceRequired") && full.data().contains("Health"));
        zombie.hurt(new DamageSource(null), 1);
        // After taking 1 damage, Health is left out of the tag.
        assertFalse(CapturedEntity.of(zombie).data().contains("Health"));
    }

    // --- Capture chance and config ---

    @Test
    void sturdyMobsAreAlmostNeverCaptured() {
        player.getInventory().setItem(3, orb(false, false));
        // A max health of 1e9 drives the capture chance so low that the orb stays empty.
        killAtMaxHealth(EntityType.ZOMBIE, 1e9);
        assertNull(player.getInventory().getItem(3).get(SBRegistries.CAPTURED_ENTITY.get()));
    }

    @Test
    void blacklistEntriesWithoutANamespaceMatchNothing() {
        // With the config files read as they stand, a skeleton is not blacklisted.
        assertFalse(SBConfig.isBlacklisted(spawn(EntityType.SKELETON, 2)));
    }
}
