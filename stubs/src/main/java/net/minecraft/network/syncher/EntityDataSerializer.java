// Stand-in for Minecraft's EntityDataSerializer: the kind of a synched data value.
package net.minecraft.network.syncher;

public final class EntityDataSerializer<T> {
}
