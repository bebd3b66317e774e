package com.galdarel.config;

import com.galdarel.AdminPanelMod;

import java.io.BufferedReader;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import net.minecraft.network.chat.Component;

/**
 * Configuración editable por los administradores sin recompilar el mod.
 *
 * <p>Archivo: {@code config/adminpanel/config.properties}. Se crea solo la
 * primera vez con valores por defecto y descripciones en español. Las cadenas
 * admiten colores con el código {@code &} (p.ej. {@code &c} rojo, {@code &l}
 * negrita). Borra el archivo y reinicia el servidor para regenerarlo.
 */
public final class AdminPanelConfig {

    private static final Path FILE = Path.of("config", "adminpanel", "config.properties");
    private static final Properties PROPS = new Properties();

    private static boolean loaded = false;

    private AdminPanelConfig() {}

    /** Carga (o crea) el archivo. */
    public static synchronized void load() {
        loaded = true;
        PROPS.clear();
        try {
            Files.createDirectories(FILE.getParent());
            if (!Files.exists(FILE)) {
                Files.writeString(FILE, defaultTemplate(), StandardCharsets.UTF_8);
                AdminPanelMod.LOGGER.info("[AdminPanel] config.properties generado con valores por defecto.");
            }
            try (BufferedReader reader = Files.newBufferedReader(FILE, StandardCharsets.UTF_8)) {
                PROPS.load(reader);
            }
        } catch (IOException e) {
            AdminPanelMod.LOGGER.error("[AdminPanel] No se pudo cargar config.properties; se usan valores por defecto", e);
        }
        refreshHotCache();
    }

    /** Recarga desde disco tras editar el archivo a mano en caliente. */
    public static synchronized void reload() {
        load();
    }

    /** Carga el archivo la primera vez que se consulta un valor. */
    private static void ensureLoaded() {
        if (!loaded) {
            load();
        }
    }

    // =====================================================================
    //  Cache de valores consultados por tick (anti-cheat). Se lee de un
    //  campo volatile que se refresca solo al (re)cargar la config.
    // =====================================================================

    private static volatile boolean cachedAnticheatEnabled = true;

    private static void refreshHotCache() {
        cachedAnticheatEnabled = getBoolean("anticheat.enabled", true);
    }

    // --- Accesores tipados (la clave no existente devuelve el valor por defecto) ---

    public static String getString(String key, String def) {
        ensureLoaded();
        String v = PROPS.getProperty(key);
        return v == null ? def : v;
    }

    public static int getInt(String key, int def) {
        ensureLoaded();
        try {
            String v = PROPS.getProperty(key);
            return v == null ? def : Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static double getDouble(String key, double def) {
        ensureLoaded();
        try {
            String v = PROPS.getProperty(key);
            return v == null ? def : Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static boolean getBoolean(String key, boolean def) {
        ensureLoaded();
        String v = PROPS.getProperty(key);
        return v == null ? def : Boolean.parseBoolean(v.trim());
    }

    /** Convierte una cadena configurable (&amp;=color) en un Component. */
    public static Component text(String raw) {
        return Component.m_237113_((raw == null ? "" : raw).replace('&', '§'));
    }

    // --- Atajos con tipo para las claves más usadas ---

    public static int jailDefaultSize() {
        int size = getInt("jail.default-size", -1);
        if (size > 0) {
            return size;
        }
        // Compatibilidad: el antiguo "jail.default-radius" (radio en bloques) se
        // traduce a su lado equivalente.
        double legacyRadius = getDouble("jail.default-radius", -1);
        if (legacyRadius > 0) {
            return (int) Math.round(legacyRadius * 2);
        }
        return 5;
    }

    public static int autoBroadcastDefaultInterval() {
        return getInt("autobroadcast.default-interval-seconds", 300);
    }

    public static int autoBroadcastMinInterval() {
        return getInt("autobroadcast.min-interval-seconds", 5);
    }

    public static int autoBroadcastMaxInterval() {
        return getInt("autobroadcast.max-interval-seconds", 3600);
    }

    public static String banKickMessage() {
        return getString("bans.kick-message",
                "&c&lEstas baneado de este servidor.\\n&7Motivo: &f{reason}\\n&7Duracion: &f{duration}\\n&7Baneado por: &f{staff}");
    }

    public static String ipBanKickMessage() {
        return getString("bans.ip-kick-message",
                "&c&lTu IP esta bloqueada en este servidor.\\n&7Motivo: &f{reason}");
    }

    /** Motivo por defecto al banear sin indicar uno. */
    public static String banDefaultReason() {
        return getString("bans.default-reason", "Incumplir las normas");
    }

    /** Bloquear también la IP del jugador al banearlo (si está conectado). */
    public static boolean banAlsoBansIp() {
        return getBoolean("bans.also-ban-ip", false);
    }

    /** Anunciar en el chat global cuando se banea a alguien. */
    public static boolean banAnnounce() {
        return getBoolean("bans.announce", true);
    }

    // --- Whitelist ---

    /** Los OPs entran aunque no estén en la whitelist (para no quedarse fuera). */
    public static boolean whitelistExemptOps() {
        return getBoolean("whitelist.exempt-ops", true);
    }

    /** Permiso que deja entrar sin estar en la whitelist. Vacío = desactivado. */
    public static String whitelistBypassPermission() {
        return getString("whitelist.bypass-permission", "adminpanel.whitelist.bypass");
    }

    /** Al activar la whitelist, expulsar a los conectados que no estén en ella. */
    public static boolean whitelistKickOnEnable() {
        return getBoolean("whitelist.kick-on-enable", true);
    }

    public static String whitelistKickMessage() {
        return getString("whitelist.kick-message",
                "&c&lNo estas en la whitelist de este servidor.\n&7Contacta con un administrador para que te agregue.");
    }

    public static String maintenanceKickMessage() {
        return getString("chat.maintenance-kick-message",
                "&6&lServidor en mantenimiento.\n&7Vuelve a intentarlo mas tarde.");
    }

    public static String chatMutedMessage() {
        return getString("chat.global-mute-message", "&cEl chat esta silenciado por el staff.");
    }

    public static String chatSlowmodeMessage() {
        return getString("chat.slowmode-message", "&7Modo lento: espera {seconds}s para volver a hablar.");
    }

    public static String chatClearedMessage() {
        return getString("chat.clear-message", "&8--- Chat limpiado por el staff ---");
    }

    /** Formato de chat por defecto (se aplica solo la primera vez, luego se edita en el panel). */
    public static String defaultChatFormat() {
        return getString("chatformat.default-chat-format", "{prefix}&r{namecolor}{name} &7» &r{message}");
    }

    /** Cabecera/pie de TAB por defecto (una sola vez). Soporta {online} {max} {tps} {ping} {pingcolor} {player}. */
    public static String defaultTabHeader() {
        return getString("chatformat.default-tab-header", "&b&l SERVIDOR \\n&7Conectados: &a{online}&7/&a{max}");
    }

    public static String defaultTabFooter() {
        return getString("chatformat.default-tab-footer", "&7TPS: &a{tps} &8| &7Ping: {pingcolor}{ping}ms");
    }

    public static boolean clearMobsSpareTamed() { return getBoolean("performance.clear-mobs-spare-tamed", true); }
    public static boolean clearMobsSpareNamed() { return getBoolean("performance.clear-mobs-spare-named", true); }
    public static boolean clearMobsSpareCobblemon() { return getBoolean("performance.clear-mobs-spare-cobblemon", true); }

    /** ¿Corren los chequeos por-tick del anti-cheat integrado? Si hay otro
     *  anticheat en el server, ponerlo a false baja el coste del bucle a casi 0. */
    public static boolean anticheatEnabled() {
        ensureLoaded();
        return cachedAnticheatEnabled;
    }

    /** Tipo de partícula del rastro de vuelo del staff. */
    public static String flyParticle() {
        return getString("fly.particle", "END_ROD");
    }

    // =====================================================================
    //  Plantilla por defecto (se escribe la primera vez, con descripciones)
    // =====================================================================

    private static String defaultTemplate() {
        return """
               # ============================================================
               #  AdminPanel - Configuracion
               # ------------------------------------------------------------
               #  Archivo editable por cualquier administrador (no requiere
               #  recompilar). Formato: clave=valor
               #  - Las cadenas admiten colores con '&' (ej. &c rojo, &l negrita).
               #  - Usa \\n para saltos de linea en los mensajes.
               #  - Borra este archivo y reinicia para regenerarlo al dia.
               # ============================================================

               # --- Carceles ---
               # Tamano por defecto de la zona al crear una carcel sin indicar
               # tamano. Es el LADO del cuadrado en bloques: 1 = 1x1, 5 = 5x5,
               # 10 = 10x10... (minimo 1, maximo 200).
               jail.default-size=5

               # --- Anuncios automaticos ---
               # Intervalo por defecto entre anuncios (segundos) y limites permitidos.
               autobroadcast.default-interval-seconds=300
               autobroadcast.min-interval-seconds=5
               autobroadcast.max-interval-seconds=3600

               # --- Baneos ---
               # Mensaje que ve un jugador baneado al intentar entrar.
               # Placeholders: {reason} {duration} {staff} {expires} {date}
               #   {duration} = tiempo que queda ("Permanente" si no caduca)
               #   {expires}  = fecha exacta de caducidad ("Nunca" si es permanente)
               #   {date}     = cuando se puso el ban
               bans.kick-message=&c&lEstas baneado de este servidor.\\n&7Motivo: &f{reason}\\n&7Duracion: &f{duration}\\n&7Baneado por: &f{staff}

               # Mensaje para una IP bloqueada. Placeholder: {reason}
               bans.ip-kick-message=&c&lTu IP esta bloqueada en este servidor.\\n&7Motivo: &f{reason}

               # Motivo aplicado cuando se banea sin escribir ninguno.
               bans.default-reason=Incumplir las normas

               # Al banear a alguien conectado, bloquear tambien su IP.
               # Cuidado: si varios jugadores comparten conexion (casa, instituto,
               # movil), los bloquea a todos.
               bans.also-ban-ip=false

               # Anunciar en el chat a todo el servidor cuando se banea a alguien.
               bans.announce=true

               # --- Whitelist ---
               # Quien puede entrar se gestiona en config/adminpanel/whitelist.properties
               # (ahi tambien se agregan jugadores por nombre). Aqui solo va el
               # comportamiento.

               # Los OP entran siempre, aunque no esten en la whitelist.
               # CUIDADO: si lo pones en false y no estas en la whitelist, te
               # quedas fuera de tu propio servidor.
               whitelist.exempt-ops=true

               # Permiso que deja entrar sin estar en la whitelist. Util con
               # LuckPerms para dejar pasar a un grupo sin darle OP.
               # Dejalo vacio para desactivar esta via.
               whitelist.bypass-permission=adminpanel.whitelist.bypass

               # Al ACTIVAR la whitelist, expulsar al momento a los conectados
               # que no esten en ella. Si es false, solo se bloquean conexiones
               # nuevas y los que ya estaban dentro siguen jugando.
               whitelist.kick-on-enable=true

               # Mensaje al rechazar a un jugador que no esta en la whitelist.
               whitelist.kick-message=&c&lNo estas en la whitelist de este servidor.\\n&7Contacta con un administrador para que te agregue.

               # --- Chat / Mantenimiento ---
               # Mensaje al expulsar/bloquear por modo mantenimiento.
               chat.maintenance-kick-message=&6&lServidor en mantenimiento.\\n&7Vuelve a intentarlo mas tarde.
               # Aviso cuando el chat global esta silenciado.
               chat.global-mute-message=&cEl chat esta silenciado por el staff.
               # Aviso de modo lento. {seconds} = segundos restantes.
               chat.slowmode-message=&7Modo lento: espera {seconds}s para volver a hablar.
               # Linea que se muestra tras limpiar el chat.
               chat.clear-message=&8--- Chat limpiado por el staff ---

               # --- Formato de chat / tablist (valores por defecto) ---
               # Solo se usan la PRIMERA vez (luego se editan desde el panel).
               # Placeholders chat: {prefix} {namecolor} {name} {message}
               chatformat.default-chat-format={prefix}{namecolor}{name} &7» &r{message}
               # Placeholders tab: {online} {max} {tps} {ping} {pingcolor}
               # {player} {rank}. Los mismos nombres valen en chat y scoreboard.
               # {ping} es el ping en ms de cada jugador; {pingcolor} lo colorea
               # solo (verde <100, amarillo <200, rojo por encima).
               # \\n = salto de linea.
               chatformat.default-tab-header=&b&l SERVIDOR \\n&7Conectados: &a{online}&7/&a{max}
               chatformat.default-tab-footer=&7TPS: &a{tps} &8| &7Ping: {pingcolor}{ping}ms

               # --- Rendimiento (limpieza de mobs) ---
               # Al limpiar mobs, respetar: mascotas domesticadas, mobs con nombre,
               # y Pokemon de Cobblemon.
               performance.clear-mobs-spare-tamed=true
               performance.clear-mobs-spare-named=true
               performance.clear-mobs-spare-cobblemon=true

               # --- Anti-cheat ---
               # Activa los chequeos por-tick del anti-cheat integrado (speed,
               # fly, reach, cadencia de golpes, x-ray). Ponlo en false si usas
               # otro anticheat: el coste por tick baja a casi cero.
               anticheat.enabled=true

               # --- Particulas de vuelo (fly) del staff ---
               # Tipo de particula del rastro de vuelo. Opciones:
               #   END_ROD (por defecto), CLOUD, FLAME, SOUL_FIRE_FLAME,
               #   HAPPY_VILLAGER, HEART, PORTAL, DRAGON_BREATH, ELECTRIC_SPARK,
               #   GLOW, FIREWORK, TOTEM, ENCHANT, CRIT, SNOWFLAKE, WAX_ON
               fly.particle=END_ROD
               """;
    }
}
