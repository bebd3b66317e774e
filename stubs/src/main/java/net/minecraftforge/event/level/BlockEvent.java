/*
 * Plain stand-in of a Forge event for the stand-in host: the fields and getters the mod reads.
 */
package net.minecraftforge.event.level;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

public class BlockEvent extends Event {
    private final BlockState state;

    public BlockEvent(BlockState state) {
        this.state = state;
    }

    public BlockState getState() {
        return state;
    }

    @Cancelable
    public static class BreakEvent extends BlockEvent {
        private final Player player;

        public BreakEvent(BlockState state, Player player) {
            super(state);
            this.player = player;
        }

        public Player getPlayer() {
            return player;
        }
    }
}
