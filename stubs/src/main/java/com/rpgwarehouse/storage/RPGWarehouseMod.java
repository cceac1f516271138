// Stand-in for the warehouse mod's RPGWarehouseMod; not its code.
package com.rpgwarehouse.storage;

import com.rpgwarehouse.storage.api.IWarehouseAPI;
import com.rpgwarehouse.storage.config.ModConfig;
import com.rpgwarehouse.storage.db.DatabaseManager;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1657;
import net.minecraft.class_1799;

public class RPGWarehouseMod {
    private static final IWarehouseAPI API = new IWarehouseAPI() {
        private final Map<UUID, Map<String, String>> locks = new HashMap<>();
        private final Map<UUID, Map<String, Long>> balances = new HashMap<>();

        @Override
        public class_1799 getItemInSlot(UUID player, int tab, int slot) {
            return DatabaseManager.getItem(player, tab, slot);
        }

        @Override
        public void setItemInSlot(UUID player, int tab, int slot, class_1799 stack) {
            DatabaseManager.setItem(player, tab, slot, stack);
        }

        // Merges into like unlocked stacks, then takes the first free unlocked slot of the unlocked tabs.
        @Override
        public boolean depositItemToWarehouse(class_1657 player, class_1799 stack) {
            UUID id = player.method_5667();
            int perTab = ModConfig.get().columns * ModConfig.get().rows;
            for (int pass = 0; pass < 2; pass++) {
                for (int i = 0; i < perTab * DatabaseManager.getUnlockedTabs(id) && !stack.method_7960(); i++) {
                    class_1799 held = getItemInSlot(id, i / perTab, i % perTab);
                    if (isSlotLocked(id, i / perTab, i % perTab)) continue;
                    if (pass == 0 && !held.method_7960() && class_1799.method_31577(held, stack)) {
                        int moved = Math.min(stack.method_7947(), held.method_7914() - held.method_7947());
                        held.method_7939(held.method_7947() + moved);
                        stack.method_7934(moved);
                    } else if (pass == 1 && held.method_7960()) {
                        setItemInSlot(id, i / perTab, i % perTab, stack.method_7972());
                        stack.method_7939(0);
                    }
                }
            }
            return stack.method_7960();
        }

        @Override
        public void lockSlot(UUID player, int tab, int slot, String reason) {
            locks.computeIfAbsent(player, p -> new HashMap<>()).put(tab + ":" + slot, reason);
        }

        @Override
        public void unlockSlot(UUID player, int tab, int slot) {
            locks.getOrDefault(player, new HashMap<>()).remove(tab + ":" + slot);
        }

        @Override
        public boolean isSlotLocked(UUID player, int tab, int slot) {
            return locks.getOrDefault(player, Map.of()).containsKey(tab + ":" + slot);
        }

        @Override
        public Map<String, String> getLockedSlots(UUID player) {
            return new HashMap<>(locks.getOrDefault(player, Map.of()));
        }

        @Override
        public long countCurrency(UUID player, String currency) {
            return balances.getOrDefault(player, Map.of()).getOrDefault(currency, 0L);
        }

        @Override
        public boolean spendCurrency(UUID player, String currency, long amount) {
            if (countCurrency(player, currency) < amount) return false;
            giveCurrency(player, currency, -amount);
            return true;
        }

        @Override
        public void giveCurrency(UUID player, String currency, long amount) {
            balances.computeIfAbsent(player, p -> new HashMap<>()).merge(currency, amount, Long::sum);
        }
    };

    public static IWarehouseAPI getAPI() {
        return API;
    }
}
