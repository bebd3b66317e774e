/*
 * Watches server events for signs of cheating and only records alerts. tickMovement drives the
 * speed and fly checks, onAttack the reach and attack-rate checks, and onBlockBreak the xray ratio
 * checks. Every check reports through raiseAlert, which applies a 15 second cooldown per player
 * and check type, keeps the newest 100 alerts and hands each one to the listener set by
 * setAlertListener. Per-player state lives in static UUID-keyed maps that the hooks create lazily
 * and onPlayerDisconnect removes. Each hook returns at once when
 * AdminPanelConfig.anticheatEnabled() is false, leaving existing state untouched.
 */
package com.galdarel.modules.anticheat;

import com.galdarel.config.AdminPanelConfig;
import com.galdarel.modules.players.FreezeManager;
import com.galdarel.modules.troll.TrollManager;
import com.galdarel.modules.utilities.StaffStateManager;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Anticheat ligero y propio: heuristicas sobre eventos del servidor.
 * No bloquea nada, solo genera alertas hacia el listener registrado.
 *
 * Las comprobaciones de movimiento y xray ignoran a:
 *   - jugadores congelados,
 *   - jugadores con staff speed o algun troll activo,
 *   - jugadores en modo creativo/espectador o con vuelo de vanilla,
 *   - jugadores con Elytra desplegada o montados,
 *   - jugadores bajo un efecto de pocion que altera el movimiento.
 *
 * Las comprobaciones de movimiento promedian el desplazamiento sobre una
 * ventana deslizante de muestras, para no disparar falsos positivos por
 * jitter o latencia puntual.
 *
 * Estado por jugador se limpia en onPlayerDisconnect para no filtrar memoria.
 */
public final class AntiCheatManager {

    // ---- Umbrales ----

    /** Multiplicador sobre la velocidad normal esperada antes de alertar. */
    private static final double SPEED_TOLERANCE = 2.2;

    /** Margen extra en bloques/tick para absorber jitter de red por encima de speed_tolerance. */
    private static final double SPEED_MIN_MARGIN = 0.02;

    /** Cantidad de ticks en el aire (sin agarrarse, sin levitar, sin volar) para alertar Fly. */
    private static final int FLY_AIRBORNE_TICKS_THRESHOLD = 60; // 3 segundos en el aire.

    /** Distancia maxima de ataque (en bloques) antes de alertar por Reach. */
    private static final double REACH_MAX_SURVIVAL = 4.0;

    /** Reach maximo en creativo (mas permisivo por naturaleza del modo). */
    private static final double REACH_MAX_CREATIVE = 7.0;

    /** Ventana (ms) y cantidad máxima de golpes dentro de ella para AttackRate. */
    private static final long ATTACK_RATE_WINDOW_MS = 1000L;
    /**
     * The check is size greater than this, so the 13th hit within one second is the first one that
     * alerts.
     */
    private static final int ATTACK_RATE_MAX_HITS = 12;

    /** Cooldown entre alertas del mismo tipo para el mismo jugador (evita spam de cola). */
    private static final long ALERT_COOLDOWN_MS = 15_000L;

    /** Bloques de mena valiosa contados como señal de xray. */
    private static final Set<Block> VALUABLE_ORES = Set.of(
            Blocks.f_50089_, Blocks.f_152474_,
            Blocks.f_50264_, Blocks.f_152479_,
            Blocks.f_49995_, Blocks.f_152467_,
            Blocks.f_49998_, Blocks.f_50059_, Blocks.f_152472_,
            Blocks.f_50173_, Blocks.f_152473_
    );

    /** Bloques raros evaluados en su propia ventana. */
    private static final Set<Block> RARE_ORES = Set.of(
            Blocks.f_50722_                              // Ancient Debris
    );

    /** Bloques de exploracion: cuentan en la ventana pero no como acierto del ratio. */
    private static final Set<Block> EXPLORATION_BLOCKS = Set.of(
            Blocks.f_50069_, Blocks.f_152550_,
            Blocks.f_152496_, Blocks.f_50334_,
            Blocks.f_50228_, Blocks.f_50122_, Blocks.f_50134_, Blocks.f_50137_,
            Blocks.f_50730_, Blocks.f_50652_, Blocks.f_152551_
    );

    /** Parametros de xray: muestra minima, ratio maximo y tamano de ventana. */
    private static final int XRAY_MIN_SAMPLE = 60;
    /**
     * Ratios are compared with greater-than: at 60 relevant blocks, 4 ores give 0.067 and alert,
     * while 3 give 0.05 and do not.
     */
    private static final double XRAY_MAX_RATIO = 0.06;
    /**
     * Older entries are dropped past this size, so the common ratio covers at most the last 400
     * relevant blocks.
     */
    private static final int XRAY_WINDOW_SIZE = 400;
    /**
     * In the rare window, at 40 blocks a single rare ore gives 0.025, which is already above 0.02.
     */
    private static final int XRAY_RARE_MIN_SAMPLE = 40;
    private static final double XRAY_RARE_MAX_RATIO = 0.02;
    private static final int XRAY_RARE_WINDOW_SIZE = 300;

    // ---- Estado por jugador (se limpia al desconectar) ----
    private static final Map<UUID, Integer> AIRBORNE_TICKS = new HashMap<>();
    /**
     * Set at the end of every tickMovement call, exempt or not; checkSpeed reads it as the
     * previous sample for its teleport test.
     */
    private static final Map<UUID, Vec3> LAST_POSITION = new HashMap<>();
    /**
     * Attack timestamps in milliseconds, oldest first.
     */
    private static final Map<UUID, Deque<Long>> RECENT_ATTACKS = new HashMap<>();
    /**
     * Time of the last emitted alert per check type; alerts dropped by the cooldown do not update
     * it.
     */
    private static final Map<UUID, Map<CheatAlert.CheckType, Long>> LAST_ALERT_AT = new HashMap<>();
    private static final Map<UUID, Deque<Boolean>> MINING_WINDOW = new HashMap<>();      // true = mena valiosa
    private static final Map<UUID, Deque<Boolean>> RARE_MINING_WINDOW = new HashMap<>(); // true = rara

    // ---- Historial + listener ----
    private static final List<CheatAlert> ALERT_HISTORY = new ArrayList<>();
    private static final int MAX_HISTORY = 100;
    /**
     * Volatile and copied to a local in raiseAlert, so each alert uses one consistent listener
     * even if it is replaced concurrently.
     */
    private static volatile Consumer<CheatAlert> alertListener = null;

    /** Ventana deslizante (en muestras) para promediar la velocidad de movimiento. */
    private static final int SPEED_WINDOW_TICKS = 10;
    /** Distancia máxima (bloques) que se tolera entre dos muestras consecutivas antes de asumir teleport, reseteando la ventana. */
    private static final double TELEPORT_DISTANCE_THRESHOLD = 10.0;

    private AntiCheatManager() {}

    /**
     * Holds a single listener: a new call replaces the previous one, and null stops delivery while
     * alerts still go to history.
     */
    public static void setAlertListener(Consumer<CheatAlert> listener) {
        alertListener = listener;
    }

    /**
     * Copy taken under the history lock, newest alert first.
     */
    public static List<CheatAlert> getRecentAlerts() {
        synchronized (ALERT_HISTORY) {
            return new ArrayList<>(ALERT_HISTORY);
        }
    }

    // =====================================================================
    // Hook periodico de movimiento.
    // Mide el desplazamiento promedio del jugador sobre una ventana
    // deslizante de SPEED_WINDOW_TICKS muestras, en vez de comparar solo la
    // ultima muestra contra la anterior.
    // =====================================================================
    public static void tickMovement(ServerPlayer player) {
        if (!AdminPanelConfig.anticheatEnabled()) return;
        UUID uuid = player.m_20148_();
        // Exempt players lose their airborne count and speed window, so a fly streak or speed
        // average never spans an exempt period; their position is still recorded for the next
        // teleport test.
        if (isExemptFromMovementChecks(player)) {
            AIRBORNE_TICKS.remove(uuid);
            SPEED_POSITION_WINDOW.remove(uuid);
            LAST_POSITION.put(uuid, player.m_20182_());
            return;
        }
        // Both checks run before the position is stored below, since checkSpeed compares against
        // the position saved by the previous call.
        checkSpeed(player);
        checkFly(player);
        LAST_POSITION.put(uuid, player.m_20182_());
    }

    /** Jugadores fuera de las comprobaciones de movimiento sin importar las pruebas concretas. */
    private static boolean isExemptFromMovementChecks(ServerPlayer player) {
        UUID uuid = player.m_20148_();
        // Congelado desde el panel.
        if (FreezeManager.isFrozen(uuid)) return true;
        // Staff speed activo desde las utilidades del panel.
        if (StaffStateManager.isSpeed(uuid)) return true;
        // Cualquier troll activo fuerza movimiento anómalo a propósito.
        if (TrollManager.hasAnyActive(uuid)) return true;
        // Creativo/espectador normales de vanilla.
        if (player.m_7500_() || player.m_5833_()) return true;
        // Vuelo de vanilla/staff.
        if (player.m_150110_().f_35935_ || player.m_150110_().f_35936_) return true;
        // Elytra desplegada o montado en algo.
        if (player.m_21255_() || player.m_20159_()) return true;
        // Efecto de pocion que altera el movimiento.
        return player.m_21023_(MobEffects.f_19620_);
    }

    /** Ventana deslizante de posiciones recientes por jugador. */
    private static final Map<UUID, Deque<Vec3>> SPEED_POSITION_WINDOW = new HashMap<>();

    private static void checkSpeed(ServerPlayer player) {
        UUID uuid = player.m_20148_();
        Vec3 current = player.m_20182_();

        Vec3 lastKnown = LAST_POSITION.get(uuid);
        if (lastKnown != null) {
            double teleportDx = current.f_82479_ - lastKnown.f_82479_;
            double teleportDz = current.f_82481_ - lastKnown.f_82481_;
            double teleportDistance = Math.sqrt(teleportDx * teleportDx + teleportDz * teleportDz);
            // Only horizontal distance counts: a 12 block jump between samples clears the window
            // without adding the current position, so averaging resumes only after 11 fresh
            // samples.
            if (teleportDistance > TELEPORT_DISTANCE_THRESHOLD) {
                // Salto grande entre muestras: se asume teleport. Reiniciamos la ventana en vez de medirlo como velocidad.
                SPEED_POSITION_WINDOW.remove(uuid);
                return;
            }
        }

        Deque<Vec3> window = SPEED_POSITION_WINDOW.computeIfAbsent(uuid, k -> new ArrayDeque<>());
        window.addLast(current);
        // Keeps 11 positions, which span 10 intervals between the oldest and the newest.
        while (window.size() > SPEED_WINDOW_TICKS + 1) {
            window.pollFirst();
        }
        if (window.size() <= SPEED_WINDOW_TICKS) return; // Aun no hay suficientes muestras para promediar con sentido.

        Vec3 oldest = window.peekFirst();
        double dx = current.f_82479_ - oldest.f_82479_;
        double dz = current.f_82481_ - oldest.f_82481_;
        // Uses straight-line displacement between oldest and newest, so moving back and forth
        // within the window counts for less than the path actually travelled.
        double totalHorizontalDistance = Math.sqrt(dx * dx + dz * dz);
        double averagePerTick = totalHorizontalDistance / SPEED_WINDOW_TICKS;

        double expected = expectedMovementSpeed(player);
        // With the default attribute of 0.1, expected is 0.281 and allowed is 0.281 * 2.2 + 0.02 =
        // 0.638; moving 7 blocks over the 10 intervals averages 0.7 and alerts.
        double allowed = expected * SPEED_TOLERANCE + SPEED_MIN_MARGIN;
        if (averagePerTick > allowed) {
            String detail = String.format(Locale.US,
                    "Movimiento promedio: %.3f bloques/tick en %d ticks (esperado max ~%.3f)",
                    averagePerTick, SPEED_WINDOW_TICKS, allowed);
            raiseAlert(player, CheatAlert.CheckType.SPEED, detail);
        }
    }

    /**
     * Estimacion conservadora de la velocidad horizontal maxima "normal" del
     * jugador (bloques/tick), tomando en cuenta el atributo real de velocidad
     * de movimiento. El techo base de sprintar en vanilla es ~0.281 bloques/tick.
     */
    private static double expectedMovementSpeed(ServerPlayer player) {
        AttributeInstance attr = player.m_21051_(Attributes.f_22279_);
        // Falls back to 0.1 when the attribute is missing; the result scales linearly, so an
        // attribute of 0.13 gives an expected 0.365.
        double base = attr != null ? attr.m_22135_() : 0.1;
        // 0.28 corresponde al orden de magnitud del sprint sobre terreno plano con 0.1 de base.
        return (base / 0.1) * 0.281;
    }

    private static void checkFly(ServerPlayer player) {
        UUID uuid = player.m_20148_();
        boolean legitAirborneException = player.m_20069_() || player.m_20077_() || player.m_6147_()
                || player.m_21255_() || player.m_21023_(MobEffects.f_19620_) || player.m_21023_(MobEffects.f_19591_);
        // Ground contact or any listed exception resets the streak, so the count only covers
        // consecutive airborne calls.
        if (player.m_20096_() || legitAirborneException) {
            AIRBORNE_TICKS.remove(uuid);
            return;
        }
        // No esta tocando el suelo ni tiene escalera/agua/lava/elytra/efectos: acumula ticks en el aire.
        int ticks = AIRBORNE_TICKS.merge(uuid, 1, Integer::sum);
        // Equality, not greater-than: it alerts once when the count reaches 60 (60 / 20 gives 3 s
        // in the detail), and the count keeps growing without further alerts until reset.
        if (ticks == FLY_AIRBORNE_TICKS_THRESHOLD) {
            // Alerta una sola vez por "racha" en el aire, no por cada tick superado el umbral.
            String detail = "En el aire " + (ticks / 20) + "s sin caer, sin vuelo/elytra/agua/levitacion.";
            raiseAlert(player, CheatAlert.CheckType.FLY, detail);
        }
    }

    // =====================================================================
    // Hook de ataque: golpes a entidades/jugadores.
    // =====================================================================
    public static void onAttack(ServerPlayer attacker, Entity target) {
        if (!AdminPanelConfig.anticheatEnabled()) return;
        checkReach(attacker, target);
        checkAttackRate(attacker);
    }

    private static void checkReach(ServerPlayer attacker, Entity target) {
        Vec3 eyePos = attacker.m_146892_();
        AABB box = target.m_20191_();
        // Distancia desde los ojos del atacante al centro del hitbox del objetivo.
        Vec3 targetCenter = new Vec3(
                (box.f_82288_ + box.f_82291_) / 2.0,
                (box.f_82289_ + box.f_82292_) / 2.0,
                (box.f_82290_ + box.f_82293_) / 2.0);
        // Measured to the hitbox center rather than its nearest face, so a large target reads
        // farther away than its surface; a center 4.5 blocks from the eyes alerts in survival.
        double distance = eyePos.m_82554_(targetCenter);
        // Creative and spectator attackers get the 7.0 limit.
        boolean creative = attacker.m_7500_() || attacker.m_5833_();
        double maxAllowed = creative ? REACH_MAX_CREATIVE : REACH_MAX_SURVIVAL;
        if (distance > maxAllowed) {
            String detail = String.format(Locale.US, "Distancia de golpe: %.2f bloques (max %.1f)", distance, maxAllowed);
            raiseAlert(attacker, CheatAlert.CheckType.REACH, detail);
        }
    }

    private static void checkAttackRate(ServerPlayer attacker) {
        UUID uuid = attacker.m_20148_();
        long now = System.currentTimeMillis();
        Deque<Long> hits = RECENT_ATTACKS.computeIfAbsent(uuid, k -> new ArrayDeque<>());
        hits.addLast(now);
        // Drops timestamps more than 1000 ms older than the current hit; one exactly 1000 ms old
        // still counts.
        while (!hits.isEmpty() && (now - hits.peekFirst()) > ATTACK_RATE_WINDOW_MS) {
            hits.pollFirst();
        }
        // Every hit above the limit tries to alert, and raiseAlert's cooldown turns that into at
        // most one alert per 15 s.
        if (hits.size() > ATTACK_RATE_MAX_HITS) {
            String detail = hits.size() + " golpes en " + (ATTACK_RATE_WINDOW_MS / 1000.0) + "s (max " + ATTACK_RATE_MAX_HITS + ")";
            raiseAlert(attacker, CheatAlert.CheckType.ATTACK_RATE, detail);
        }
    }

    // =====================================================================
    // Hook de bloque: Xray heurístico (proporción de menas valiosas
    // sobre los ultimos bloques relevantes minados).
    // =====================================================================
    public static void onBlockBreak(ServerPlayer player, Block block) {
        if (!AdminPanelConfig.anticheatEnabled()) return;
        boolean isCommonOre = VALUABLE_ORES.contains(block);
        boolean isRareOre = RARE_ORES.contains(block);
        boolean isExploration = EXPLORATION_BLOCKS.contains(block);
        // Blocks outside all three sets never enter a window.
        if (!isCommonOre && !isRareOre && !isExploration) return; // Bloque irrelevante para xray.
        // Reuses the movement exemptions, so frozen, creative, flying or trolled players do not
        // fill the xray windows.
        if (isExemptFromMovementChecks(player)) return;
        UUID uuid = player.m_20148_();

        // Each block is fed to both windows: a common ore is a hit in the first and skipped by the
        // second, a rare ore the reverse, and an exploration block adds a miss to both. Both
        // report as XRAY and therefore share one cooldown.
        evaluateRatio(player, MINING_WINDOW, uuid, isCommonOre, isExploration,
                XRAY_WINDOW_SIZE, XRAY_MIN_SAMPLE, XRAY_MAX_RATIO, CheatAlert.CheckType.XRAY, "minerales");
        evaluateRatio(player, RARE_MINING_WINDOW, uuid, isRareOre, isExploration,
                XRAY_RARE_WINDOW_SIZE, XRAY_RARE_MIN_SAMPLE, XRAY_RARE_MAX_RATIO, CheatAlert.CheckType.XRAY, "Ancient Debris");
    }

    private static void evaluateRatio(ServerPlayer player, Map<UUID, Deque<Boolean>> windows, UUID uuid,
                                      boolean isHit, boolean isExploration, int windowSize, int minSample,
                                      double maxRatio, CheatAlert.CheckType type, String labelPlural) {
        // Blocks that are neither the hit kind nor exploration leave this window unchanged.
        if (!isHit && !isExploration) return;
        Deque<Boolean> window = windows.computeIfAbsent(uuid, k -> new ArrayDeque<>());
        window.addLast(isHit);
        while (window.size() > windowSize) {
            window.pollFirst();
        }
        // Below the minimum sample no ratio is computed and no alert is possible.
        if (window.size() < minSample) return;
        // Hits are recounted over the whole deque on each block, at most the window size in
        // entries.
        long hitCount = window.stream().filter(b -> b).count();
        double ratio = (double) hitCount / window.size();
        if (ratio > maxRatio) {
            String detail = String.format(Locale.US, "%d %s en %d bloques minados (ratio %.1f%%, max %.1f%%)",
                    hitCount, labelPlural, window.size(), ratio * 100.0, maxRatio * 100.0);
            raiseAlert(player, type, detail);
        }
    }

    // =====================================================================
    // Registro de alerta + aviso al listener registrado.
    // =====================================================================
    private static void raiseAlert(ServerPlayer player, CheatAlert.CheckType type, String detail) {
        UUID uuid = player.m_20148_();
        long now = System.currentTimeMillis();

        // The cooldown is per player and per check type, so a SPEED alert does not hold back a FLY
        // alert.
        Map<CheatAlert.CheckType, Long> lastByType = LAST_ALERT_AT.computeIfAbsent(uuid, k -> new HashMap<>());
        Long lastAt = lastByType.get(type);
        // An alert 10 s after the last one of the same type is dropped; one 15 s or more later
        // goes through.
        if (lastAt != null && now - lastAt < ALERT_COOLDOWN_MS) {
            // Aun en cooldown para este check/jugador: evita spamear con la misma anomalia continua.
            return;
        }
        // The time is stored only for alerts that pass, so a steady anomaly yields one alert every
        // 15 s rather than none.
        lastByType.put(type, now);

        CheatAlert alert = new CheatAlert(uuid, player.m_36316_().getName(), type, detail, now);
        synchronized (ALERT_HISTORY) {
            // Newest at index 0; the oldest are trimmed from the end to keep 100.
            ALERT_HISTORY.add(0, alert);
            while (ALERT_HISTORY.size() > MAX_HISTORY) {
                ALERT_HISTORY.remove(ALERT_HISTORY.size() - 1);
            }
        }
        // Read once into a local so a concurrent setAlertListener cannot change it between the
        // null check and the call.
        Consumer<CheatAlert> listener = alertListener;
        if (listener != null) {
            // Called on the thread that raised the alert, after the history lock has been
            // released.
            listener.accept(alert);
        }
    }

    /** Limpia todo el estado de un jugador al desconectarse para no filtrar memoria indefinidamente. */
    public static void onPlayerDisconnect(UUID uuid) {
        // Every per-player map is cleared here; a new per-player map needs a matching removal.
        AIRBORNE_TICKS.remove(uuid);
        SPEED_POSITION_WINDOW.remove(uuid);
        LAST_POSITION.remove(uuid);
        RECENT_ATTACKS.remove(uuid);
        LAST_ALERT_AT.remove(uuid);
        MINING_WINDOW.remove(uuid);
        RARE_MINING_WINDOW.remove(uuid);
    }
}
