package com.mivolia.soulboundsummoner.crafting;

import com.mivolia.soulboundsummoner.core.SBRegistries;
import com.mivolia.soulboundsummoner.item.SummonerOrbItem;

import net.minecraft.core.HolderLookup;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CustomRecipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;

/**
 * An orb that holds a mob, alone in the grid, crafts into the same orb emptied.
 */
public class OrbResetRecipe extends CustomRecipe {

    public OrbResetRecipe(CraftingBookCategory category) {
        super(category);
    }

    @Override
    public boolean matches(CraftingInput input, Level level) {
        return !findOrb(input).isEmpty();
    }

    @Override
    public ItemStack assemble(CraftingInput input, HolderLookup.Provider registries) {
        // The copy keeps the orb's damage, so resetting does not repair it.
        ItemStack orb = findOrb(input).copy();
        orb.remove(SBRegistries.CAPTURED_ENTITY.get());
        return orb;
    }

    @Override
    public boolean canCraftInDimensions(int width, int height) {
        return width * height >= 1;
    }

    @Override
    public RecipeSerializer<?> getSerializer() {
        return SBRegistries.ORB_RESET.get();
    }

    /**
     * The one filled orb in the grid, or EMPTY when the grid holds anything else or more than one stack.
     */
    private static ItemStack findOrb(CraftingInput input) {
        ItemStack orb = ItemStack.EMPTY;
        for (int i = 0; i < input.size(); i++) {
            ItemStack stack = input.getItem(i);
            if (stack.isEmpty()) continue;
            if (!orb.isEmpty() || !(stack.getItem() instanceof SummonerOrbItem)
                    || stack.get(SBRegistries.CAPTURED_ENTITY.get()) == null) {
                return ItemStack.EMPTY;
            }
            orb = stack;
        }
        return orb;
    }
}
