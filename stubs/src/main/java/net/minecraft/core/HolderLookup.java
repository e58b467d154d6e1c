// Stand-in for Minecraft's HolderLookup: only the registry-lookup provider that recipes are handed.
package net.minecraft.core;

public interface HolderLookup {
    interface Provider {
    }
}
