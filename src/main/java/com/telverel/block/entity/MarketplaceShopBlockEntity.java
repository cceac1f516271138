/*
 * Stores one shop's state: owner, names, two flags, and five parallel 64-entry arrays indexed by
 * shop slot (active flag, warehouse tab, warehouse slot, price, currency), plus a cached item
 * stack per slot. The autoRefill, browseMode and listing mutators call method_5431 and then
 * syncToClients. The owner and name setters do neither. Price and currency reads depend on
 * browseMode: in browse mode each slot uses its own entry, otherwise one shared price and
 * currencyGroup answer for every slot. method_11007 writes everything to a tag and method_11014
 * reads it back. saveExtraData sends the position and config sizes used to open the menu.
 */
package com.telverel.block.entity;

import com.telverel.inventory.MarketplaceShopMenu;
import com.telverel.registry.MarketplaceRegistry;
import com.rpgwarehouse.storage.config.ModConfig;

import dev.architectury.registry.menu.ExtendedMenuProvider;

import java.util.UUID;

import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1799;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2596;
import net.minecraft.class_2622;
import net.minecraft.class_2680;

import org.jetbrains.annotations.Nullable;

public class MarketplaceShopBlockEntity extends class_2586 implements ExtendedMenuProvider {
    private UUID ownerUuid;
    private String ownerName = "";
    private String shopName = "";
    private boolean autoRefill = false;
    private boolean browseMode = false;

    /**
     * Every slot array has length 64, so each slot argument must be 0 to 63 or the array access
     * throws.
     */
    private final boolean[] active = new boolean[64];
    private final int[] tabIndex = new int[64];
    private final int[] slotIndex = new int[64];
    /**
     * Shared price and currency that getSlotPrice and getSlotCurrency return when browseMode is
     * false.
     */
    private long price = 0;
    private String currencyGroup = "emerald";

    private final long[] prices = new long[64];
    private final String[] currencies = new String[64];
    private final class_1799[] cachedStack = new class_1799[64];

    public MarketplaceShopBlockEntity(class_2338 pos, class_2680 state) {
        super(MarketplaceRegistry.SHOP_BLOCK_ENTITY.get(), pos, state);
        for (int i = 0; i < 64; i++) {
            // Filling the arrays here means no slot ever starts with a null stack or currency.
            cachedStack[i] = class_1799.field_8037;
            currencies[i] = "emerald";
        }
    }

    public UUID getOwnerUuid() {
        return ownerUuid;
    }

    public void setOwnerUuid(UUID ownerUuid) {
        this.ownerUuid = ownerUuid;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public boolean isAutoRefill() {
        return autoRefill;
    }

    public void setAutoRefill(boolean autoRefill) {
        this.autoRefill = autoRefill;
        this.method_5431();
        syncToClients();
    }

    public boolean isBrowseMode() {
        return browseMode;
    }

    public void setBrowseMode(boolean browseMode) {
        this.browseMode = browseMode;
        this.method_5431();
        syncToClients();
    }

    public boolean isSlotActive(int slot) {
        return active[slot];
    }

    public int getSlotTab(int slot) {
        return tabIndex[slot];
    }

    public int getSlotIndex(int slot) {
        return slotIndex[slot];
    }

    public long getSlotPrice(int slot) {
        // Example: with browseMode false, after setListing on slot 5 at price 10, every slot
        // reports 10, including inactive ones.
        if (browseMode) {
            return prices[slot];
        }
        return price;
    }

    public String getSlotCurrency(int slot) {
        if (browseMode) {
            return currencies[slot];
        }
        return currencyGroup;
    }

    public class_1799 getSlotCachedStack(int slot) {
        return cachedStack[slot];
    }

    public void setListing(int slot, boolean active, int tab, int slotIdx, long price, String currency, class_1799 stack) {
        this.active[slot] = active;
        this.tabIndex[slot] = tab;
        this.slotIndex[slot] = slotIdx;
        this.prices[slot] = price;
        this.currencies[slot] = currency;
        
        // Outside browse mode, the most recent listing sets the shared values. Listing slot 0 at 5
        // and then slot 1 at 8 makes both slots report 8.
        if (!browseMode) {
            this.price = price;
            this.currencyGroup = currency;
        }

        this.cachedStack[slot] = stack.method_7972();
        
        this.method_5431();
        syncToClients();
    }

    public void clearListing(int slot) {
        this.active[slot] = false;
        this.tabIndex[slot] = 0;
        this.slotIndex[slot] = 0;
        this.prices[slot] = 0;
        this.currencies[slot] = "emerald";
        this.cachedStack[slot] = class_1799.field_8037;

        // The shared price drops to 0 only when no slot stays active and browse mode is off.
        // currencyGroup keeps its last value.
        boolean anyActive = false;
        for (int i = 0; i < 64; i++) {
            if (active[i]) { anyActive = true; break; }
        }
        if (!anyActive && !browseMode) {
            this.price = 0;
        }
        this.method_5431();
        syncToClients();
    }

    /**
     * Skipped when the entity has no level or runs on the client; passes the current state as both
     * old and new with field_31036.
     */
    private void syncToClients() {
        if (this.field_11863 != null && !this.field_11863.field_9236) {
            this.field_11863.method_8413(this.field_11867, this.method_11010(), this.method_11010(), class_2248.field_31036);
        }
    }

    public class_2622 getUpdatePacket() {
        return class_2622.method_38585(this);
    }

    @Override
    public class_2487 method_16887() {
        class_2487 tag = new class_2487();
        // The update tag reuses the full save routine, so it carries every field and all 64 slot
        // compounds.
        this.method_11007(tag);
        return tag;
    }

    @Override
    public void method_11014(class_2487 tag) {
        super.method_11014(tag);
        // OwnerUUID is read only if present. A tag without it leaves ownerUuid unchanged, which is
        // null for a new entity.
        if (tag.method_25928("OwnerUUID")) {
            this.ownerUuid = tag.method_25926("OwnerUUID");
        }
        this.ownerName = tag.method_10558("OwnerName");
        this.shopName = tag.method_10558("ShopName");
        this.autoRefill = tag.method_10577("AutoRefill");
        this.browseMode = tag.method_10577("BrowseMode");
        this.price = tag.method_10537("Price");
        this.currencyGroup = tag.method_10558("Currency");
        // An empty stored currency falls back to emerald. Each slot below does the same.
        if (this.currencyGroup.isEmpty()) {
            this.currencyGroup = "emerald";
        }

        for (int i = 0; i < 64; i++) {
            // Each slot lives in its own compound, named Slot_0 through Slot_63.
            class_2487 slotTag = tag.method_10562("Slot_" + i);
            this.active[i] = slotTag.method_10577("Active");
            this.tabIndex[i] = slotTag.method_10550("Tab");
            this.slotIndex[i] = slotTag.method_10550("Slot");
            this.prices[i] = slotTag.method_10537("Price");
            this.currencies[i] = slotTag.method_10558("Currency");
            if (this.currencies[i].isEmpty()) {
                this.currencies[i] = "emerald";
            }
            // A slot without an Item key loads as the empty stack. This matches method_11007,
            // which writes Item only for non-empty stacks.
            if (slotTag.method_10545("Item")) {
                this.cachedStack[i] = class_1799.method_7915(slotTag.method_10562("Item"));
            } else {
                this.cachedStack[i] = class_1799.field_8037;
            }
        }
    }

    @Override
    protected void method_11007(class_2487 tag) {
        super.method_11007(tag);
        // A null owner produces no OwnerUUID key at all, so loading it back keeps the owner null.
        if (this.ownerUuid != null) {
            tag.method_25927("OwnerUUID", this.ownerUuid);
        }
        // Null names are written as empty strings, and a null currency is written as emerald, so
        // method_11014 always finds string values.
        tag.method_10582("OwnerName", this.ownerName == null ? "" : this.ownerName);
        tag.method_10582("ShopName", this.shopName == null ? "" : this.shopName);
        tag.method_10556("AutoRefill", this.autoRefill);
        tag.method_10556("BrowseMode", this.browseMode);
        tag.method_10544("Price", this.price);
        tag.method_10582("Currency", this.currencyGroup == null ? "emerald" : this.currencyGroup);

        for (int i = 0; i < 64; i++) {
            class_2487 slotTag = new class_2487();
            slotTag.method_10556("Active", this.active[i]);
            slotTag.method_10569("Tab", this.tabIndex[i]);
            slotTag.method_10569("Slot", this.slotIndex[i]);
            slotTag.method_10544("Price", this.prices[i]);
            slotTag.method_10582("Currency", this.currencies[i] == null ? "emerald" : this.currencies[i]);
            if (!this.cachedStack[i].method_7960()) {
                class_2487 itemTag = new class_2487();
                this.cachedStack[i].method_7953(itemTag);
                slotTag.method_10566("Item", itemTag);
            }
            tag.method_10566("Slot_" + i, slotTag);
        }
    }

    @Override
    public void saveExtraData(class_2540 buf) {
        // Written in this order: position, columns, rows, maximum listings per shop. Whatever
        // reads this buffer must consume the values in the same order.
        buf.method_10807(this.field_11867);
        ModConfig config = ModConfig.get();
        buf.writeInt(config.columns);
        buf.writeInt(config.rows);
        buf.writeInt(config.maxMarketplaceListingsPerShop);
    }

    @Override
    public class_2561 method_5476() {
        // An empty shop name falls back to the translatable key block.telverel.shop.
        return shopName.isEmpty() ? class_2561.method_43471("block.telverel.shop") : class_2561.method_43470(shopName);
    }

    @Nullable
    @Override
    public class_1703 createMenu(int syncId, class_1661 inventory, class_1657 player) {
        // The menu receives the sync id, the inventory and this entity's position, not the entity
        // itself.
        return new MarketplaceShopMenu(syncId, inventory, this.field_11867);
    }

    @Override
    public class_2596 method_38235() {
        return getUpdatePacket();
    }
}
