/*
 * Exercises the static MarketplaceDBManager directly against a temp folder: shops keyed by world
 * and block position, per-owner counts and lists, persistence across close and init, and paged
 * audit logs. Each test calls init itself and tearDown always calls close, so the next test's init
 * starts on its own folder.
 */
package com.telverel.db;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MarketplaceDBManagerTest {
    static final UUID ALICE = UUID.randomUUID();
    static final UUID BOB = UUID.randomUUID();

    @TempDir
    Path dir;

    @AfterEach
    void tearDown() {
        MarketplaceDBManager.close();
    }

    @Test
    void shopsAreRegisteredFoundCountedAndDeregistered() {
        MarketplaceDBManager.init(dir);
        MarketplaceDBManager.registerShop(ALICE, "minecraft:overworld", 1, 64, 2);
        MarketplaceDBManager.registerShop(BOB, "minecraft:overworld", 5, 70, -3);
        // Same coordinates as Alice's first shop but in another world, so this is a separate shop
        // and Alice counts 2.
        MarketplaceDBManager.registerShop(ALICE, "minecraft:the_nether", 1, 64, 2);

        assertTrue(MarketplaceDBManager.isShopRegistered("minecraft:overworld", 1, 64, 2));
        assertFalse(MarketplaceDBManager.isShopRegistered("minecraft:overworld", 1, 65, 2));
        assertEquals(List.of(2, 1), List.of(MarketplaceDBManager.countActiveShops(ALICE), MarketplaceDBManager.countActiveShops(BOB)));
        // Index 1 is Bob's shop, so getAllShops keeps registration order; getPlayerShops does the
        // same for Alice below.
        MarketplaceDBManager.ShopRecord bobs = MarketplaceDBManager.getAllShops().get(1);
        assertEquals(List.of(BOB, "minecraft:overworld", 5, 70, -3), List.of(bobs.ownerUuid, bobs.worldId, bobs.x, bobs.y, bobs.z));
        assertEquals("minecraft:the_nether", MarketplaceDBManager.getPlayerShops(ALICE).get(1).worldId);

        // Only the overworld shop at these coordinates goes; Alice's nether shop at the same
        // position stays, leaving her 1 shop and 2 in all.
        MarketplaceDBManager.deregisterShop("minecraft:overworld", 1, 64, 2);
        assertFalse(MarketplaceDBManager.isShopRegistered("minecraft:overworld", 1, 64, 2));
        assertEquals(1, MarketplaceDBManager.getPlayerShops(ALICE).size());
        assertEquals(2, MarketplaceDBManager.getAllShops().size());
    }

    @Test
    void dataSurvivesCloseAndInitOnTheSameFolder() {
        MarketplaceDBManager.init(dir);
        MarketplaceDBManager.registerShop(ALICE, "minecraft:overworld", 10, 20, 30);
        MarketplaceDBManager.logAudit("Admin", "Closed shop of Alice");
        MarketplaceDBManager.close();

        MarketplaceDBManager.init(dir);
        assertTrue(MarketplaceDBManager.isShopRegistered("minecraft:overworld", 10, 20, 30));
        // Entries read back as "[timestamp] message", hence the endsWith check.
        assertTrue(MarketplaceDBManager.getPlayerAuditLogs("Admin", 1, 10).get(0).endsWith("] Closed shop of Alice"));
    }

    @Test
    void auditLogsArePagedNewestFirst() {
        MarketplaceDBManager.init(dir);
        for (int i = 1; i <= 25; i++) {
            MarketplaceDBManager.logAudit("Admin", "action " + i);
        }
        // An entry under another name, which must not show up in Admin's pages.
        MarketplaceDBManager.logAudit("Other", "other action");

        // Pages are 1-based and newest first: page 1 holds actions 25 to 16, page 2 holds 15 to 6,
        // page 3 holds the last 5 ending with action 1, and page 4 is empty.
        List<String> page1 = MarketplaceDBManager.getPlayerAuditLogs("Admin", 1, 10);
        assertEquals(10, page1.size());
        // The timestamp is bracketed year-month-day hour:minute:second.
        assertTrue(page1.get(0).matches("\\[\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}] action 25"), page1.get(0));
        List<String> page3 = MarketplaceDBManager.getPlayerAuditLogs("Admin", 3, 10);
        assertEquals(5, page3.size());
        assertTrue(page3.get(4).endsWith("] action 1"));
        assertTrue(MarketplaceDBManager.getPlayerAuditLogs("Admin", 4, 10).isEmpty());
    }
}
