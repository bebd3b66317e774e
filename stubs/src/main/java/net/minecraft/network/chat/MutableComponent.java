/*
 * Plain stand-in of Minecraft's MutableComponent for the stand-in host: a literal text with a
 * style and appended siblings.
 */
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private final String text;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.f_131099_;

    MutableComponent(String text) {
        this.text = text == null ? "" : text;
    }

    /** The literal text of this component alone (its contents, without the siblings). */
    String text() {
        return text;
    }

    @Override
    public Style m_7383_() {
        return style;
    }

    @Override
    public List<Component> m_7360_() {
        return siblings;
    }

    /** setStyle */
    public MutableComponent m_6270_(Style style) {
        this.style = style == null ? Style.f_131099_ : style;
        return this;
    }

    /** append */
    public MutableComponent m_7220_(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    /** withStyle(ChatFormatting) */
    public MutableComponent m_130940_(ChatFormatting format) {
        this.style = style.m_131157_(format);
        return this;
    }

    /** withStyle(ChatFormatting...) */
    public MutableComponent m_130944_(ChatFormatting... formats) {
        this.style = style.m_131152_(formats);
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof MutableComponent c)) {
            return false;
        }
        return text.equals(c.text) && style.equals(c.style) && siblings.equals(c.siblings);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(text, style, siblings);
    }

    @Override
    public String toString() {
        return "literal{" + text + "}[style=" + style + ", siblings=" + siblings + "]";
    }
}
