// Stand-in for Minecraft's Player: inventory, abilities, entity interaction, attack and chat.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

public abstract class Player extends LivingEntity {
    private static final int OFFHAND_SLOT = 36;
    private final Inventory inventory = new Inventory();
    private final Abilities abilities = new Abilities();
    private final String name;

    protected Player(Level level, String name) {
        super(EntityType.PLAYER, level);
        this.name = name;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return createLivingAttributes().add(Attributes.ATTACK_DAMAGE, 1.0).add(Attributes.MOVEMENT_SPEED, 0.1);
    }

    public Inventory getInventory() { return inventory; }
    public Abilities getAbilities() { return abilities; }

    @Override
    public Component getName() { return Component.literal(name); }

    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        // Armour slots give EMPTY and are not stored, and the offhand sits at index 36 of a
        // 37-slot inventory; vanilla's inventory also holds four armour slots and keeps the
        // offhand at index 40.
        return switch (slot) {
            case MAINHAND -> inventory.getSelected();
            case OFFHAND -> inventory.getItem(OFFHAND_SLOT);
            default -> ItemStack.EMPTY;
        };
    }

    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        if (slot == EquipmentSlot.MAINHAND) inventory.setItem(inventory.selected, stack);
        if (slot == EquipmentSlot.OFFHAND) inventory.setItem(OFFHAND_SLOT, stack);
    }

    public InteractionResult interactOn(Entity entity, InteractionHand hand) {
        PlayerInteractEvent.EntityInteract event = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(this, hand, entity));
        return event.isCanceled() ? event.getCancellationResult() : entity.interact(this, hand);
    }

    /**
     * Vanilla attack also applies cooldown, critical hits, knockback and enchantments; this stub
     * deals only the plain attack-damage attribute.
     */
    public void attack(Entity target) { target.hurt(new DamageSource(this), (float) getAttributeValue(Attributes.ATTACK_DAMAGE)); }
    public abstract void displayClientMessage(Component message, boolean actionBar);

    public static class Abilities {
        public boolean instabuild;
    }

    public static class Inventory {
        private final List<ItemStack> items = new ArrayList<>(Collections.nCopies(OFFHAND_SLOT + 1, ItemStack.EMPTY));
        public int selected;
        public int getContainerSize() { return items.size(); }
        public ItemStack getItem(int slot) { return items.get(slot); }
        public void setItem(int slot, ItemStack stack) { items.set(slot, stack); }
        public ItemStack getSelected() { return items.get(selected); }
    }
}
