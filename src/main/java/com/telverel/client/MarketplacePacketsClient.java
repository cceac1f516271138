/*
 * Registers the client-side handler for the warehouse update packet, which decodes the active tab,
 * the unlocked tab count, 64 tab names, a map of locked-slot strings and an array of item stacks,
 * in that fixed order. On the client thread it copies them into the player's open
 * MarketplaceShopMenu, and drops them when another menu is open or there is no player.
 */
package com.telverel.client;

import com.telverel.inventory.MarketplaceShopMenu;
import com.telverel.network.MarketplacePackets;

import dev.architectury.networking.NetworkManager;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.minecraft.class_746;

public class MarketplacePacketsClient {
    @SuppressWarnings("null")
    public static void registerClient() {
        NetworkManager.registerReceiver(NetworkManager.s2c(), MarketplacePackets.UPDATE_MARKETPLACE_WAREHOUSE, (buf, context) -> {
            // Every field is read here, before queuing, so the queued task captures only plain
            // values and not the buffer; the read order must match the order in which the sender
            // wrote them.
            int activeTab = buf.readInt();
            int unlockedTabs = buf.readInt();
            String[] names = new String[64];
            for (int i = 0; i < 64; ++i) names[i] = buf.method_19772();
            int lockedSize = buf.readInt();
            Map<String, String> lockedSlots = new HashMap<>();
            for (int i = 0; i < lockedSize; ++i) {
                lockedSlots.put(buf.method_19772(), buf.method_19772());
            }
            int size = buf.readInt();
            class_1799[] items = new class_1799[size];
            for (int i = 0; i < size; ++i) items[i] = buf.method_10819();

            // Menu and player state are touched only inside the queued task, so they change on the
            // client thread.
            context.queue(() -> {
                class_746 player = class_310.method_1551().field_1724;
                if (player == null) return;
                if (player.field_7512 instanceof MarketplaceShopMenu menu) {
                    menu.activeTab = activeTab;
                    menu.unlockedTabs = unlockedTabs;
                    for (int i = 0; i < 64; ++i) {
                        // An empty name falls back to a numbered label, for example index 0
                        // becomes "Tab 1".
                        menu.tabNames[i] = names[i].isEmpty() ? "Tab " + (i + 1) : names[i];
                    }
                    
                    // The locked-slot map is replaced wholesale, so slots missing from this packet
                    // become unlocked on the client.
                    menu.clientLockedSlots.clear();
                    menu.clientLockedSlots.putAll(lockedSlots);

                    for (int i = 0; i < size; ++i) {
                        // Each stack is stored both in the menu's item list and in its container,
                        // so the two stay matched for indices 0 to size-1.
                        menu.clientWarehouseItems.set(i, items[i]);
                        menu.warehouseContainer.method_5447(i, items[i]);
                    }
                }
            });
        });
    }
}
