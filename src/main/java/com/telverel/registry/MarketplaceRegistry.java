/*
 * Registers the mod's content under the "telverel" namespace: one shop block, an item that places
 * it, a shop tag item, a block entity type bound to the block, and a menu type. Each entry is a
 * lazy supplier, so nothing is built until its register is submitted. The block item and block
 * entity suppliers call SHOP_BLOCK.get(), which ties them to the block being registered. init()
 * submits the four registers in that dependency order.
 */
package com.telverel.registry;

import com.telverel.block.MarketplaceShopBlock;
import com.telverel.block.entity.MarketplaceShopBlockEntity;
import com.telverel.inventory.MarketplaceShopMenu;
import com.telverel.item.ShopTagItem;

import dev.architectury.registry.menu.MenuRegistry;
import dev.architectury.registry.registries.DeferredRegister;
import dev.architectury.registry.registries.RegistrySupplier;

import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_2248;
import net.minecraft.class_2591;
import net.minecraft.class_3620;
import net.minecraft.class_3917;
import net.minecraft.class_4970;
import net.minecraft.class_7924;

/**
 * Central registration for all mod content (Architectury).
 */
public class MarketplaceRegistry {

    /**
     * All registers share the "telverel" namespace, so "shop" is reused safely here because
     * each id lives in a separate registry.
     */
    public static final DeferredRegister<class_2248> BLOCKS =
            DeferredRegister.create("telverel", class_7924.field_41254);
    /**
     * Items share the "shop" id with the block and block entity, which is fine because each
     * register has its own id space.
     */
    public static final DeferredRegister<class_1792> ITEMS =
            DeferredRegister.create("telverel", class_7924.field_41197);
    /**
     * Uses a wildcard type so block entity types of any entity class fit in one register.
     */
    public static final DeferredRegister<class_2591<?>> BLOCK_ENTITIES =
            DeferredRegister.create("telverel", class_7924.field_41255);
    public static final DeferredRegister<class_3917<?>> MENUS =
            DeferredRegister.create("telverel", class_7924.field_41207);

    // Shop block
    public static final RegistrySupplier<class_2248> SHOP_BLOCK = BLOCKS.register("shop",
            () -> new MarketplaceShopBlock(class_4970.class_2251.method_9637()
                    .method_31710(class_3620.field_16009)
                    .method_9629(50.0F, 1200.0F)
                    .method_22488()));

    /**
     * SHOP_BLOCK.get() runs inside the lambda, only when the item is built, so the block must
     * already be registered by then.
     */
    public static final RegistrySupplier<class_1792> SHOP_BLOCK_ITEM = ITEMS.register("shop",
            () -> new class_1747(SHOP_BLOCK.get(), new class_1792.class_1793()));

    // Shop binding tag
    public static final RegistrySupplier<class_1792> SHOP_TAG_ITEM = ITEMS.register("shop_tag",
            () -> new ShopTagItem(new class_1792.class_1793().method_7889(1)));

    // Block entity type
    public static final RegistrySupplier<class_2591<MarketplaceShopBlockEntity>> SHOP_BLOCK_ENTITY =
            BLOCK_ENTITIES.register("shop",
                    () -> class_2591.class_2592.method_20528(MarketplaceShopBlockEntity::new, SHOP_BLOCK.get())
                            .method_11034(null));

    // Menu
    public static final RegistrySupplier<class_3917<MarketplaceShopMenu>> SHOP_MENU =
            MENUS.register("shop_menu",
                    () -> MenuRegistry.ofExtended((syncId, inv, buf) -> new MarketplaceShopMenu(syncId, inv, buf)));

    /**
     * Call once during mod setup, before any supplier's get().
     */
    public static void init() {
        // Blocks go first because the item and block entity suppliers read SHOP_BLOCK.
        BLOCKS.register();
        ITEMS.register();
        BLOCK_ENTITIES.register();
        // ofExtended passes an extra buffer to MarketplaceShopMenu's constructor along with the
        // sync id and inventory.
        MENUS.register();
    }
}
