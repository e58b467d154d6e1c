// Stand-in for Mojang's PoseStack: the render transform; the stand-in keeps none.
package com.mojang.blaze3d.vertex;

public class PoseStack {
}
