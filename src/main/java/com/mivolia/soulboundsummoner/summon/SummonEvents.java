/*
 * Runs the server side of a summon's life by listening on the NeoForge game bus once register()
 * has added the handlers. The handlers share each mob's SummonableData through SummonableApi. On
 * joining a level a summon's AI goals are rebuilt, and each tick keeps a sitting summon still and
 * counts down its time limit. When a player starts tracking a summon, or its owner toggles follow,
 * a SummonablePayload brings clients up to date. On death or an orb right-click the mob is stored
 * as a CapturedEntity in an empty summoner orb and then discarded; loot, XP and despawning are
 * blocked for summons.
 */
package com.mivolia.soulboundsummoner.summon;

import com.mivolia.soulboundsummoner.config.SBConfig;
import com.mivolia.soulboundsummoner.core.SBRegistries;
import com.mivolia.soulboundsummoner.entity.SummonerEntity;
import com.mivolia.soulboundsummoner.entity.ai.SummonFollowOwnerGoal;
import com.mivolia.soulboundsummoner.entity.ai.SummonOwnerHurtByTargetGoal;
import com.mivolia.soulboundsummoner.entity.ai.SummonOwnerHurtTargetGoal;
import com.mivolia.soulboundsummoner.item.CapturedEntity;
import com.mivolia.soulboundsummoner.item.SummonerOrbItem;
import com.mivolia.soulboundsummoner.network.SummonablePayload;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.living.LivingExperienceDropEvent;
import net.neoforged.neoforge.event.entity.living.MobDespawnEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Game-bus event handlers that implement the summon lifecycle: despawn protection, drop/XP suppression,
 * AI fixing on load, ticking (particles, time limits), tracking sync, death capture, and interaction-based
 * capturing and follow toggling.
 */
public final class SummonEvents {
    private SummonEvents() {
    }

    /**
     * Subscribes all summon-lifecycle handlers to the game event bus.
     */
    public static void register() {
        // Each listener is added by method reference, and the bus infers the event type from the
        // handler's parameter.
        NeoForge.EVENT_BUS.addListener(SummonEvents::onEntityJoinLevel);
        NeoForge.EVENT_BUS.addListener(SummonEvents::onEntityTick);
        NeoForge.EVENT_BUS.addListener(SummonEvents::onStartTracking);
        NeoForge.EVENT_BUS.addListener(SummonEvents::onMobDespawn);
        NeoForge.EVENT_BUS.addListener(SummonEvents::onLivingDrops);
        NeoForge.EVENT_BUS.addListener(SummonEvents::onLivingExperienceDrop);
        NeoForge.EVENT_BUS.addListener(SummonEvents::onLivingDeath);
        NeoForge.EVENT_BUS.addListener(SummonEvents::onEntityInteract);
    }

    /**
     * Rebuilds a summoned mob's goal set: clears all target goals, re-adds the owner-protection
     * target goals, and adds the follow goal only if the mob is set to follow.
     *
     * @param mob       the summoned mob to fix
     * @param following whether the mob should follow its owner
     */
    public static void refreshEntityAI(Mob mob, boolean following) {
        // Clears every target goal, including the mob's own, so a summon only picks targets
        // through the two owner-protection goals at priorities 0 and 1.
        mob.targetSelector.removeAllGoals(goal -> true);
        mob.targetSelector.addGoal(0, new SummonOwnerHurtByTargetGoal(mob));
        mob.targetSelector.addGoal(1, new SummonOwnerHurtTargetGoal(mob));

        // Remove the previously registered follow goal (if any) before re-adding according to state.
        mob.goalSelector.removeAllGoals(goal -> goal instanceof SummonFollowOwnerGoal);

        // The earlier removal guarantees at most one follow goal; a sitting summon gets none.
        if (following) {
            mob.goalSelector.addGoal(3, new SummonFollowOwnerGoal(mob, 1.2D, 8.0F, 2.0F));
        }
    }

    private static void onEntityJoinLevel(EntityJoinLevelEvent event) {
        // Client copies are skipped; goals are rebuilt every time a summon enters a level,
        // including when it is loaded again from disk.
        if (event.getLevel().isClientSide() || !(event.getEntity() instanceof Mob mob)) {
            return;
        }
        if (!SummonableApi.isSummoned(mob)) {
            return;
        }
        refreshEntityAI(mob, SummonableApi.get(mob).isFollowing());
    }

    private static void onEntityTick(EntityTickEvent.Post event) {
        if (!(event.getEntity() instanceof Mob mob) || mob.level().isClientSide()) {
            return;
        }
        if (!SummonableApi.isSummoned(mob)) {
            return;
        }

        SummonableData data = SummonableApi.get(mob);

        // Occasional aura of crit-hit particles around summons.
        if (mob.getRandom().nextInt(5) == 0 && mob.level() instanceof ServerLevel serverLevel) {
            // Fires on about one tick in five; x and z are offset by a value in (-1, 1) and y by a
            // value in [1, 2) above the mob's feet.
            serverLevel.sendParticles(
                    ParticleTypes.CRIT,
                    mob.getX() + (mob.getRandom().nextFloat() - mob.getRandom().nextFloat()),
                    mob.getY() + mob.getRandom().nextFloat() + 1,
                    mob.getZ() + (mob.getRandom().nextFloat() - mob.getRandom().nextFloat()),
                    1,
                    0.0, 0.0, 0.0,
                    0.0);
        }

        // Repeated every tick, so a sitting summon stays put and loses its target even if some
        // remaining goal tries to move it or attack.
        if (!data.isFollowing()) {
            mob.getNavigation().stop();
            mob.setSpeed(0.0F);
            mob.setTarget(null);
        }

        // -1 means no limit. A positive value drops by one per tick, and any other value kills the
        // mob: a limit of 3 becomes 2, 1, 0, and the mob is killed on the fourth tick.
        if (data.getTimeLimit() != -1) {
            if (data.getTimeLimit() > 0) {
                data.setTimeLimit(data.getTimeLimit() - 1);
            } else {
                mob.kill();
            }
        }
    }

    private static void onStartTracking(PlayerEvent.StartTracking event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        Entity target = event.getTarget();
        // Only summoned entities are synced, and only when an owner id is set, since the payload
        // always writes a UUID.
        if (!SummonableApi.isSummoned(target)) {
            return;
        }

        SummonableData data = SummonableApi.get(target);
        if (data.getSummonerId() != null) {
            PacketDistributor.sendToPlayer(player,
                    new SummonablePayload(target.getId(), data.getSummonerId(), data.isFollowing(), data.getTimeLimit()));
        }
    }

    private static void onMobDespawn(MobDespawnEvent event) {
        // Summons owned by a SummonerEntity despawn normally; all other summons are kept alive.
        if (!SummonableApi.isSummoned(event.getEntity())) {
            return;
        }
        if (SummonableApi.get(event.getEntity()).getSummoner(event.getEntity()) instanceof SummonerEntity) {
            return;
        }
        // DENY keeps the mob alive even where the vanilla rules would despawn it.
        event.setResult(MobDespawnEvent.Result.DENY);
    }

    private static void onLivingDrops(LivingDropsEvent event) {
        // Summoned mobs drop no loot.
        if (SummonableApi.isSummoned(event.getEntity())) {
            event.setCanceled(true);
        }
    }

    /**
     * Summons leave no experience, just as they leave no loot.
     */
    private static void onLivingExperienceDrop(LivingExperienceDropEvent event) {
        if (SummonableApi.isSummoned(event.getEntity())) {
            event.setCanceled(true);
        }
    }

    private static void onLivingDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof Mob mob) || mob.level().isClientSide()) {
            return;
        }

        // Blacklisted mobs are never captured, even a player's own summon; they die normally.
        if (SBConfig.isBlacklisted(mob)) {
            return;
        }

        boolean summoned = SummonableApi.isSummoned(mob);
        Player player;

        if (summoned) {
            // A dying summon returns to its summoner, if that summoner is a player.
            player = SummonableApi.get(mob).getSummoner(mob) instanceof Player owner ? owner : null;
        } else {
            // If a live player kills a mob, attempt to capture it based on its max health.
            if (!(event.getSource().getEntity() instanceof Player killer)) {
                return;
            }
            player = killer;
            // The chance of capture is 1 in (maxHealth + 1), with max health cut down to a whole
            // number. A 20-health mob is caught when nextInt(21) returns 0. A 0-health mob is
            // always caught, and the negative check keeps nextInt from getting a bound of 0 or
            // less.
            int maxHealth = (int) mob.getMaxHealth();
            if (maxHealth < 0 || mob.getRandom().nextInt(maxHealth + 1) != 0) {
                return;
            }
        }

        // A summon whose summoner is not a player, or cannot be resolved, dies normally here.
        if (player == null) {
            return;
        }

        // Stuff the captured entity into the first empty summoner orb in the player's inventory.
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            // Only the first orb with no captured entity is used; if none is found the loop ends,
            // and the mob dies normally.
            ItemStack stack = player.getInventory().getItem(i);
            if (stack.getItem() instanceof SummonerOrbItem && stack.get(SBRegistries.CAPTURED_ENTITY.get()) == null) {
                stack.set(SBRegistries.CAPTURED_ENTITY.get(), CapturedEntity.of(mob));
                player.getInventory().setItem(i, stack);

                if (summoned) {
                    mob.level().playSound(null, mob.getX(), mob.getY(), mob.getZ(),
                            SoundEvents.EVOKER_CAST_SPELL, SoundSource.NEUTRAL, 1.0F, 1.0F);
                }

                // Cancelling the death and then discarding removes the mob without it dying, so it
                // leaves no corpse.
                event.setCanceled(true);
                mob.discard();

                // The mob's last coordinates are still readable after discard, so the burst shows
                // where it vanished.
                if (mob.level() instanceof ServerLevel serverLevel) {
                    serverLevel.sendParticles(
                            ParticleTypes.ENCHANT,
                            mob.getX(),
                            mob.getY() + 0.5,
                            mob.getZ(),
                            50,
                            0.0, 0.0, 0.0,
                            0.0);
                }

                // The same message keys are used by the interaction path: "returned" for the
                // player's own summon and "captured" for a wild mob.
                player.displayClientMessage(Component.translatable(
                        summoned ? "message.soulbound_summoner.returned" : "message.soulbound_summoner.captured",
                        mob.getName()
                ), false);
                return;
            }
        }
    }

    private static void onEntityInteract(PlayerInteractEvent.EntityInteract event) {
        // The interact event fires once per hand, so handling only the main hand keeps one click
        // from toggling twice.
        if (event.getHand() != InteractionHand.MAIN_HAND) {
            return;
        }
        if (!(event.getTarget() instanceof Mob mob) || mob.level().isClientSide()) {
            return;
        }

        Player player = event.getEntity();
        boolean summoned = SummonableApi.isSummoned(mob);
        SummonableData data = SummonableApi.get(mob);

        // Shift-right-click by the owner toggles follow state and resyncs clients.
        if (summoned && data.getSummoner(mob) == player && player.isShiftKeyDown()) {
            // Flips the stored state first; the goals, the packet and the message below all read
            // the new value.
            data.setFollowing(!data.isFollowing());

            if (mob.level() instanceof ServerLevel serverLevel) {
                serverLevel.sendParticles(
                        ParticleTypes.NOTE,
                        mob.getX(),
                        mob.getY() + 0.5,
                        mob.getZ(),
                        15,
                        0.0, 0.0, 0.0,
                        0.0);
            }

            // Following restores the full goal set. Sitting strips the target and follow goals,
            // and the tick handler then keeps the mob still.
            if (data.isFollowing()) {
                refreshEntityAI(mob, true);
            } else {
                mob.targetSelector.removeAllGoals(goal -> true);
                mob.goalSelector.removeAllGoals(goal -> goal instanceof SummonFollowOwnerGoal);
            }

            // Every tracking client, not just the owner, gets the new follow state so all client
            // copies stay in step.
            PacketDistributor.sendToPlayersTrackingEntity(mob,
                    new SummonablePayload(mob.getId(), data.getSummonerId(), data.isFollowing(), data.getTimeLimit()));

            player.displayClientMessage(Component.translatable(
                    data.isFollowing() ? "message.soulbound_summoner.following" : "message.soulbound_summoner.sitting",
                    mob.getName()
            ), false);

            // Cancelling with SUCCESS stops any other interaction for this click, such as the
            // mob's own right-click behaviour.
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.SUCCESS);
            return;
        }

        // Plain right-click with a summoner orb: the owner (or a creative player, for unowned mobs) captures it.
        ItemStack stack = event.getItemStack();
        // The orb must be empty and the mob not blacklisted. Either the player owns the summon, or
        // the mob is unowned and the player is in creative mode (instabuild).
        if (stack.getItem() instanceof SummonerOrbItem
                && stack.get(SBRegistries.CAPTURED_ENTITY.get()) == null
                && !SBConfig.isBlacklisted(mob)
                && ((summoned && data.getSummoner(mob) == player)
                    || (!summoned && player.getAbilities().instabuild))) {
            stack.set(SBRegistries.CAPTURED_ENTITY.get(), CapturedEntity.of(mob));
            // Discarding instead of killing skips the death event, so the death-capture handler
            // cannot also store this mob in a second orb.
            mob.discard();

            player.displayClientMessage(Component.translatable(
                    summoned ? "message.soulbound_summoner.returned" : "message.soulbound_summoner.captured",
                    mob.getName()
            ), false);

            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.SUCCESS);
        }
    }
}
