/*
 * Builds game server console command strings: tellraw chat messages, title and subtitle displays
 * with JSON text components, and op and deop. Each static method works on its own with no shared
 * state. Text and color values pass through escape before being put into JSON, and a null or blank
 * target falls back to the @a selector.
 */
package com.galdarel.util;

import java.util.ArrayList;
import java.util.List;

public final class CommandBuilder {

    private CommandBuilder() {}

    // Escapes backslashes and double quotes for use inside a JSON string literal.
    private static String escape(String s) {
        // Backslashes are replaced first; if quotes went first, the backslash added before each
        // quote would be doubled again. Example: a"b becomes a\"b.
        return s.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    public static String tellraw(String target, String text, String color, boolean bold, boolean italic, boolean underline) {
        StringBuilder json = new StringBuilder();
        json.append("{\"text\":\"").append(escape(text)).append("\"");
        // A null, blank or "default" color in any letter case leaves out the color key entirely.
        if (color != null && !color.isBlank() && !color.equalsIgnoreCase("default")) {
            json.append(",\"color\":\"").append(escape(color)).append("\"");
        }
        if (bold) json.append(",\"bold\":true");
        if (italic) json.append(",\"italic\":true");
        // The JSON key written is "underlined" even though the parameter is named underline.
        if (underline) json.append(",\"underlined\":true");
        json.append("}");
        // The target is inserted as given, without escaping.
        String t = (target == null || target.isBlank()) ? "@a" : target;
        return "tellraw " + t + " " + json;
    }

    /**
     * Returns up to three commands in a fixed order (times, title, subtitle), or an empty list
     * when none apply.
     */
    public static List<String> title(String target, String titleText, String subtitleText, String titleColor, String subtitleColor, Integer fadeIn, Integer stay, Integer fadeOut) {
        List<String> commands = new ArrayList<>();
        String t = (target == null || target.isBlank()) ? "@a" : target;

        // The times command is added only when all three durations are non-null; a single null
        // skips it.
        if (fadeIn != null && stay != null && fadeOut != null) {
            commands.add("title " + t + " times " + fadeIn + " " + stay + " " + fadeOut);
        }

        if (titleText != null && !titleText.isBlank()) {
            StringBuilder json = new StringBuilder();
            json.append("{\"text\":\"").append(escape(titleText)).append("\"");
            if (titleColor != null && !titleColor.isBlank() && !titleColor.equalsIgnoreCase("default")) {
                json.append(",\"color\":\"").append(escape(titleColor)).append("\"");
            }
            json.append("}");
            commands.add("title " + t + " title " + json);
        }

        // The subtitle is checked separately from the title, so the list can hold a subtitle
        // command with no title command.
        if (subtitleText != null && !subtitleText.isBlank()) {
            StringBuilder json = new StringBuilder();
            json.append("{\"text\":\"").append(escape(subtitleText)).append("\"");
            if (subtitleColor != null && !subtitleColor.isBlank() && !subtitleColor.equalsIgnoreCase("default")) {
                json.append(",\"color\":\"").append(escape(subtitleColor)).append("\"");
            }
            json.append("}");
            commands.add("title " + t + " subtitle " + json);
        }

        return commands;
    }

    public static String op(String username) {
        // The username is joined unchecked, so null produces "op null".
        return "op " + username;
    }

    public static String deop(String username) {
        return "deop " + username;
    }
}
