package com.galdarel.modules.anticheat;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.FormatStyle;
import java.util.Locale;
import java.util.UUID;

/**
 * Alerta generada por una comprobacion del anti-cheat.
 */
public record CheatAlert(UUID uuid, String playerName, CheckType type, String detail, long time) {

    /** Tipos de comprobacion; el orden es el del ciclo del filtro de la pantalla. */
    public enum CheckType {
        SPEED("Speed"),
        FLY("Fly"),
        REACH("Reach"),
        ATTACK_RATE("Cadencia de golpes"),
        XRAY("X-Ray");

        private final String displayName;

        CheckType(String displayName) {
            this.displayName = displayName;
        }

        public String displayName() {
            return displayName;
        }
    }

    /** Hora de la alerta en formato corto. */
    public String timeDisplay() {
        DateTimeFormatter formatter =
                DateTimeFormatter.ofLocalizedDateTime(FormatStyle.SHORT)
                        .withLocale(Locale.forLanguageTag("es"));
        return formatter.format(LocalDateTime.ofInstant(
                Instant.ofEpochMilli(time), ZoneId.systemDefault()));
    }
}
