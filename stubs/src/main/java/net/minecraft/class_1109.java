/*
 * Plain stand-in of Minecraft's PositionedSoundInstance (intermediary class_1109) for the stand-in
 * host (not the real game): a sound, its pitch and volume.
 */
package net.minecraft;

public class class_1109 {
    private final class_3414 sound;
    private final float volume;
    private final float pitch;

    private class_1109(class_3414 sound, float volume, float pitch) {
        this.sound = sound;
        this.volume = volume;
        this.pitch = pitch;
    }

    /** master(sound, pitch) */
    public static class_1109 method_4758(class_3414 sound, float pitch) {
        return new class_1109(sound, 0.25F, pitch);
    }

    /** master(sound, pitch, volume) */
    public static class_1109 method_4757(class_3414 sound, float pitch, float volume) {
        return new class_1109(sound, volume, pitch);
    }
}
