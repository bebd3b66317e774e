/*
 * Plain stand-in of Minecraft's ChatFormatting for the stand-in host: the sixteen colours and the
 * format codes, each with its section-sign code character.
 */
package net.minecraft;

public enum ChatFormatting {
    BLACK("black", '0'),
    DARK_BLUE("dark_blue", '1'),
    DARK_GREEN("dark_green", '2'),
    DARK_AQUA("dark_aqua", '3'),
    DARK_RED("dark_red", '4'),
    DARK_PURPLE("dark_purple", '5'),
    GOLD("gold", '6'),
    GRAY("gray", '7'),
    DARK_GRAY("dark_gray", '8'),
    BLUE("blue", '9'),
    GREEN("green", 'a'),
    AQUA("aqua", 'b'),
    RED("red", 'c'),
    LIGHT_PURPLE("light_purple", 'd'),
    YELLOW("yellow", 'e'),
    WHITE("white", 'f'),
    OBFUSCATED("obfuscated", 'k'),
    BOLD("bold", 'l'),
    STRIKETHROUGH("strikethrough", 'm'),
    UNDERLINE("underline", 'n'),
    ITALIC("italic", 'o'),
    RESET("reset", 'r');

    private final String name;
    private final String toString;

    ChatFormatting(String name, char code) {
        this.name = name;
        this.toString = "\u00a7" + code;
    }

    /** getName */
    public String m_126666_() {
        return name;
    }

    /** getByName */
    public static ChatFormatting m_126657_(String name) {
        if (name == null) {
            return null;
        }
        for (ChatFormatting f : values()) {
            // The lookup only lowercases the name and compares it with the name as written, so
            // "darkblue" or "dark blue" gives null in this stub; Minecraft drops every non-letter
            // on both sides first and finds DARK_BLUE.
            if (f.name.equals(name.toLowerCase(java.util.Locale.ROOT))) {
                return f;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return toString;
    }
}
