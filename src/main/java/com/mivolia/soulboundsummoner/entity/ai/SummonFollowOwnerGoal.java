/*
 * Moves a summoned, following mob toward its summoner, and teleports it next to the summoner when
 * no path can be found and it is 12 or more blocks away. canUse stores the summoner in a field
 * that canContinueToUse and tick read and stop clears, so the goal only runs after canUse
 * succeeds. start saves the mob's water pathfinding cost and sets it to zero, and stop restores
 * it.
 */
package com.mivolia.soulboundsummoner.entity.ai;

import com.mivolia.soulboundsummoner.summon.SummonableApi;
import com.mivolia.soulboundsummoner.summon.SummonableData;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.navigation.FlyingPathNavigation;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.pathfinder.PathType;

public class SummonFollowOwnerGoal extends Goal {
    private final Mob summon;
    private LivingEntity summoner;
    private final Level level;
    private final double followSpeed;
    private final PathNavigation summonPathfinder;
    /**
     * Ticks left until the path to the summoner is rebuilt; start sets it to 0 so the first tick
     * recalculates at once.
     */
    private int timeToRecalcPath;
    private final float stopDist;
    private final float startDist;
    private float oldWaterCost;

    public SummonFollowOwnerGoal(Mob summon, double followSpeed, float startDist, float stopDist) {
        this.summon = summon;
        this.level = summon.level();
        this.followSpeed = followSpeed;
        this.summonPathfinder = summon.getNavigation();
        this.startDist = startDist;
        this.stopDist = stopDist;
        this.setFlags(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));

        // Only ground and flying navigators are accepted; any other kind fails when the goal is
        // built rather than when it runs.
        if (!(summon.getNavigation() instanceof GroundPathNavigation) && !(summon.getNavigation() instanceof FlyingPathNavigation))
            throw new IllegalArgumentException("Unsupported mob type for SummonFollowOwnerGoal");
    }

    public boolean canUse() {
        SummonableData data = SummonableApi.get(this.summon);
        // Starts only for a summoned, following mob. It stays idle if the summoner is null or
        // spectating, if the summon has a target, or if the summon is within startDist.
        if (data.isSummoned() && data.isFollowing()) {
            LivingEntity summoner = data.getSummoner(this.summon);
            if (summoner == null) return false;
            else if (summoner instanceof Player player && player.isSpectator()) return false;
            else if (this.summon.getTarget() != null) return false;
            else if (this.summon.distanceToSqr(summoner) < startDist * startDist) return false;
            else {
                this.summoner = summoner;
                return true;
            }
        }
        else return false;
    }

    public boolean canContinueToUse() {
        // Distances are compared squared, so a stopDist of 2 is checked against 4. Following ends
        // when the path is done or the summon is within stopDist.
        return !this.summonPathfinder.isDone() && this.summon.distanceToSqr(summoner) > stopDist * stopDist;
    }

    public void start() {
        this.timeToRecalcPath = 0;
        this.oldWaterCost = this.summon.getPathfindingMalus(PathType.WATER);
        // A zero cost lets paths to the summoner go through water as if it were open ground.
        this.summon.setPathfindingMalus(PathType.WATER, 0.0F);
    }

    public void stop() {
        this.summoner = null;
        this.summonPathfinder.stop();
        this.summon.setPathfindingMalus(PathType.WATER, this.oldWaterCost);
    }

    public boolean requiresUpdateEveryTick() {
        // Makes tick run every game tick, so the countdown below is counted in ticks.
        return true;
    }

    public void tick() {
        this.summon.getLookControl().setLookAt(this.summoner, 10.0F, this.summon.getMaxHeadXRot());
        if (--this.timeToRecalcPath <= 0) {
            // The path is rebuilt toward the summoner's current position every 10 ticks.
            this.timeToRecalcPath = 10;
            if (!this.summonPathfinder.moveTo(this.summoner, this.followSpeed)) {
                // A teleport is tried only when moveTo finds no path, and never while the summon
                // is leashed or riding something.
                if (!this.summon.isLeashed() && !this.summon.isPassenger()) {
                    // 144 is 12 squared, so a summon closer than 12 blocks, or one with a target,
                    // keeps waiting for a path.
                    if (this.summon.getTarget() == null && !(this.summon.distanceToSqr(this.summoner) < 144.0D)) {
                        // x and z are the corner of a 5x5 square centred on the summoner's block
                        // column. y is the summoner's feet level.
                        int x = Mth.floor(this.summoner.getX()) - 2;
                        int z = Mth.floor(this.summoner.getZ()) - 2;
                        int y = Mth.floor(this.summoner.getBoundingBox().minY);

                        for (int dx = 0; dx <= 4; ++dx) {
                            for (int dz = 0; dz <= 4; ++dz) {
                                // Only the 16 edge cells of the 5x5 square are tried, never the
                                // inner 3x3; cells are scanned from the corner with dz inside dx,
                                // and the first cell that fits wins.
                                if ((dx < 1 || dz < 1 || dx > 3 || dz > 3) && this.isTeleportFriendlyBlock(x, z, y, dx, dz)) {
                                    this.summon.moveTo((x + dx) + 0.5F, y, (z + dz) + 0.5F, this.summon.getYRot(), this.summon.getXRot());
                                    this.summonPathfinder.stop();
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * A cell fits when the block below feet level has a sturdy top face and the blocks at feet and
     * head height are empty; with y 64 that checks y 63, 64 and 65.
     */
    protected boolean isTeleportFriendlyBlock(int x, int z, int y, int offsetX, int offsetZ) {
        BlockPos pos = new BlockPos(x + offsetX, y - 1, z + offsetZ);
        BlockState state = this.level.getBlockState(pos);
        return state.isFaceSturdy(this.level, pos, Direction.UP) && this.level.isEmptyBlock(pos.above()) && this.level.isEmptyBlock(pos.above(2));
    }
}
