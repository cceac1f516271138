// Stand-in for the warehouse mod's IWarehouseAPI; not its code.
package com.rpgwarehouse.storage.api;

import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1657;
import net.minecraft.class_1799;

public interface IWarehouseAPI {
    class_1799 getItemInSlot(UUID player, int tab, int slot);

    void setItemInSlot(UUID player, int tab, int slot, class_1799 stack);

    boolean depositItemToWarehouse(class_1657 player, class_1799 stack);

    void lockSlot(UUID player, int tab, int slot, String reason);

    void unlockSlot(UUID player, int tab, int slot);

    boolean isSlotLocked(UUID player, int tab, int slot);

    Map<String, String> getLockedSlots(UUID player);

    long countCurrency(UUID player, String currency);

    boolean spendCurrency(UUID player, String currency, long amount);

    void giveCurrency(UUID player, String currency, long amount);
}
