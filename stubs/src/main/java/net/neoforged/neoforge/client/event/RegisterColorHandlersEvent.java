// Stand-in for NeoForge's RegisterColorHandlersEvent: item tints.
package net.neoforged.neoforge.client.event;

import java.util.Map;

import net.minecraft.client.color.item.ItemColor;
import net.minecraft.world.level.ItemLike;
import net.neoforged.bus.api.Event;

public abstract class RegisterColorHandlersEvent extends Event {
    public static class Item extends RegisterColorHandlersEvent {
        private final Map<net.minecraft.world.item.Item, ItemColor> itemColors;
        public Item(Map<net.minecraft.world.item.Item, ItemColor> itemColors) { this.itemColors = itemColors; }
        public void register(ItemColor color, ItemLike... items) { for (ItemLike item : items) itemColors.put(item.asItem(), color); }
    }
}
