/*
 * Drives the rpg_marketplace admin subcommands through TestGame, either as the console or from a
 * player's command source. It then checks what each sender is told, what the shop database and
 * warehouse locks hold afterwards, and what the audit log records. Each test builds a new TestGame
 * on its own temp folder, and tearDown closes it.
 */
package com.telverel.command;

import com.telverel.TestGame;
import com.telverel.db.MarketplaceDBManager;
import com.rpgwarehouse.storage.RPGWarehouseMod;

import static com.telverel.TestGame.key;
import static com.telverel.TestGame.keys;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_3222;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MarketplaceCommandsTest {
    @TempDir
    Path dir;
    TestGame game;
    class_3222 admin;
    class_3222 alice;
    class_3222 bob;

    @BeforeEach
    void setUp() {
        game = new TestGame(dir);
        // Admin joins with 2 and the others with 0, and the refusals test relies on Bob's 0
        // keeping him out of the admin commands.
        admin = game.server.join("Admin", 2);
        alice = game.server.join("Alice", 0);
        bob = game.server.join("Bob", 0);
    }

    @AfterEach
    void tearDown() {
        game.close();
    }

    @Test
    void listShopsShowsEveryShopAndAPlayersShops() {
        game.placeShop(alice, new class_2338(10, 64, -3), null);
        game.placeShop(admin, new class_2338(20, 64, 5), null);

        // Console output is a header, then one line per shop in placement order, naming the placer
        // by UUID; the per-player listing below puts Pos before World instead.
        game.console("rpg_marketplace admin list-shops");
        assertEquals("telverel.msg.active_shops_header", key(game.console.get(0)));
        assertEquals(List.of("- Placer: " + alice.method_5667() + " | World: minecraft:overworld | Pos: 10, 64, -3",
                "- Placer: " + admin.method_5667() + " | World: minecraft:overworld | Pos: 20, 64, 5"),
                keys(game.console.subList(1, game.console.size())));

        game.command(admin.method_5671(), "rpg_marketplace admin list-shops Alice");
        assertEquals(List.of("telverel.msg.player_shops_header", "- Pos: 10, 64, -3 | World: minecraft:overworld"),
                keys(admin.receivedMessages));
    }

    @Test
    void closeShopUnlocksListingsRemovesShopsAndTellsTheOwner() {
        class_2338 pos = game.placeShop(alice, new class_2338(1, 64, 1), null);
        var api = RPGWarehouseMod.getAPI();
        // Slot 3 gets the reason text a listing lock carries ("Shop Listing 1") and slot 4 gets an
        // unrelated one; after close-shop only slot 3 is unlocked.
        api.lockSlot(alice.method_5667(), 0, 3, "Shop Listing 1");
        api.lockSlot(alice.method_5667(), 0, 4, "Trade");

        game.command(admin.method_5671(), "rpg_marketplace admin close-shop Alice");

        assertEquals("telverel.msg.close_shops_success", key(admin.receivedMessages.get(0)));
        // The shop block becomes class_2246.field_10124 and its database record is gone.
        assertTrue(game.world.method_8320(pos).method_27852(class_2246.field_10124));
        assertFalse(MarketplaceDBManager.isShopRegistered("minecraft:overworld", 1, 64, 1));
        assertFalse(api.isSlotLocked(alice.method_5667(), 0, 3));
        assertTrue(api.isSlotLocked(alice.method_5667(), 0, 4));
        assertTrue(keys(alice.receivedMessages).contains("telverel.msg.admin_closed_shops"));
        assertTrue(MarketplaceDBManager.getPlayerAuditLogs("Admin", 1, 10).get(0)
                .endsWith("Closed shop of Alice at minecraft:overworld (1,64,1)"));
    }

    @Test
    void teleportMovesTheAdminAboveTheFirstShopAndAuditLogPagesIt() {
        game.placeShop(alice, new class_2338(10, 64, -3), null);
        // Eleven teleports give eleven audit entries, one more than a page of ten, which the
        // paging checks below rely on.
        for (int i = 0; i < 11; i++) {
            game.command(admin.method_5671(), "rpg_marketplace admin teleport-to-shop Alice");
        }
        // The shop at (10, 64, -3) plus 0.5 on x and z and plus 1 on y gives (10.5, 65.0, -2.5),
        // the centre of the block above it.
        assertEquals(10.5, admin.method_23317());
        assertEquals(65.0, admin.method_23318());
        assertEquals(-2.5, admin.method_23321());
        assertEquals("telverel.msg.teleport_success", key(admin.receivedMessages.get(0)));

        admin.receivedMessages.clear();
        game.command(admin.method_5671(), "rpg_marketplace admin audit-log Admin");
        // Page 1 is the header plus the newest 10 of the 11 entries.
        assertEquals(11, admin.receivedMessages.size());
        assertEquals("telverel.msg.audit_header", key(admin.receivedMessages.get(0)));
        assertTrue(admin.receivedMessages.get(1).getString().endsWith("Teleported to shop of Alice at 10,64,-3"));

        admin.receivedMessages.clear();
        game.command(admin.method_5671(), "rpg_marketplace admin audit-log Admin 2");
        // Page 2 is the header plus the single entry left over.
        assertEquals(2, admin.receivedMessages.size());
    }

    @Test
    void refusals() {
        // Each console command here yields exactly one message, so the seven console refusals line
        // up one-to-one with the list asserted below.
        game.console("rpg_marketplace admin list-shops");
        game.console("rpg_marketplace admin list-shops Nobody");
        game.console("rpg_marketplace admin list-shops Bob");
        game.console("rpg_marketplace admin close-shop Bob");
        game.console("rpg_marketplace admin audit-log Bob 3");
        // Page 0 fails parsing with IntegerArgumentType's below-minimum message, so the page
        // argument's minimum is 1.
        game.console("rpg_marketplace admin audit-log Bob 0");
        // From the console this gives teleport_error even though Bob has no shops, while the admin
        // player gets player_no_shops_teleport, so a non-player sender is refused before any shop
        // lookup.
        game.console("rpg_marketplace admin teleport-to-shop Bob");
        game.command(admin.method_5671(), "rpg_marketplace admin teleport-to-shop Bob");
        assertEquals(List.of("telverel.msg.no_active_shops", "telverel.msg.list_shops_error", "telverel.msg.player_no_active_shops",
                "telverel.msg.player_no_shops_close", "telverel.msg.audit_no_logs",
                "Integer must not be less than 1, found 0", "telverel.msg.teleport_error"), keys(game.console));
        assertEquals(List.of("telverel.msg.player_no_shops_teleport"), keys(admin.receivedMessages));

        game.placeShop(alice, new class_2338(1, 64, 1), null);
        // Bob's attempt ends in the dispatcher's unknown-command error instead of running, and
        // Alice's shop stays registered.
        game.command(bob.method_5671(), "rpg_marketplace admin close-shop Alice");
        assertTrue(keys(bob.receivedMessages).get(0).startsWith("Unknown or incomplete command"));
        assertTrue(MarketplaceDBManager.isShopRegistered("minecraft:overworld", 1, 64, 1));
    }
}
