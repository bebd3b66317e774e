package com.galdarel.modules.sanctions;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Lectura y formato de duraciones escritas por el staff ("30m", "2h", "7d", "1d12h").
 * <p>
 * Unidades: s (segundos), m (minutos), h (horas), d (dias). "permanente" lo resuelve quien llama:
 * las sanciones lo guardan como -1 y las carceles como 0.
 */
public final class DurationUtil {

    /** Valor de una duracion que no se entiende (o que suma cero). Ambos convenios la rechazan. */
    private static final long INVALID = -2L;

    private static final Pattern GROUP = Pattern.compile("\\s*(\\d+)\\s*([smhd])");

    private DurationUtil() {
    }

    /**
     * Convierte texto como "30m", "2h", "7d" o "1d12h" en milisegundos.
     *
     * @return los milisegundos, o {@link #INVALID} si el texto no se entiende o suma cero
     */
    public static long parseToMillis(String raw) {
        if (raw == null) return INVALID;
        String text = raw.trim().toLowerCase(Locale.ROOT);
        if (text.isEmpty()) return INVALID;
        Matcher matcher = GROUP.matcher(text);
        long total = 0;
        int end = 0;
        while (end < text.length()) {
            if (!matcher.find(end) || matcher.start() != end) return INVALID;
            long amount;
            try {
                amount = Long.parseLong(matcher.group(1));
            } catch (NumberFormatException ex) {
                return INVALID;
            }
            long unit = switch (matcher.group(2)) {
                case "s" -> 1000L;
                case "m" -> 60_000L;
                case "h" -> 3_600_000L;
                default -> 86_400_000L;
            };
            try {
                total = Math.addExact(total, Math.multiplyExact(amount, unit));
            } catch (ArithmeticException ex) {
                return INVALID;
            }
            end = matcher.end();
        }
        return total > 0 ? total : INVALID;
    }

    /** Formatea milisegundos con las dos unidades mayores, p. ej. "7d 3h", "2h 5m" o "45s". */
    public static String format(long millis) {
        long seconds = Math.max(0, millis / 1000);
        long[] values = {seconds / 86_400, seconds / 3_600 % 24, seconds / 60 % 60, seconds % 60};
        String[] units = {"d", "h", "m", "s"};
        StringBuilder sb = new StringBuilder();
        int shown = 0;
        for (int i = 0; i < values.length && shown < 2; i++) {
            if (values[i] == 0) {
                if (shown > 0) break;
                continue;
            }
            if (shown > 0) sb.append(' ');
            sb.append(values[i]).append(units[i]);
            shown++;
        }
        return shown == 0 ? "0s" : sb.toString();
    }
}
