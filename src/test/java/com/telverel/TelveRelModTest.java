/*
 * Checks that loading the mod through TestGame registers the shop block, its block item, the shop
 * tag item, the block entity type and the menu type. It also checks that the max-shops game rule
 * is 24 and that the shop database opens in the world folder for as long as the server runs.
 */
package com.telverel;

import com.telverel.db.MarketplaceDBManager;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import net.minecraft.class_1747;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TelveRelModTest {
    @Test
    void entrypointRegistersContentAndOpensTheDatabaseWithTheServer(@TempDir Path dir) {
        try (TestGame game = new TestGame(dir)) {
            assertNotNull(class_7923.field_41175.method_10223(new class_2960("telverel", "shop")));
            assertInstanceOf(class_1747.class, class_7923.field_41178.method_10223(new class_2960("telverel", "shop")));
            assertNotNull(class_7923.field_41178.method_10223(new class_2960("telverel", "shop_tag")));
            assertNotNull(class_7923.field_41181.method_10223(new class_2960("telverel", "shop")));
            assertNotNull(class_7923.field_41187.method_10223(new class_2960("telverel", "shop_menu")));
            assertEquals(24, game.world.method_8450().method_8356(TelveRelMod.RPG_MARKETPLACE_MAX_SHOPS));
            assertTrue(Files.exists(dir.resolve("rpg_marketplace.db")));
            MarketplaceDBManager.registerShop(UUID.randomUUID(), "minecraft:overworld", 1, 2, 3);
            assertTrue(MarketplaceDBManager.isShopRegistered("minecraft:overworld", 1, 2, 3));
        }
        // The row is still in the file, so false here shows that stopping the server closed the
        // connection.
        assertFalse(MarketplaceDBManager.isShopRegistered("minecraft:overworld", 1, 2, 3), "closed on stop");
    }
}
