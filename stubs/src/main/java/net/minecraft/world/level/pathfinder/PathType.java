// Stand-in for Minecraft's PathType: a terrain kind with its default pathfinding malus.
package net.minecraft.world.level.pathfinder;

public enum PathType {
    WATER(8.0F);
    private final float malus;
    PathType(float malus) { this.malus = malus; }
    public float getMalus() { return malus; }
}
