// Stand-in for Minecraft's ChatFormatting: the text style the mod uses.
package net.minecraft;

public enum ChatFormatting {
    DARK_BLUE
}
