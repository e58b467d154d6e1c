// Stand-in for Minecraft's RandomSource: the random numbers the mod draws, all from nextInt.
package net.minecraft.util;

import java.util.Random;

@FunctionalInterface
public interface RandomSource {
    int nextInt(int bound);

    default float nextFloat() { return nextInt(1 << 24) / (float) (1 << 24); }
    default double nextDouble() { return nextInt(1 << 30) / (double) (1 << 30); }
    static RandomSource create() { return new Random()::nextInt; }
}
