/*
 * Both public constructors lead into a private one that adds columns × rows read-only warehouse
 * slots and then the player's inventory, so menu indices below totalWarehouseSlots are always the
 * warehouse. The server constructor takes its sizes from ModConfig, looks up the owner's unlocked
 * tabs and fills the container from the warehouse API. The client constructor reads the same sizes
 * from the opening buffer. tabNames, clientLockedSlots and clientWarehouseItems start out empty
 * here.
 */
package com.telverel.inventory;

import com.telverel.block.entity.MarketplaceShopBlockEntity;
import com.telverel.registry.MarketplaceRegistry;
import com.rpgwarehouse.storage.RPGWarehouseMod;
import com.rpgwarehouse.storage.config.ModConfig;
import com.rpgwarehouse.storage.db.DatabaseManager;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1277;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2371;
import net.minecraft.class_2540;

/**
 * The shop menu: the owner's active warehouse tab, which is only shown (listing goes through the
 * packets), then the player's 36 inventory slots.
 */
public class MarketplaceShopMenu extends class_1703 {
    public final class_2338 pos;
    public final int columns;
    public final int rows;
    public final int maxListings;
    public final int totalWarehouseSlots;
    public final class_1277 warehouseContainer;
    public UUID ownerUuid;
    public int activeTab = 0;
    public int unlockedTabs = 1;
    /**
     * A null entry makes the screen show a numbered default label for that tab.
     */
    public final String[] tabNames = new String[64];
    /**
     * Keyed as "tab:slot", for example "0:2"; the screen colours a warehouse slot red when its key
     * is present.
     */
    public final Map<String, String> clientLockedSlots = new HashMap<>();
    public final class_2371<class_1799> clientWarehouseItems;

    // Server side: opened by the shop block entity at pos, on the owner's tab 0.
    public MarketplaceShopMenu(int syncId, class_1661 inventory, class_2338 pos) {
        this(syncId, inventory, pos, ModConfig.get().columns, ModConfig.get().rows, ModConfig.get().maxMarketplaceListingsPerShop);
        // The private constructor sets ownerUuid from the block entity, so both the tab lookup and
        // the first fill run with it already set.
        this.unlockedTabs = DatabaseManager.getUnlockedTabs(ownerUuid);
        changeTabOnServer(0);
    }

    // Client side: reads what MarketplaceShopBlockEntity.saveExtraData writes, in the same order.
    public MarketplaceShopMenu(int syncId, class_1661 inv, class_2540 buf) {
        // Java evaluates arguments left to right, so the reads happen in the order pos, columns,
        // rows, maxListings.
        this(syncId, inv, buf.method_10811(), buf.readInt(), buf.readInt(), buf.readInt());
    }

    private MarketplaceShopMenu(int syncId, class_1661 inventory, class_2338 pos, int columns, int rows, int maxListings) {
        super(MarketplaceRegistry.SHOP_MENU.get(), syncId);
        this.pos = pos;
        this.columns = columns;
        this.rows = rows;
        this.maxListings = maxListings;
        this.totalWarehouseSlots = columns * rows;
        this.warehouseContainer = new class_1277(totalWarehouseSlots);
        this.clientWarehouseItems = class_2371.method_10213(totalWarehouseSlots, class_1799.field_8037);
        // If there is no shop block entity at pos, ownerUuid stays null.
        if (inventory.field_7546.method_37908().method_8321(pos) instanceof MarketplaceShopBlockEntity be) {
            this.ownerUuid = be.getOwnerUuid();
        }

        for (int i = 0; i < totalWarehouseSlots; i++) {
            // Laid out row by row: with 9 columns, slot 2 sits at x 44, y 18. Both overrides
            // return false, so items can be neither put in nor taken out.
            this.method_7621(new class_1735(warehouseContainer, i, 8 + (i % columns) * 18, 18 + (i / columns) * 18) {
                @Override
                public boolean method_7680(class_1799 stack) {
                    return false;
                }

                @Override
                public boolean method_7674(class_1657 player) {
                    return false;
                }
            });
        }
        // With 6 rows the three main rows start at y 140, and the hotbar sits 58 lower, at 198.
        int inventoryY = 32 + rows * 18;
        for (int i = 0; i < class_1661.field_30638; i++) {
            // Hotbar (inventory slots 0 to 8) below the three main rows.
            int y = i < 9 ? inventoryY + 58 : inventoryY + ((i - 9) / 9) * 18;
            this.method_7621(new class_1735(inventory, i, 8 + (i % 9) * 18, y));
        }
    }

    public void changeTabOnServer(int tab) {
        this.activeTab = tab;
        for (int i = 0; i < totalWarehouseSlots; i++) {
            warehouseContainer.method_5447(i, RPGWarehouseMod.getAPI().getItemInSlot(ownerUuid, tab, i));
        }
    }

    @Override
    public class_1799 method_7601(class_1657 player, int slot) {
        return class_1799.field_8037;
    }

    @Override
    public boolean method_7597(class_1657 player) {
        return true;
    }
}
