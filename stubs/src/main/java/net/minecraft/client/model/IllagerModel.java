// Stand-in for Minecraft's IllagerModel: the illager body baked from a model part.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.Mob;

public class IllagerModel<T extends Mob> extends EntityModel<T> {
    public IllagerModel(ModelPart root) { }
}
