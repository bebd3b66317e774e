package com.galdarel.modules.whitelist;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.galdarel.TestHost;

import stubhost.Host;

/** Issue 14: a server whose own whitelist is on, first started with the mod (no whitelist.properties yet). */
class WhitelistServerFlagTest {

    @Test
    void thePanelSwitchStartsFromTheServersFlag() {
        System.setProperty("white-list", "true");
        Host host = TestHost.fresh();
        host.run("op Ana");
        assertFalse(host.run("join Ana 127.0.0.2").contains("[kick"));
        assertTrue(host.run("join Luis 127.0.0.3").contains("[kick Luis] No estas en la whitelist de este servidor."));
        // A reload keeps it while the file holds no switch.
        host.run("console /panel reload");
        assertTrue(host.run("join Luis 127.0.0.3").contains("[kick Luis]"));
    }
}
