/*
 * Checks DurationUtil.parseToMillis against worked millisecond totals for single units and
 * combined groups. It also feeds it malformed, unit-less, zero, negative, trailing-garbage,
 * overflowing and null input, each expecting -2.
 */
package com.galdarel.modules.sanctions;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** DurationUtil's rules: units s/m/h/d, -2 for anything it cannot read (or a zero total). */
class DurationUtilTest {

    @Test
    void parsesUnitGroups() {
        assertEquals(30 * 60_000L, DurationUtil.parseToMillis("30m"));
        // Surrounding spaces and an upper-case unit are accepted here: " 2H " gives 2 × 3,600,000
        // = 7,200,000.
        assertEquals(2 * 3_600_000L, DurationUtil.parseToMillis(" 2H "));
        assertEquals(7 * 86_400_000L, DurationUtil.parseToMillis("7d"));
        assertEquals(45_000L, DurationUtil.parseToMillis("45s"));
        // Groups add up: 1d + 12h = 86,400,000 + 43,200,000 = 129,600,000.
        assertEquals(86_400_000L + 12 * 3_600_000L, DurationUtil.parseToMillis("1d12h"));
    }

    @Test
    void badInputAndZeroGiveMinusTwo() {
        // "99999999999999999999d" is too large for a long, so it must be refused rather than wrap
        // around.
        for (String bad : new String[] {"abc", "", "   ", "10", "m", "0h", "-5m", "5x", "1d abc", "99999999999999999999d"}) {
            assertEquals(-2L, DurationUtil.parseToMillis(bad), bad);
        }
        assertEquals(-2L, DurationUtil.parseToMillis(null));
    }
}
