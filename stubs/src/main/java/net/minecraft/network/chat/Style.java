/*
 * Plain stand-in of Minecraft's Style for the stand-in host: a text colour and the bold, italic,
 * underlined, strikethrough and obfuscated flags (null = inherited from the parent).
 */
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public final class Style {
    /** EMPTY */
    public static final Style f_131099_ = new Style(null, null, null, null, null, null);

    private final ChatFormatting color;
    private final Boolean bold;
    private final Boolean italic;
    private final Boolean underlined;
    private final Boolean strikethrough;
    private final Boolean obfuscated;

    private Style(ChatFormatting color, Boolean bold, Boolean italic, Boolean underlined,
                  Boolean strikethrough, Boolean obfuscated) {
        this.color = color;
        this.bold = bold;
        this.italic = italic;
        this.underlined = underlined;
        this.strikethrough = strikethrough;
        this.obfuscated = obfuscated;
    }

    /** getColor (a colour format, or null) */
    public ChatFormatting m_131135_() {
        return color;
    }

    /** applyFormat: a colour replaces the colour, a format sets its flag, RESET clears everything. */
    public Style m_131157_(ChatFormatting format) {
        switch (format) {
            case OBFUSCATED:
                return new Style(color, bold, italic, underlined, strikethrough, true);
            case BOLD:
                return new Style(color, true, italic, underlined, strikethrough, obfuscated);
            case STRIKETHROUGH:
                return new Style(color, bold, italic, underlined, true, obfuscated);
            case UNDERLINE:
                return new Style(color, bold, italic, true, strikethrough, obfuscated);
            case ITALIC:
                return new Style(color, bold, true, underlined, strikethrough, obfuscated);
            case RESET:
                return f_131099_;
            default:
                return new Style(format, bold, italic, underlined, strikethrough, obfuscated);
        }
    }

    /** applyFormats */
    public Style m_131152_(ChatFormatting... formats) {
        Style style = this;
        for (ChatFormatting format : formats) {
            style = style.m_131157_(format);
        }
        return style;
    }

    /** The same flags, read from JSON (the serializer's reading side). */
    static Style of(ChatFormatting color, Boolean bold, Boolean italic, Boolean underlined,
                    Boolean strikethrough, Boolean obfuscated) {
        return new Style(color, bold, italic, underlined, strikethrough, obfuscated);
    }

    Boolean bold() {
        return bold;
    }

    Boolean italic() {
        return italic;
    }

    Boolean underlined() {
        return underlined;
    }

    Boolean strikethrough() {
        return strikethrough;
    }

    Boolean obfuscated() {
        return obfuscated;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Style s)) {
            return false;
        }
        return color == s.color && java.util.Objects.equals(bold, s.bold) && java.util.Objects.equals(italic, s.italic)
                && java.util.Objects.equals(underlined, s.underlined)
                && java.util.Objects.equals(strikethrough, s.strikethrough)
                && java.util.Objects.equals(obfuscated, s.obfuscated);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(color, bold, italic, underlined, strikethrough, obfuscated);
    }

    @Override
    public String toString() {
        return "Style{color=" + (color == null ? "null" : color.m_126666_()) + ", bold=" + bold + ", italic=" + italic
                + ", underlined=" + underlined + ", strikethrough=" + strikethrough + ", obfuscated=" + obfuscated + "}";
    }
}
