/*
 * Exercises the client side against a running server: the block entity renderer, and
 * MarketplaceShopScreen driven by clicks at screen coordinates. Each test starts a new game with
 * the owner's unnamed shop at 0, 64, 0. open and click switch the client to a player and act on
 * whatever screen is current.
 */
package com.telverel.client;

import com.telverel.TestGame;
import com.telverel.block.entity.MarketplaceShopBlockEntity;
import com.telverel.inventory.MarketplaceShopMenu;
import com.telverel.registry.MarketplaceRegistry;
import com.rpgwarehouse.storage.RPGWarehouseMod;

import dev.architectury.registry.client.rendering.BlockEntityRendererRegistry;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2338;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_332;
import net.minecraft.class_4587;
import net.minecraft.class_5614;
import net.minecraft.class_827;

import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MarketplaceClientTest {
    @TempDir
    Path dir;
    TestGame game;
    class_3222 alice;
    class_2338 pos = new class_2338(0, 64, 0);
    MarketplaceShopBlockEntity be;
    class_310 client = class_310.method_1551();

    @BeforeEach
    void setUp() {
        game = new TestGame(dir);
        alice = game.server.join("Alice", 0);
        be = (MarketplaceShopBlockEntity) game.world.method_8321(game.placeShop(alice, pos, null));
    }

    @AfterEach
    void tearDown() {
        game.close();
    }

    @Test
    @SuppressWarnings("unchecked")
    void theListedItemsTurnOnTheirRingAboveTheShopUnderItsLabel() {
        client.connect(alice);
        // Builds the renderer from the provider that the client entrypoint registered.
        var renderer = ((class_5614<MarketplaceShopBlockEntity>) BlockEntityRendererRegistry.PROVIDERS.get(MarketplaceRegistry.SHOP_BLOCK_ENTITY.get())).create(null);
        for (int n : new int[] {1, 3, 5}) {
            // Each pass sets listings 0 to n - 1, all at 7 emerald, so the count grows through 1,
            // 3 and 5.
            for (int i = 0; i < n; i++) be.setListing(i, true, 0, i, 7, "emerald", new class_1799(class_1802.field_8477, 1));
            client.method_1480().drawnAt.clear();
            // The last text drawn is the price label.
            assertEquals("§a7 emerald", render(renderer));
            assertEquals(n, client.method_1480().drawnAt.size());
            for (Matrix4f m : client.method_1480().drawnAt) {
                Vector3f at = m.getTranslation(new Vector3f());
                assertEquals(1.25, at.y, 0.051);
                // Items circle the block's centre at 0.5, 0.5, with radius 0 for one item, 0.25
                // for three and 0.35 for five.
                assertEquals(n == 1 ? 0 : n > 4 ? 0.35 : 0.25, Math.hypot(at.x - 0.5, at.z - 0.5), 1e-5);
            }
        }
        be.setBrowseMode(true);
        assertEquals("telverel.gui.browse_items", render(renderer));
    }

    @Test
    void anOwnerListsAnItemThroughTheScreenAndACustomerBuysIt() {
        var api = RPGWarehouseMod.getAPI();
        class_3222 bob = game.server.join("Bob", 0);
        api.setItemInSlot(alice.method_5667(), 0, 2, new class_1799(class_1802.field_8477, 3));
        api.giveCurrency(bob.method_5667(), "emerald", 10);

        var screen = (MarketplaceShopScreen) open(alice);
        screen.method_25394(new class_332(client), 0, 0, 0);
        // The screen's corner is at (-41, 9), since (320 - 402) / 2 = -41 and (240 - 222) / 2 = 9.
        // An item drawn at the corner plus (44, 18) is the diamond in warehouse slot 2.
        assertTrue(client.method_1480().drawnAt.contains(new Matrix4f().translation(-41 + 44, 9 + 18, 0)), "tab 0 came");
        screen.price.method_1852("1.5");
        click(44, 18); // warehouse slot 2
        click(180, 18); // listing cell 0: 1.5 is not sent
        screen.price.method_1852("5");
        click(180, 18);
        assertEquals(5, be.getSlotPrice(0));
        assertTrue(api.isSlotLocked(alice.method_5667(), 0, 2));
        // The client's lock map now holds "Listed" under key "0:2".
        assertEquals("Listed", ((MarketplaceShopMenu) client.field_1724.field_7512).clientLockedSlots.get("0:2"));

        open(bob);
        click(180, 1); // Buy
        // The customer paid 5 of 10 emeralds, the 3 diamonds went to the customer's warehouse at
        // tab 0, slot 0, and the listing closed.
        assertEquals(5, api.countCurrency(bob.method_5667(), "emerald"));
        assertEquals(3, api.getItemInSlot(bob.method_5667(), 0, 0).method_7947());
        assertFalse(be.isSlotActive(0));
    }

    private String render(class_827<MarketplaceShopBlockEntity> renderer) {
        renderer.method_3569((MarketplaceShopBlockEntity) client.field_1687.method_8321(pos), 0.5f, new class_4587(), null, 0, 0);
        // Returns the last string the font drew.
        return client.field_1772.drawn.get(client.field_1772.drawn.size() - 1);
    }

    private Object open(class_3222 player) {
        client.connect(player);
        game.use(player, pos);
        return client.field_1755;
    }

    // At x, y from the corner of the 402 x 222 screen in the 320 x 240 window.
    private void click(int x, int y) {
        // Adding 8 aims at the middle of a 16-pixel part.
        client.field_1755.method_25402(-41 + x + 8, 9 + y + 8, 0);
    }
}
