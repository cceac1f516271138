/*
 * Covers the shop block on the server. Each test starts a new game in which the owner places a
 * shop named "Gems" at 0, 64, 0 and a customer joins. The tests check who gets the menu and what
 * reaches the client's copy, who may break the shop, what replacing it undoes, and that listings
 * survive a save and load.
 */
package com.telverel.block;

import com.telverel.TestGame;
import com.telverel.block.entity.MarketplaceShopBlockEntity;
import com.telverel.db.MarketplaceDBManager;
import com.telverel.inventory.MarketplaceShopMenu;
import com.telverel.network.MarketplacePackets;
import com.telverel.registry.MarketplaceRegistry;
import com.rpgwarehouse.storage.RPGWarehouseMod;

import static com.telverel.TestGame.keys;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_310;
import net.minecraft.class_3222;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MarketplaceShopBlockTest {
    @TempDir
    Path dir;
    TestGame game;
    class_3222 alice;
    class_3222 bob;
    class_2338 pos = new class_2338(0, 64, 0);
    class_2680 state;

    @BeforeEach
    void setUp() {
        game = new TestGame(dir);
        // Both players join at permission level 0, so neither is an operator.
        alice = game.server.join("Alice", 0);
        bob = game.server.join("Bob", 0);
        game.placeShop(alice, pos, "Gems");
        state = game.world.method_8320(pos);
    }

    @AfterEach
    void tearDown() {
        game.close();
    }

    MarketplaceShopBlockEntity shop() {
        return (MarketplaceShopBlockEntity) game.world.method_8321(pos);
    }

    void listDiamonds(int listing, int slot) {
        // Puts five diamonds in the owner's warehouse, tab 0, at the given slot, and then opens
        // the owner's menu.
        RPGWarehouseMod.getAPI().setItemInSlot(alice.method_5667(), 0, slot, new class_1799(class_1802.field_8477, 5));
        game.use(alice, pos);
        // The fields follow the receiver's order: pos, listing, tab, slot, the price as a long,
        // the currency, and false for a warehouse slot.
        TestGame.send(alice, MarketplacePackets.SET_SHOP_LISTING, pos, listing, 0, slot, 40L, "emerald", false);
    }

    @Test
    void registeredShopOpensItsMenuAndAnUnregisteredOneTurnsBackToObsidian() {
        class_310.method_1551().connect(bob);
        game.use(bob, pos);
        MarketplaceShopMenu menu = (MarketplaceShopMenu) bob.field_7512;
        assertEquals(alice.method_5667(), menu.ownerUuid);
        MarketplaceShopMenu clientMenu = (MarketplaceShopMenu) class_310.method_1551().field_1724.field_7512;
        // The client menu got 9 columns, 6 rows and 27 listings from the opening buffer.
        assertEquals(List.of(pos, 9, 6, 27), List.of(clientMenu.pos, clientMenu.columns, clientMenu.rows, clientMenu.maxListings));

        // Removes the registration without touching the block, as an admin closure would.
        MarketplaceDBManager.deregisterShop("minecraft:overworld", 0, 64, 0);
        // Cleared so that the null check below proves no new menu opened.
        bob.field_7512 = null;
        game.use(bob, pos);
        assertNull(bob.field_7512);
        assertTrue(game.world.method_8320(pos).method_27852(class_2246.field_10540));
        assertEquals(List.of("telverel.message.shop_closed_admin"), keys(bob.receivedMessages));
    }

    @Test
    void onlyTheOwnerOrAnOperatorBreaksAShop() {
        class_3222 op = game.server.join("Op", 2);
        // A positive result means the player makes progress breaking the block; the customer, who
        // is neither owner nor operator, gets 0.
        assertTrue(state.method_26204().method_9594(state, alice, game.world, pos) > 0);
        assertTrue(state.method_26204().method_9594(state, op, game.world, pos) > 0);
        assertEquals(0, state.method_26204().method_9594(state, bob, game.world, pos));
    }

    @Test
    void replacingTheShopUnlocksItsListingsDeregistersItAndTellsTheOwner() {
        listDiamonds(0, 3);
        assertTrue(RPGWarehouseMod.getAPI().isSlotLocked(alice.method_5667(), 0, 3));
        alice.receivedMessages.clear();

        // Replacing the block with air, without breaking it, is enough to trigger the cleanup.
        game.world.method_8652(pos, class_2246.field_10124.method_9564(), 3);

        assertFalse(RPGWarehouseMod.getAPI().isSlotLocked(alice.method_5667(), 0, 3));
        assertFalse(MarketplaceDBManager.isShopRegistered("minecraft:overworld", 0, 64, 0));
        assertEquals(List.of("telverel.message.shop_broken"), keys(alice.receivedMessages));
    }

    @Test
    void shopDataIsSavedLoadedAndSentToClients() {
        // Using an unnamed tag on an existing shop keeps the name "Gems" and, as the assertions
        // below show, turns browse mode on.
        game.useTag(alice, pos, null);
        listDiamonds(4, 3);

        MarketplaceShopBlockEntity loaded = new MarketplaceShopBlockEntity(pos, state);
        // Runs the saved data through a fresh block entity to check that every field survives.
        loaded.method_11014(shop().method_38244());
        assertEquals(alice.method_5667(), loaded.getOwnerUuid());
        assertEquals("Gems", loaded.getShopName());
        assertTrue(loaded.isBrowseMode());
        assertTrue(loaded.isSlotActive(4));
        assertEquals(List.of(0, 3, 40L, "emerald", 5), List.of(loaded.getSlotTab(4), loaded.getSlotIndex(4),
                loaded.getSlotPrice(4), loaded.getSlotCurrency(4), loaded.getSlotCachedStack(4).method_7947()));

        // The client world's copy shows the listing too, so it was synced.
        MarketplaceShopBlockEntity onClient = (MarketplaceShopBlockEntity) class_310.method_1551().field_1687.method_8321(pos);
        assertTrue(onClient.isSlotActive(4));
        assertEquals(class_1802.field_8477, onClient.getSlotCachedStack(4).method_7909());
    }
}
