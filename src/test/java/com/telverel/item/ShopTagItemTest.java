/*
 * Checks the shop tag item through TestGame: placing named and unnamed shops, refusing placements
 * past the RPG_MARKETPLACE_MAX_SHOPS game rule, and the owner-only switch between browse and
 * bundle modes. Each test opens its own TestGame in try-with-resources, so it is closed even when
 * an assertion fails.
 */
package com.telverel.item;

import com.telverel.TelveRelMod;
import com.telverel.TestGame;
import com.telverel.block.entity.MarketplaceShopBlockEntity;
import com.telverel.db.MarketplaceDBManager;
import com.telverel.registry.MarketplaceRegistry;

import static com.telverel.TestGame.keys;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_3222;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ShopTagItemTest {
    @Test
    void placesNamedShopsOnObsidianUpToTheGameRuleLimit(@TempDir Path dir) {
        try (TestGame game = new TestGame(dir)) {
            class_3222 alice = game.server.join("Alice", 0);
            class_2338 named = game.placeShop(alice, new class_2338(0, 64, 0), "Gem Corner");
            // With a null name the shop is called by the placer's name plus "'s Shop".
            class_2338 plain = game.placeShop(alice, new class_2338(2, 64, 0), null);

            assertTrue(game.world.method_8320(named).method_27852(MarketplaceRegistry.SHOP_BLOCK.get()));
            MarketplaceShopBlockEntity be = (MarketplaceShopBlockEntity) game.world.method_8321(named);
            assertEquals(alice.method_5667(), be.getOwnerUuid());
            assertEquals("Gem Corner", be.getShopName());
            assertEquals("Alice's Shop", ((MarketplaceShopBlockEntity) game.world.method_8321(plain)).getShopName());
            assertTrue(MarketplaceDBManager.isShopRegistered("minecraft:overworld", 2, 64, 0));

            // The limit is set to 2 only after two shops exist, so the third placement is the
            // first one refused.
            game.world.method_8450().method_20746(TelveRelMod.RPG_MARKETPLACE_MAX_SHOPS).method_35236(2, game.server);
            class_2338 third = game.placeShop(alice, new class_2338(4, 64, 0), null);
            assertEquals(List.of("telverel.msg.shop_limit"), keys(alice.receivedMessages));
            // The block stays class_2246.field_10540 and the count stays 2, so the refused
            // placement leaves no shop behind.
            assertTrue(game.world.method_8320(third).method_27852(class_2246.field_10540));
            assertEquals(2, MarketplaceDBManager.countActiveShops(alice.method_5667()));
        }
    }

    @Test
    void ownerSwitchesModeAndOthersAreRefused(@TempDir Path dir) {
        try (TestGame game = new TestGame(dir)) {
            class_3222 alice = game.server.join("Alice", 0);
            class_3222 bob = game.server.join("Bob", 0);
            class_2338 pos = game.placeShop(alice, new class_2338(0, 64, 0), null);
            MarketplaceShopBlockEntity be = (MarketplaceShopBlockEntity) game.world.method_8321(pos);

            // A new shop starts outside browse mode; each use by the owner flips it and reports
            // the new mode.
            game.useTag(alice, pos, null);
            assertTrue(be.isBrowseMode());
            game.useTag(alice, pos, null);
            assertFalse(be.isBrowseMode());
            // Bob's use is refused and leaves the mode as it was.
            game.useTag(bob, pos, null);
            assertFalse(be.isBrowseMode());
            assertEquals(List.of("telverel.msg.mode_browse", "telverel.msg.mode_bundle"), keys(alice.receivedMessages));
            assertEquals(List.of("telverel.msg.only_owner_manage"), keys(bob.receivedMessages));
        }
    }
}
