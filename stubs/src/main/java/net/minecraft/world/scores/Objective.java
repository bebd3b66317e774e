/*
 * Plain stand-in of Minecraft's Objective for the stand-in host: a named objective of a scoreboard.
 */
package net.minecraft.world.scores;

import net.minecraft.network.chat.Component;
import net.minecraft.world.scores.criteria.ObjectiveCriteria;

public class Objective {
    private final String name;
    private final Component displayName;

    public Objective(Scoreboard scoreboard, String name, ObjectiveCriteria criteria, Component displayName,
                     ObjectiveCriteria.RenderType renderType) {
        this.name = name;
        this.displayName = displayName;
    }

    /** getName */
    public String m_83320_() {
        return name;
    }

    /** getDisplayName */
    public Component m_83322_() {
        return displayName;
    }
}
