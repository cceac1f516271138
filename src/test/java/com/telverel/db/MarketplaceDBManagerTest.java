package com.telverel.db;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MarketplaceDBManagerTest {

    private static final UUID ALICE = UUID.randomUUID();
    private static final UUID BOB = UUID.randomUUID();

    @TempDir
    Path worldFolder;

    @AfterEach
    void tearDown() {
        MarketplaceDBManager.close();
    }

    @Test
    void shopsAreRegisteredCountedAndDeregistered() {
        MarketplaceDBManager.init(worldFolder);
        MarketplaceDBManager.registerShop(ALICE, "minecraft:overworld", 1, 64, 2);
        MarketplaceDBManager.registerShop(BOB, "minecraft:overworld", 5, 70, -3);
        MarketplaceDBManager.registerShop(ALICE, "minecraft:the_nether", 1, 64, 2);

        assertTrue(MarketplaceDBManager.isShopRegistered("minecraft:overworld", 1, 64, 2));
        assertFalse(MarketplaceDBManager.isShopRegistered("minecraft:overworld", 1, 65, 2));
        assertEquals(2, MarketplaceDBManager.countActiveShops(ALICE));
        assertEquals(1, MarketplaceDBManager.countActiveShops(BOB));

        List<MarketplaceDBManager.ShopRecord> all = MarketplaceDBManager.getAllShops();
        assertEquals(3, all.size());
        assertEquals(BOB, all.get(1).ownerUuid);
        assertEquals("minecraft:overworld", all.get(1).worldId);
        assertEquals(List.of(5, 70, -3), List.of(all.get(1).x, all.get(1).y, all.get(1).z));

        List<MarketplaceDBManager.ShopCoords> alices = MarketplaceDBManager.getPlayerShops(ALICE);
        assertEquals(2, alices.size());
        assertEquals("minecraft:overworld", alices.get(0).worldId);
        assertEquals("minecraft:the_nether", alices.get(1).worldId);
        assertEquals(List.of(1, 64, 2), List.of(alices.get(1).x, alices.get(1).y, alices.get(1).z));

        // Re-registering a position hands it to the new owner.
        MarketplaceDBManager.registerShop(BOB, "minecraft:the_nether", 1, 64, 2);
        assertEquals(1, MarketplaceDBManager.countActiveShops(ALICE));
        assertEquals(2, MarketplaceDBManager.countActiveShops(BOB));
        assertEquals(3, MarketplaceDBManager.getAllShops().size());

        MarketplaceDBManager.deregisterShop("minecraft:overworld", 1, 64, 2);
        assertFalse(MarketplaceDBManager.isShopRegistered("minecraft:overworld", 1, 64, 2));
        assertEquals(0, MarketplaceDBManager.countActiveShops(ALICE));
        assertTrue(MarketplaceDBManager.getPlayerShops(ALICE).isEmpty());
        assertEquals(2, MarketplaceDBManager.getAllShops().size());
    }

    @Test
    void dataSurvivesCloseAndReinit() {
        MarketplaceDBManager.init(worldFolder);
        MarketplaceDBManager.registerShop(ALICE, "minecraft:overworld", 10, 20, 30);
        MarketplaceDBManager.logAudit("Admin", "Closed shop of Alice");
        MarketplaceDBManager.close();

        // Closed: queries fall back to defaults instead of throwing.
        assertFalse(MarketplaceDBManager.isShopRegistered("minecraft:overworld", 10, 20, 30));
        assertEquals(0, MarketplaceDBManager.countActiveShops(ALICE));
        assertTrue(MarketplaceDBManager.getAllShops().isEmpty());
        assertTrue(MarketplaceDBManager.getPlayerAuditLogs("Admin", 1, 10).isEmpty());

        MarketplaceDBManager.init(worldFolder);
        assertTrue(MarketplaceDBManager.isShopRegistered("minecraft:overworld", 10, 20, 30));
        assertEquals(1, MarketplaceDBManager.countActiveShops(ALICE));
        List<String> logs = MarketplaceDBManager.getPlayerAuditLogs("Admin", 1, 10);
        assertEquals(1, logs.size());
        assertTrue(logs.get(0).endsWith("] Closed shop of Alice"));
    }

    @Test
    void auditLogsArePagedNewestFirst() {
        MarketplaceDBManager.init(worldFolder);
        for (int i = 1; i <= 25; i++) {
            MarketplaceDBManager.logAudit("Admin", "action " + i);
        }
        MarketplaceDBManager.logAudit("Other", "other action");

        List<String> page1 = MarketplaceDBManager.getPlayerAuditLogs("Admin", 1, 10);
        assertEquals(10, page1.size());
        assertTrue(page1.get(0).matches("\\[\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}] action 25"), page1.get(0));
        assertTrue(page1.get(9).endsWith("] action 16"));

        List<String> page3 = MarketplaceDBManager.getPlayerAuditLogs("Admin", 3, 10);
        assertEquals(5, page3.size());
        assertTrue(page3.get(4).endsWith("] action 1"));

        assertTrue(MarketplaceDBManager.getPlayerAuditLogs("Admin", 4, 10).isEmpty());
    }
}
