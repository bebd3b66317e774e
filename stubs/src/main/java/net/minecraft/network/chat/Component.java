/*
 * Plain stand-in of Minecraft's Component for the stand-in host: literal text with a style and
 * siblings, its plain string, and the JSON form item names and lore are stored in.
 */
package net.minecraft.network.chat;

import java.util.List;

import net.minecraft.ChatFormatting;

public interface Component {

    /** literal */
    static MutableComponent m_237113_(String text) {
        return new MutableComponent(text);
    }

    /** empty */
    static MutableComponent m_237119_() {
        return new MutableComponent("");
    }

    /** getStyle */
    Style m_7383_();

    /** getSiblings */
    List<Component> m_7360_();

    /** getString: the text of this component and its siblings, in order. */
    default String getString() {
        StringBuilder sb = new StringBuilder();
        if (this instanceof MutableComponent m) {
            sb.append(m.text());
        }
        for (Component sibling : m_7360_()) {
            sb.append(sibling.getString());
        }
        return sb.toString();
    }

    /** copy: a deep copy, with the same style and copies of the siblings. */
    default MutableComponent m_6881_() {
        MutableComponent copy = new MutableComponent(this instanceof MutableComponent m ? m.text() : getString());
        copy.m_6270_(m_7383_());
        for (Component sibling : m_7360_()) {
            copy.m_7220_(sibling.m_6881_());
        }
        return copy;
    }

    /** Component.Serializer: components to and from their JSON text. */
    class Serializer {
        private Serializer() {
        }

        /** toJson */
        public static String m_130703_(Component component) {
            StringBuilder sb = new StringBuilder();
            write(component, sb);
            return sb.toString();
        }

        /** fromJson (null for blank or unreadable text) */
        public static MutableComponent m_130701_(String json) {
            if (json == null || json.isBlank()) {
                return null;
            }
            try {
                ComponentJson.Reader reader = new ComponentJson.Reader(json);
                Object value = reader.value();
                return read(value);
            } catch (RuntimeException e) {
                return null;
            }
        }

        private static void write(Component component, StringBuilder sb) {
            sb.append("{\"text\":");
            ComponentJson.quote(component instanceof MutableComponent m ? m.text() : component.getString(), sb);
            Style style = component.m_7383_();
            if (style.m_131135_() != null) {
                sb.append(",\"color\":");
                ComponentJson.quote(style.m_131135_().m_126666_(), sb);
            }
            flag(sb, "bold", style.bold());
            flag(sb, "italic", style.italic());
            flag(sb, "underlined", style.underlined());
            flag(sb, "strikethrough", style.strikethrough());
            flag(sb, "obfuscated", style.obfuscated());
            if (!component.m_7360_().isEmpty()) {
                sb.append(",\"extra\":[");
                boolean first = true;
                for (Component sibling : component.m_7360_()) {
                    if (!first) {
                        sb.append(',');
                    }
                    first = false;
                    write(sibling, sb);
                }
                sb.append(']');
            }
            sb.append('}');
        }

        private static void flag(StringBuilder sb, String name, Boolean value) {
            if (value != null) {
                sb.append(",\"").append(name).append("\":").append(value);
            }
        }

        @SuppressWarnings("unchecked")
        private static MutableComponent read(Object value) {
            if (value instanceof String s) {
                return Component.m_237113_(s);
            }
            if (value instanceof List<?> list) {
                MutableComponent first = null;
                for (Object element : list) {
                    MutableComponent c = read(element);
                    if (first == null) {
                        first = c;
                    } else {
                        first.m_7220_(c);
                    }
                }
                return first == null ? Component.m_237119_() : first;
            }
            if (!(value instanceof java.util.Map<?, ?> map)) {
                throw new IllegalArgumentException("not a text component: " + value);
            }
            Object text = map.get("text");
            MutableComponent component = Component.m_237113_(text == null ? "" : String.valueOf(text));
            Object color = map.get("color");
            component.m_6270_(Style.of(color instanceof String c ? ChatFormatting.m_126657_(c) : null,
                    (Boolean) map.get("bold"), (Boolean) map.get("italic"), (Boolean) map.get("underlined"),
                    (Boolean) map.get("strikethrough"), (Boolean) map.get("obfuscated")));
            Object extra = map.get("extra");
            if (extra instanceof List<?> list) {
                for (Object element : list) {
                    component.m_7220_(read(element));
                }
            }
            return component;
        }
    }
}
