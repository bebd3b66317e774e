/*
 * Plain stand-in of Minecraft's ObjectiveCriteria for the stand-in host: the dummy criterion and
 * the render types of an objective.
 */
package net.minecraft.world.scores.criteria;

public class ObjectiveCriteria {
    /** DUMMY */
    public static final ObjectiveCriteria f_83588_ = new ObjectiveCriteria("dummy");

    private final String name;

    private ObjectiveCriteria(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }

    /** ObjectiveCriteria.RenderType */
    public enum RenderType {
        INTEGER,
        HEARTS
    }
}
