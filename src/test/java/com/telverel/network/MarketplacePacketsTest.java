/*
 * Sends marketplace packets through TestGame.send as the shop owner and as other players. It then
 * checks the shop block entity's listings, the warehouse API's slots, locks and currency, and the
 * messages each player receives. setUp places Alice's shop at (0, 64, 0) and has Alice and Bob use
 * it first; a buyer who has not used it gets no reply at all. stock fills one of Alice's warehouse
 * slots, and list offers a tab-0 warehouse slot priced in "emerald".
 */
package com.telverel.network;

import com.telverel.TestGame;
import com.telverel.block.entity.MarketplaceShopBlockEntity;
import com.telverel.inventory.MarketplaceShopMenu;
import com.rpgwarehouse.storage.RPGWarehouseMod;
import com.rpgwarehouse.storage.api.IWarehouseAPI;
import com.rpgwarehouse.storage.config.ModConfig;
import com.rpgwarehouse.storage.db.DatabaseManager;

import static com.telverel.TestGame.keys;
import static com.telverel.TestGame.send;
import static com.telverel.network.MarketplacePackets.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2338;
import net.minecraft.class_310;
import net.minecraft.class_3222;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MarketplacePacketsTest {
    @TempDir
    Path dir;
    TestGame game;
    class_3222 alice;
    class_3222 bob;
    UUID aliceId;
    IWarehouseAPI api = RPGWarehouseMod.getAPI();
    class_2338 pos = new class_2338(0, 64, 0);
    MarketplaceShopBlockEntity shop;

    @BeforeEach
    void setUp() {
        game = new TestGame(dir);
        alice = game.server.join("Alice", 0);
        bob = game.server.join("Bob", 0);
        aliceId = alice.method_5667();
        game.placeShop(alice, pos, null);
        shop = (MarketplaceShopBlockEntity) game.world.method_8321(pos);
        game.use(alice, pos);
        game.use(bob, pos);
    }

    @AfterEach
    void tearDown() {
        game.close();
    }

    void stock(int tab, int slot, int diamonds) {
        api.setItemInSlot(aliceId, tab, slot, new class_1799(class_1802.field_8477, diamonds));
    }

    /**
     * After pos come the listing index, tab, slot, price and currency, then a flag: false takes a
     * warehouse slot and true takes a player inventory slot.
     */
    void list(int listing, int slot, long price) {
        send(alice, SET_SHOP_LISTING, pos, listing, 0, slot, price, "emerald", false);
    }

    @Test
    void ownerListsFromWarehouseAndInventoryAndRemovesListings() {
        stock(0, 2, 5);
        list(0, 2, 100L);
        assertTrue(shop.isSlotActive(0));
        assertEquals(List.of(0, 2, 100L), List.of(shop.getSlotTab(0), shop.getSlotIndex(0), shop.getSlotPrice(0)));
        // The lock reason is "Shop Listing " plus the listing index plus 1, keyed "tab:slot".
        assertEquals("Shop Listing 1", api.getLockedSlots(aliceId).get("0:2"));

        alice.method_31548().method_5447(5, new class_1799(class_1802.field_8687, 3));
        // From the inventory, the stack leaves inventory slot 5 and lands in warehouse slot (0,
        // 0), the first empty one; listing 1 then points at that slot and locks it.
        send(alice, SET_SHOP_LISTING, pos, 1, 0, 5, 50L, "emerald", true);
        assertTrue(alice.method_31548().method_5438(5).method_7960());
        assertEquals(class_1802.field_8687, api.getItemInSlot(aliceId, 0, 0).method_7909());
        assertEquals(0, shop.getSlotIndex(1));
        assertTrue(api.isSlotLocked(aliceId, 0, 0));

        send(alice, REMOVE_SHOP_LISTING, pos, 0);
        assertFalse(shop.isSlotActive(0));
        assertFalse(api.isSlotLocked(aliceId, 0, 2));

        list(1, 2, 60L); // replaces listing 1, whose warehouse slot is freed
        assertFalse(api.isSlotLocked(aliceId, 0, 0));
        assertEquals(List.of("telverel.msg.list_success", "telverel.msg.list_success", "telverel.msg.remove_listing_success",
                "telverel.msg.list_success"),
                keys(alice.receivedMessages));
    }

    @Test
    void listingRefusals() {
        stock(0, 2, 5);
        // Each call below maps in order to one asserted message: Bob refused as non-owner, then
        // Alice's price 0, empty slot 7, empty inventory slot 8, a success, and slot 2 again while
        // listing 0 locks it.
        send(bob, SET_SHOP_LISTING, pos, 0, 0, 2, 10L, "emerald", false);
        list(0, 2, 0L);
        list(0, 7, 10L);
        send(alice, SET_SHOP_LISTING, pos, 0, 0, 8, 10L, "emerald", true);
        list(0, 2, 10L);
        list(1, 2, 10L);
        stock(0, 3, 5);
        // ModConfig.get() is shared, so the cap goes back to 27 in finally even if send throws;
        // with one listing already active, listing 1 hits shop_listings_cap.
        ModConfig.get().maxMarketplaceListingsPerShop = 1;
        try {
            list(1, 3, 10L);
        } finally {
            ModConfig.get().maxMarketplaceListingsPerShop = 27;
        }
        assertEquals(List.of("telverel.msg.only_owner_manage"), keys(bob.receivedMessages));
        assertEquals(List.of("telverel.msg.price_positive", "telverel.msg.item_empty_locked", "telverel.msg.inventory_empty",
                "telverel.msg.list_success", "telverel.msg.item_empty_locked", "telverel.msg.shop_listings_cap"),
                keys(alice.receivedMessages));
        assertFalse(shop.isSlotActive(1));
    }

    @Test
    void ownerTogglesAutoRefill() {
        send(alice, TOGGLE_AUTO_REFILL, pos, true);
        // Bob's false is refused and does not undo Alice's true.
        send(bob, TOGGLE_AUTO_REFILL, pos, false);
        assertTrue(shop.isAutoRefill());
        assertEquals(List.of("telverel.msg.autorefill_on"), keys(alice.receivedMessages));
        assertEquals(List.of("telverel.msg.only_owner_autorefill"), keys(bob.receivedMessages));
    }

    @Test
    void browsePurchaseMovesPaymentAndItemAndAutoRefillRelists() {
        // Switches the shop to browse mode; here the bought stack reaches Bob's inventory, while
        // in the default mode of bundlePurchase it reaches his warehouse.
        game.useTag(alice, pos, null);
        stock(0, 0, 5);
        stock(0, 1, 5);
        list(0, 0, 30L);
        send(alice, TOGGLE_AUTO_REFILL, pos, true);
        api.giveCurrency(bob.method_5667(), "emerald", 100);
        alice.receivedMessages.clear();

        send(bob, CUSTOMER_BUY, pos, 0);

        // Bob pays the price of 30 out of his 100, Alice receives it, and the 5 items reach Bob's
        // inventory slot 0 while Alice's slot (0, 0) is emptied and unlocked.
        assertEquals(70, api.countCurrency(bob.method_5667(), "emerald"));
        assertEquals(30, api.countCurrency(aliceId, "emerald"));
        assertEquals(5, bob.method_31548().method_5438(0).method_7947());
        assertTrue(api.getItemInSlot(aliceId, 0, 0).method_7960());
        assertFalse(api.isSlotLocked(aliceId, 0, 0));
        assertEquals(List.of("telverel.msg.buy_bundle_success"), keys(bob.receivedMessages));
        assertEquals(List.of("telverel.msg.owner_bundle_sold", "telverel.msg.autorefill_listing"), keys(alice.receivedMessages));
        // With auto-refill on, listing 0 is relisted from the next stocked slot, (0, 1), under the
        // same lock reason.
        assertTrue(shop.isSlotActive(0));
        assertEquals(1, shop.getSlotIndex(0));
        assertEquals("Shop Listing 1", api.getLockedSlots(aliceId).get("0:1"));
    }

    @Test
    void purchaseRefusals() {
        game.useTag(alice, pos, null);
        stock(0, 0, 5);
        list(0, 0, 30L);
        alice.receivedMessages.clear();
        class_3222 carol = game.server.join("Carol", 0); // has not opened the shop
        send(carol, CUSTOMER_BUY, pos, 0);
        // Alice cannot buy her own listing, Bob has no currency yet, and listing 3 was never set.
        send(alice, CUSTOMER_BUY, pos, 0);
        send(bob, CUSTOMER_BUY, pos, 0);
        send(bob, CUSTOMER_BUY, pos, 3);
        // The listed slot now holds 2 instead of 5, and Bob gets out_of_stock although he still
        // has no currency, so stock is checked before funds; the listing stays active.
        stock(0, 0, 2);
        send(bob, CUSTOMER_BUY, pos, 0);
        assertEquals(List.of(), carol.receivedMessages);
        assertEquals(List.of("telverel.msg.cannot_buy_self"), keys(alice.receivedMessages));
        assertEquals(List.of("telverel.msg.insufficient_funds", "telverel.msg.no_listings", "telverel.msg.out_of_stock"),
                keys(bob.receivedMessages));
        assertTrue(shop.isSlotActive(0));
    }

    @Test
    void bundlePurchaseGoesToTheBuyersWarehouse() {
        stock(0, 0, 5);
        api.setItemInSlot(aliceId, 0, 1, new class_1799(class_1802.field_8687, 2));
        list(0, 0, 40L);
        list(1, 1, 40L);
        // Bob holds 40 and ends with 0 while getting both listings, each priced 40, so the whole
        // bundle costs him 40.
        api.giveCurrency(bob.method_5667(), "emerald", 40);

        send(bob, CUSTOMER_BUY, pos, 0);

        assertEquals(0, api.countCurrency(bob.method_5667(), "emerald"));
        // The stacks go into Bob's warehouse slots 0 and 1 of tab 0 in listing order; both
        // listings end and all of Alice's locks are released.
        List<class_1799> bought = DatabaseManager.getItems(bob.method_5667(), 0, 2);
        assertEquals(List.of(class_1802.field_8477, class_1802.field_8687), List.of(bought.get(0).method_7909(), bought.get(1).method_7909()));
        assertFalse(shop.isSlotActive(0) || shop.isSlotActive(1));
        assertTrue(api.getLockedSlots(aliceId).isEmpty());
    }

    @Test
    void tabChangeSendsTheWarehouseSnapshotToTheClientMenu() {
        DatabaseManager.setUnlockedTabs(aliceId, 2);
        stock(1, 0, 4);
        send(alice, SET_SHOP_LISTING, pos, 0, 1, 0, 10L, "emerald", false);
        game.use(alice, pos);

        // The server menu moves to tab 1 and the client menu gets a snapshot: tab names are
        // 1-based (index 1 is "Tab 2"), the lock shows as "Listed" rather than the server-side
        // reason, and items are indexed within the tab, so tab 1 slot 0 is index 0.
        send(alice, CHANGE_MARKETPLACE_TAB, 1);

        assertEquals(1, ((MarketplaceShopMenu) alice.field_7512).activeTab);
        MarketplaceShopMenu clientMenu = (MarketplaceShopMenu) class_310.method_1551().field_1724.field_7512;
        assertEquals(List.of(1, 2, "Tab 2"), List.of(clientMenu.activeTab, clientMenu.unlockedTabs, clientMenu.tabNames[1]));
        assertEquals("Listed", clientMenu.clientLockedSlots.get("1:0"));
        assertEquals(4, clientMenu.clientWarehouseItems.get(0).method_7947());
        assertEquals(4, clientMenu.warehouseContainer.method_5438(0).method_7947());
    }
}
