/*
 * Each instance starts a server on its own folder and exposes the overworld as world. Shops are
 * made the way a player makes them, by using a shop tag on obsidian. Packets go through
 * MarketplaceShopScreen.send, so the tests share the screen's encoding. Commands run through the
 * server's command manager, and key and keys reduce messages to translation keys for comparison.
 */
package com.telverel;

import com.telverel.client.MarketplaceShopScreen;
import com.telverel.fabric.TelveRelModFabric;
import com.telverel.fabric.TelveRelModFabricClient;
import com.telverel.registry.MarketplaceRegistry;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1268;
import net.minecraft.class_1799;
import net.minecraft.class_1838;
import net.minecraft.class_2168;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5250;
import net.minecraft.server.MinecraftServer;

/** A server on a world folder with the mod loaded through its entrypoint, as the tests' game. */
public class TestGame implements AutoCloseable {
    static {
        // This runs in the class initialiser, so both entrypoints register once per test run,
        // however many games are created.
        new TelveRelModFabric().onInitialize();
        new TelveRelModFabricClient().onInitializeClient();
    }

    public final MinecraftServer server;
    public final class_3218 world;
    public final List<class_2561> console = new ArrayList<>();

    public TestGame(Path worldFolder) {
        server = new MinecraftServer(worldFolder);
        server.start();
        world = server.method_30002();
    }

    /** Turns obsidian at pos into a shop with the owner's shop tag, optionally renamed. */
    public class_2338 placeShop(class_3222 owner, class_2338 pos, String tagName) {
        // Places plain obsidian first; using the tag on it is what turns it into a shop.
        world.method_8652(pos, class_2246.field_10540.method_9564(), 3);
        useTag(owner, pos, tagName);
        return pos;
    }

    public void useTag(class_3222 player, class_2338 pos, String tagName) {
        class_1799 tag = new class_1799(MarketplaceRegistry.SHOP_TAG_ITEM.get());
        if (tagName != null) tag.method_7977(class_2561.method_43470(tagName));
        // Calls the tag item's use-on-block handler directly, with the player, the main hand and
        // pos.
        tag.method_7909().method_7884(new class_1838(world, player, class_1268.field_5808, tag, pos));
    }

    /** The player uses the block at pos with the main hand: a shop opens its menu. */
    public void use(class_3222 player, class_2338 pos) {
        class_2680 state = world.method_8320(pos);
        state.method_26204().method_9534(state, world, pos, player, class_1268.field_5808, null);
    }

    /** Sends a client-to-server packet as the player's client would, fields in the receiver's order. */
    public static void send(class_3222 player, class_2960 id, Object... fields) {
        // The screen's send goes out over the client's connection, so the client is switched to
        // this player first, but only when needed.
        if (class_310.method_1551().serverPlayer() != player) class_310.method_1551().connect(player);
        MarketplaceShopScreen.send(id, fields);
    }

    public void command(class_2168 source, String line) {
        server.method_3734().method_44252(source, line);
    }

    public void console(String line) {
        // Runs at permission level 4, and every message the command sends back is appended to
        // console.
        command(new class_2168(console::add, world, 4, "Server", server, null), line);
    }

    public static String key(class_2561 text) {
        // Translatable texts give their key and others their plain string, so assertions don't
        // depend on translations.
        return text instanceof class_5250 t && t.getKey() != null ? t.getKey() : text.getString();
    }

    public static List<String> keys(List<class_2561> messages) {
        return messages.stream().map(TestGame::key).toList();
    }

    @Override
    public void close() {
        // TelveRelModTest relies on this stop also closing the shop database.
        server.stop();
    }
}
