// Stand-in for Minecraft's CreativeModeTab: only named by the keys of CreativeModeTabs.
package net.minecraft.world.item;

public final class CreativeModeTab {
}
