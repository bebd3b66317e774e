/*
 * Plain stand-in of Minecraft's DamageSource for the stand-in host: what killed or hurt an entity
 * (its message id) and the death message it gives.
 */
package net.minecraft.world.damagesource;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;

public class DamageSource {
    private final String msgId;

    DamageSource(String msgId) {
        this.msgId = msgId;
    }

    /** getMsgId */
    public String m_19385_() {
        return msgId;
    }

    /** getLocalizedDeathMessage: the game's English death message of a generic death ("Ana died"). */
    public Component m_6157_(LivingEntity victim) {
        return Component.m_237113_(victim.m_7755_().getString() + " died");
    }

    @Override
    public String toString() {
        return "DamageSource (" + msgId + ")";
    }
}
