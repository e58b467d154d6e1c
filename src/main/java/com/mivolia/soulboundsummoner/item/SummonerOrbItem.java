/*
 * Spawns a captured mob from an orb item stack as a summon owned by the player who used it. useOn
 * rebuilds the mob from the stored CapturedEntity, places it on the clicked face, marks it
 * summoned with a time limit, then empties the orb and damages it. Type 1 is the enhanced orb: it
 * glows, adds two tooltip lines, has no time limit and takes 2 damage per use instead of 8.
 */
package com.mivolia.soulboundsummoner.item;

import com.mivolia.soulboundsummoner.core.SBRegistries;
import com.mivolia.soulboundsummoner.summon.SummonableApi;
import com.mivolia.soulboundsummoner.summon.SummonableData;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

public class SummonerOrbItem extends Item {
    private final int type;

    public SummonerOrbItem(int type, Item.Properties properties) {
        super(properties);
        this.type = type;
    }

    @Override
    public boolean isValidRepairItem(ItemStack toRepair, ItemStack repair) {
        // Ender pearls are the material that repairs the orb.
        return repair.is(Items.ENDER_PEARL);
    }

    @Override
    public boolean isFoil(ItemStack stack) {
        return type == 1;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        if (type == 1) {
            tooltip.add(Component.translatable("item.soulbound_summoner.orb.enhanced.durability").withStyle(ChatFormatting.DARK_BLUE));
            tooltip.add(Component.translatable("item.soulbound_summoner.orb.enhanced.time").withStyle(ChatFormatting.DARK_BLUE));
        }

        // Without a stored capture the tooltip shows only the empty line, after any enhanced
        // lines.
        CapturedEntity captured = stack.get(SBRegistries.CAPTURED_ENTITY.get());
        if (captured != null) {
            tooltip.add(Component.translatable("item.soulbound_summoner.orb.name", captured.name()));
            tooltip.add(Component.translatable("item.soulbound_summoner.orb.type", captured.typeId().toString()));
        }
        else {
            tooltip.add(Component.translatable("item.soulbound_summoner.orb.empty"));
        }
    }

    @Override
    public InteractionResult useOn(UseOnContext ctx) {
        Level level = ctx.getLevel();
        Player player = ctx.getPlayer();
        ItemStack stack = ctx.getItemInHand();
        CapturedEntity captured = stack.get(SBRegistries.CAPTURED_ENTITY.get());
        // Nothing happens without a player or a stored capture; the client then reports success
        // without spawning, and the server does the work.
        if (player == null || captured == null) return InteractionResult.PASS;
        if (level.isClientSide) return InteractionResult.SUCCESS;

        // If the data does not build a Mob, the capture is kept, the orb is not damaged and
        // SUCCESS is still returned.
        Entity created = EntityType.create(captured.data(), level).orElse(null);
        if (created instanceof Mob mob) {
            // The mob appears in the block next to the clicked face, centred on x and z, and
            // turned the way the player faces.
            BlockPos spawnPos = ctx.getClickedPos().relative(ctx.getClickedFace());
            mob.moveTo(spawnPos.getX() + 0.5D, spawnPos.getY(), spawnPos.getZ() + 0.5D, player.getYRot(), player.getXRot());
            mob.setYHeadRot(player.getYHeadRot());
            // The owner prefix added here is what CapturedEntity.of strips off again when the mob
            // is captured later.
            mob.setCustomName(Component.literal(player.getName().getString() + "'s " + captured.name()));
            mob.setPersistenceRequired();

            SummonableData data = SummonableApi.get(mob);
            // Type 1 gets -1, and any other type gets 20 * 100 = 2000.
            data.setTimeLimit(type == 1 ? -1 : 20 * 100);
            SummonableApi.markSummoned(mob, player);

            level.addFreshEntity(mob);
            level.playSound(null, mob.getX(), mob.getY(), mob.getZ(), SoundEvents.EVOKER_CAST_SPELL, SoundSource.NEUTRAL, 1.0f, 1.0f);

            if (level instanceof ServerLevel serverLevel) {
                serverLevel.sendParticles(ParticleTypes.ENCHANT, spawnPos.getX() + 0.5D, spawnPos.getY() + 0.5D, spawnPos.getZ() + 0.5D, 50, 0D, 0D, 0D, 0D);
            }
            // Removing the component empties the orb, so the same capture cannot be spawned twice.
            stack.remove(SBRegistries.CAPTURED_ENTITY.get());
            stack.hurtAndBreak(type == 1 ? 2 : 8, player, EquipmentSlot.MAINHAND);
        }
        return InteractionResult.SUCCESS;
    }
}
