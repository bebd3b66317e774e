/*
 * Plain stand-in of Minecraft's Holder for the stand-in host: a reference to a registered value.
 */
package net.minecraft.core;

public interface Holder<T> {
    /** value */
    T m_203334_();

    /** Holder.Reference: a holder bound to its value. */
    class Reference<T> implements Holder<T> {
        private final T value;

        public Reference(T value) {
            this.value = value;
        }

        @Override
        public T m_203334_() {
            return value;
        }

        @Override
        public String toString() {
            return "Reference{" + value + "}";
        }
    }
}
