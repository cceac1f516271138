// Stand-in for the warehouse mod's DatabaseManager (kept in memory); not its code.
package com.rpgwarehouse.storage.db;

import com.rpgwarehouse.storage.config.ModConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1799;

public class DatabaseManager {
    private static final Map<UUID, Integer> UNLOCKED_TABS = new HashMap<>();
    private static final Map<String, class_1799> ITEMS = new HashMap<>();

    public static int getUnlockedTabs(UUID player) {
        return UNLOCKED_TABS.getOrDefault(player, 1);
    }

    public static void setUnlockedTabs(UUID player, int tabs) {
        UNLOCKED_TABS.put(player, Math.max(1, tabs));
    }

    public static class_1799 getItem(UUID player, int tab, int slot) {
        if (tab < 0 || tab >= 64 || slot < 0 || slot >= ModConfig.get().columns * ModConfig.get().rows) return class_1799.field_8037;
        return ITEMS.getOrDefault(player + "/" + tab + ":" + slot, class_1799.field_8037);
    }

    public static void setItem(UUID player, int tab, int slot, class_1799 stack) {
        ITEMS.put(player + "/" + tab + ":" + slot, stack);
    }

    public static List<class_1799> getItems(UUID player, int tab, int totalSlots) {
        List<class_1799> items = new ArrayList<>();
        for (int slot = 0; slot < totalSlots; slot++) items.add(getItem(player, tab, slot));
        return items;
    }
}
