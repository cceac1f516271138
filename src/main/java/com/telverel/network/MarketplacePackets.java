/*
 * Server-side networking for marketplace shop blocks, which are stocked from a player's warehouse.
 * `register` installs five client-to-server handlers: set listing, remove listing, toggle
 * auto-refill, customer buy, and change tab. Each handler reads its fields from the buffer, then
 * queues the real work on the server thread. That work re-checks that the sender has this shop's
 * menu open and, where needed, that the sender owns the shop. Listings keep their source warehouse
 * slot locked until the item is sold or the listing is removed. After a sale, `attemptAutoRefill`
 * may relist a matching item, and `sendUpdateMarketplaceWarehouse` pushes the warehouse view back
 * to the client.
 */
package com.telverel.network;

import com.telverel.block.entity.MarketplaceShopBlockEntity;
import com.telverel.inventory.MarketplaceShopMenu;
import com.rpgwarehouse.storage.RPGWarehouseMod;
import com.rpgwarehouse.storage.api.IWarehouseAPI;
import com.rpgwarehouse.storage.config.ModConfig;
import com.rpgwarehouse.storage.db.DatabaseManager;

import dev.architectury.networking.NetworkManager;

import io.netty.buffer.Unpooled;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1661;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

public class MarketplacePackets {

    /**
     * Channel ids shared with the client. The first five are client-to-server requests, and
     * `UPDATE_MARKETPLACE_WAREHOUSE` is the server-to-client reply written by
     * `sendUpdateMarketplaceWarehouse`.
     */
    public static final class_2960 SET_SHOP_LISTING = new class_2960("telverel", "set_shop_listing");
    public static final class_2960 REMOVE_SHOP_LISTING = new class_2960("telverel", "remove_shop_listing");
    public static final class_2960 TOGGLE_AUTO_REFILL = new class_2960("telverel", "toggle_auto_refill");
    public static final class_2960 CUSTOMER_BUY = new class_2960("telverel", "customer_buy");
    public static final class_2960 CHANGE_MARKETPLACE_TAB = new class_2960("telverel", "change_marketplace_tab");
    public static final class_2960 UPDATE_MARKETPLACE_WAREHOUSE = new class_2960("telverel", "update_marketplace_warehouse");

    public static void register() {
        // C2S: Set a shop listing
        NetworkManager.registerReceiver(NetworkManager.c2s(), SET_SHOP_LISTING, (buf, context) -> {
            // Every field is read here, in the same order the client writes them, before
            // `context.queue`. The queued task runs later on the server thread and only sees these
            // captured locals.
            class_2338 pos = buf.method_10811();
            int shopSlot = buf.readInt();
            int tab = buf.readInt();
            int slotIdx = buf.readInt();
            long price = buf.readLong();
            String currency = buf.method_19772();
            boolean isFromInventory = buf.readBoolean();

            context.queue(() -> {
                class_3222 player = (class_3222) context.getPlayer();
                // The packet is acted on only if the sender's currently open menu is a
                // `MarketplaceShopMenu` for this same block position. A request naming some other
                // shop, or sent with no menu open, is dropped without a message.
                if (!(player.field_7512 instanceof MarketplaceShopMenu open) || !open.pos.equals(pos)) {
                    return;
                }
                class_2586 blockEntity = player.method_37908().method_8321(pos);
                if (blockEntity instanceof MarketplaceShopBlockEntity be) {
                    if (!player.method_5667().equals(be.getOwnerUuid())) {
                        player.method_43496(class_2561.method_43471("telverel.msg.only_owner_manage"));
                        return;
                    }

                    // Zero or negative prices are refused with a message. The range checks below
                    // fail silently instead.
                    if (price <= 0) {
                        player.method_43496(class_2561.method_43471("telverel.msg.price_positive"));
                        return;
                    }

                    // Shop slots are a fixed 0–63 range, the same 64 used by every loop over
                    // listings in this class.
                    if (shopSlot < 0 || shopSlot >= 64) {
                        return;
                    }
                    // `tab` must be one of the owner's unlocked warehouse tabs. For example, with
                    // 2 unlocked tabs only 0 and 1 pass.
                    if (tab < 0 || tab >= DatabaseManager.getUnlockedTabs(player.method_5667())) {
                        return;
                    }
                    // The meaning of `slotIdx` depends on the source. From the inventory it
                    // indexes the player's inventory, bounded by its size. Otherwise it indexes a
                    // warehouse tab, bounded by columns × rows; with a 9×6 config that is 0–53.
                    int slotLimit = isFromInventory
                            ? player.method_31548().method_5439()
                            : ModConfig.get().columns * ModConfig.get().rows;
                    if (slotIdx < 0 || slotIdx >= slotLimit) {
                        return;
                    }

                    IWarehouseAPI whApi = RPGWarehouseMod.getAPI();
                    int targetSlotIdx = slotIdx;

                    // If item was dragged from inventory, deposit it into the first free warehouse slot
                    if (isFromInventory) {
                        // An inventory drag first needs a home in the warehouse. The scan takes
                        // the lowest empty slot of the chosen tab only, and other tabs are not
                        // searched.
                        int totalWarehouseSlots = ModConfig.get().columns * ModConfig.get().rows;
                        int firstEmpty = -1;
                        for (int s = 0; s < totalWarehouseSlots; s++) {
                            if (whApi.getItemInSlot(player.method_5667(), tab, s).method_7960()) {
                                firstEmpty = s;
                                break;
                            }
                        }
                        if (firstEmpty == -1) {
                            player.method_43496(class_2561.method_43471("telverel.msg.warehouse_full"));
                            return;
                        }
                        // Grab what's in the player inventory slot
                        class_1799 invStack = player.method_31548().method_5438(slotIdx);
                        if (invStack.method_7960()) {
                            player.method_43496(class_2561.method_43471("telverel.msg.inventory_empty"));
                            return;
                        }
                        // A copy of the stack goes into the warehouse and then the inventory slot
                        // is emptied, so the item is moved rather than duplicated. From here on
                        // `targetSlotIdx` names the warehouse slot, not the inventory slot.
                        whApi.setItemInSlot(player.method_5667(), tab, firstEmpty, invStack.method_7972());
                        player.method_31548().method_5447(slotIdx, class_1799.field_8037);
                        targetSlotIdx = firstEmpty;
                    }

                    class_1799 stack = whApi.getItemInSlot(player.method_5667(), tab, targetSlotIdx);
                    
                    // A locked slot is already backing a listing, so the same warehouse stack
                    // cannot be listed twice.
                    if (stack.method_7960() || whApi.isSlotLocked(player.method_5667(), tab, targetSlotIdx)) {
                        player.method_43496(class_2561.method_43471("telverel.msg.item_empty_locked"));
                        return;
                    }

                    // Per-shop cap check
                    int activeCount = 0;
                    for (int i = 0; i < 64; i++) {
                        if (be.isSlotActive(i)) activeCount++;
                    }
                    int maxListings = ModConfig.get().maxMarketplaceListingsPerShop;
                    // The cap only blocks adding a new listing. Overwriting an already active shop
                    // slot is allowed even at the cap, because the count does not grow.
                    if (activeCount >= maxListings && !be.isSlotActive(shopSlot)) {
                        player.method_43496(class_2561.method_43469("telverel.msg.shop_listings_cap", activeCount, maxListings));
                        return;
                    }

                    // A listing that replaces another one frees the old one's warehouse slot
                    if (be.isSlotActive(shopSlot)) {
                        // The old listing's slot is unlocked before the new lock is taken. If the
                        // replacement points at the same warehouse slot, the unlock-then-lock
                        // order still leaves it locked.
                        whApi.unlockSlot(player.method_5667(), be.getSlotTab(shopSlot), be.getSlotIndex(shopSlot));
                    }

                    // Lock the slot with appropriate reason
                    String lockReason = "Shop Listing " + (shopSlot + 1);
                    // For example, shop slot 2 locks with the reason "Shop Listing 3".
                    whApi.lockSlot(player.method_5667(), tab, targetSlotIdx, lockReason);

                    // Update block entity
                    be.setListing(shopSlot, true, tab, targetSlotIdx, price, currency, stack);

                    player.method_43496(class_2561.method_43469("telverel.msg.list_success", stack.method_7964(), price, currency));

                    // Sync warehouse contents to client
                    if (player.field_7512 instanceof MarketplaceShopMenu menu) {
                        sendUpdateMarketplaceWarehouse(player, menu);
                    }
                }
            });
        });

        // C2S: Remove a shop listing
        NetworkManager.registerReceiver(NetworkManager.c2s(), REMOVE_SHOP_LISTING, (buf, context) -> {
            class_2338 pos = buf.method_10811();
            int shopSlot = buf.readInt();

            context.queue(() -> {
                class_3222 player = (class_3222) context.getPlayer();
                if (!(player.field_7512 instanceof MarketplaceShopMenu open) || !open.pos.equals(pos)) {
                    return;
                }
                class_2586 blockEntity = player.method_37908().method_8321(pos);
                if (blockEntity instanceof MarketplaceShopBlockEntity be) {
                    if (!player.method_5667().equals(be.getOwnerUuid())) {
                        player.method_43496(class_2561.method_43471("telverel.msg.only_owner_manage"));
                        return;
                    }

                    // Out-of-range or already empty shop slots are ignored without a message.
                    if (shopSlot >= 0 && shopSlot < 64 && be.isSlotActive(shopSlot)) {
                        // Unlock warehouse slot
                        IWarehouseAPI whApi = RPGWarehouseMod.getAPI();
                        int tab = be.getSlotTab(shopSlot);
                        int slotIdx = be.getSlotIndex(shopSlot);
                        // The warehouse slot is unlocked using the tab and index stored on the
                        // listing, before `clearListing` erases that location.
                        whApi.unlockSlot(player.method_5667(), tab, slotIdx);

                        // Clear listing
                        be.clearListing(shopSlot);
                        player.method_43496(class_2561.method_43471("telverel.msg.remove_listing_success"));

                        // Sync warehouse contents to client!
                        if (player.field_7512 instanceof MarketplaceShopMenu menu) {
                            sendUpdateMarketplaceWarehouse(player, menu);
                        }
                    }
                }
            });
        });

        // C2S: Toggle auto-refill
        NetworkManager.registerReceiver(NetworkManager.c2s(), TOGGLE_AUTO_REFILL, (buf, context) -> {
            class_2338 pos = buf.method_10811();
            boolean enabled = buf.readBoolean();

            context.queue(() -> {
                class_3222 player = (class_3222) context.getPlayer();
                if (!(player.field_7512 instanceof MarketplaceShopMenu open) || !open.pos.equals(pos)) {
                    return;
                }
                class_2586 blockEntity = player.method_37908().method_8321(pos);
                if (blockEntity instanceof MarketplaceShopBlockEntity be) {
                    if (!player.method_5667().equals(be.getOwnerUuid())) {
                        player.method_43496(class_2561.method_43471("telverel.msg.only_owner_autorefill"));
                        return;
                    }
                    // Only the flag is stored here. It is read after a successful sale to decide
                    // whether `attemptAutoRefill` runs.
                    be.setAutoRefill(enabled);
                    player.method_43496(class_2561.method_43471(enabled ? "telverel.msg.autorefill_on" : "telverel.msg.autorefill_off"));
                }
            });
        });

        // C2S: Customer purchase
        NetworkManager.registerReceiver(NetworkManager.c2s(), CUSTOMER_BUY, (buf, context) -> {
            class_2338 pos = buf.method_10811();
            int shopSlot = buf.readInt();

            context.queue(() -> {
                class_3222 player = (class_3222) context.getPlayer();
                if (!(player.field_7512 instanceof MarketplaceShopMenu open) || !open.pos.equals(pos)) {
                    return;
                }
                class_2586 blockEntity = player.method_37908().method_8321(pos);
                if (blockEntity instanceof MarketplaceShopBlockEntity be) {
                    // The reverse of the management handlers: here the owner is the one refused,
                    // so a shop cannot sell to itself.
                    if (player.method_5667().equals(be.getOwnerUuid())) {
                        player.method_43496(class_2561.method_43471("telverel.msg.cannot_buy_self"));
                        return;
                    }

                    IWarehouseAPI whApi = RPGWarehouseMod.getAPI();
                    UUID ownerUuid = be.getOwnerUuid();

                    // In browse mode the customer buys the one shop slot they picked, at that
                    // listing's own price. Otherwise the whole shop is sold as a single bundle and
                    // `shopSlot` is ignored.
                    if (be.isBrowseMode()) {
                        // Browse Mode: Specific shopSlot passed
                        if (shopSlot < 0 || shopSlot >= 64 || !be.isSlotActive(shopSlot)) {
                            player.method_43496(class_2561.method_43471("telverel.msg.no_listings"));
                            return;
                        }

                        int tab = be.getSlotTab(shopSlot);
                        int slotIdx = be.getSlotIndex(shopSlot);
                        
                        class_1799 ownerSlotStack = whApi.getItemInSlot(ownerUuid, tab, slotIdx);
                        class_1799 expectedStack = be.getSlotCachedStack(shopSlot);

                        // Stock is checked against the live warehouse slot, not the listing's
                        // cached copy. If the owner holds fewer items than listed, for example 10
                        // when 16 were listed, the sale is refused.
                        if (ownerSlotStack.method_7960() || ownerSlotStack.method_7947() < expectedStack.method_7947()) {
                            player.method_43496(class_2561.method_43471("telverel.msg.out_of_stock"));
                            return;
                        }

                        long price = be.getSlotPrice(shopSlot);
                        String currency = be.getSlotCurrency(shopSlot);
                        long customerBalance = whApi.countCurrency(player.method_5667(), currency);

                        if (customerBalance < price) {
                            player.method_43496(class_2561.method_43469("telverel.msg.insufficient_funds", price, currency));
                            return;
                        }

                        // Prepare sold item
                        class_1799 soldStackItem = ownerSlotStack.method_7972();
                        // The buyer gets exactly the listed count even when the owner's slot holds
                        // more. Copying the live stack keeps its current item data.
                        soldStackItem.method_7939(expectedStack.method_7947());
                        int itemsNeeded = soldStackItem.method_7947();
                        
                        // Free space in the player's main inventory
                        int spaceInInventory = 0;
                        for (int i = 0; i < player.method_31548().method_5439(); i++) {
                            if (i < class_1661.field_30638) {
                                class_1799 s = player.method_31548().method_5438(i);
                                // An empty slot counts a full stack of room and a matching partial
                                // stack counts what is left. For example, an empty slot adds 64
                                // and a matching stack of 40 adds 24, for 88 against a need of 16.
                                // The loop stops as soon as there is enough.
                                if (s.method_7960()) spaceInInventory += soldStackItem.method_7914();
                                else if (class_1799.method_31577(s, soldStackItem)) spaceInInventory += s.method_7914() - s.method_7947();
                                if (spaceInInventory >= itemsNeeded) break;
                            }
                        }
                        // When the main inventory is short, one empty slot in any unlocked
                        // warehouse tab is enough to continue. Overflow from the delivery below
                        // goes to the warehouse.
                        if (spaceInInventory < itemsNeeded) {
                            // Check warehouse space
                            boolean hasWarehouseSlot = false;
                            int columns = ModConfig.get().columns;
                            int rows = ModConfig.get().rows;
                            int totalSlots = columns * rows;
                            int unlockedTabs = DatabaseManager.getUnlockedTabs(player.method_5667());
                            for (int t = 0; t < unlockedTabs; t++) {
                                var items = DatabaseManager.getItems(player.method_5667(), t, totalSlots);
                                for (int s = 0; s < totalSlots; s++) {
                                    if (items.get(s).method_7960()) {
                                        hasWarehouseSlot = true;
                                        break;
                                    }
                                }
                                if (hasWarehouseSlot) break;
                            }
                            if (!hasWarehouseSlot) {
                                player.method_43496(class_2561.method_43471("telverel.msg.no_space"));
                                return;
                            }
                        }

                        // Deduct customer balance and transfer to owner
                        if (!whApi.spendCurrency(player.method_5667(), currency, price)) {
                            player.method_43496(class_2561.method_43471("telverel.msg.payment_fail"));
                            return;
                        }
                        whApi.giveCurrency(ownerUuid, currency, price);

                        // Deliver item to customer inventory, overflow goes to the warehouse
                        class_1799 remainder = soldStackItem.method_7972();
                        // The insert shrinks `remainder` by whatever fit into the inventory. Only
                        // a leftover that is still non-empty is deposited to the warehouse.
                        if (!player.method_31548().method_7394(remainder)) {
                            if (!remainder.method_7960()) {
                                whApi.depositItemToWarehouse(player, remainder);
                            }
                        }

                        // Remove item from owner's warehouse slot
                        class_1799 ownerStackCopy = ownerSlotStack.method_7972();
                        // The owner's slot keeps whatever exceeded the listed count. For example,
                        // 40 in the slot with 16 listed leaves 24, and a slot holding exactly the
                        // listed count becomes empty.
                        ownerStackCopy.method_7934(expectedStack.method_7947());
                        whApi.setItemInSlot(ownerUuid, tab, slotIdx, ownerStackCopy);

                        // Unlock slot
                        whApi.unlockSlot(ownerUuid, tab, slotIdx);
                        be.clearListing(shopSlot);

                        String itemsText = soldStackItem.method_7964().getString() + " x" + soldStackItem.method_7947();
                        player.method_43496(class_2561.method_43469("telverel.msg.buy_bundle_success", itemsText, price, currency));

                        // Notify Owner if online
                        class_3222 owner = player.method_37908().method_8503().method_3760().method_14602(ownerUuid);
                        if (owner != null) {
                            owner.method_43496(class_2561.method_43469("telverel.msg.owner_bundle_sold", player.method_5820(), itemsText, price, currency));
                        }

                        // Trigger auto-refill if enabled
                        if (be.isAutoRefill()) {
                            // The sold stack serves as the match template, and the listing's old
                            // price and currency carry over to any relisted item.
                            attemptAutoRefill(be, shopSlot, ownerUuid, soldStackItem, price, currency);
                        }
                    } else {
                        // Bundle Mode: Store Clerk
                        int activeCount = 0;
                        for (int i = 0; i < 64; i++) {
                            if (be.isSlotActive(i)) activeCount++;
                        }

                        // A bundle with no active listings is reported the same way as an empty
                        // browse slot.
                        if (activeCount == 0) {
                            player.method_43496(class_2561.method_43471("telverel.msg.no_listings"));
                            return;
                        }

                        // Bundle price and currency are taken from the first shop slot
                        long price = be.getSlotPrice(0);
                        String currency = be.getSlotCurrency(0);

                        // Check buyer balance
                        long customerBalance = whApi.countCurrency(player.method_5667(), currency);
                        if (customerBalance < price) {
                            player.method_43496(class_2561.method_43469("telverel.msg.insufficient_funds", price, currency));
                            return;
                        }

                        // Check owner inventory stock
                        for (int i = 0; i < 64; i++) {
                            if (be.isSlotActive(i)) {
                                int tab = be.getSlotTab(i);
                                int slotIdx = be.getSlotIndex(i);
                                class_1799 ownerSlotStack = whApi.getItemInSlot(ownerUuid, tab, slotIdx);
                                class_1799 expectedStack = be.getSlotCachedStack(i);

                                if (ownerSlotStack.method_7960() || ownerSlotStack.method_7947() < expectedStack.method_7947()) {
                                    player.method_43496(class_2561.method_43471("telverel.msg.out_of_stock"));
                                    return;
                                }
                            }
                        }

                        // Check customer warehouse space
                        int columns = ModConfig.get().columns;
                        int rows = ModConfig.get().rows;
                        int totalSlots = columns * rows;
                        int unlockedTabs = DatabaseManager.getUnlockedTabs(player.method_5667());
                        int emptySlots = 0;
                        for (int t = 0; t < unlockedTabs; t++) {
                            var items = DatabaseManager.getItems(player.method_5667(), t, totalSlots);
                            for (int s = 0; s < totalSlots; s++) {
                                if (items.get(s).method_7960()) emptySlots++;
                            }
                        }
                        // Each bundled item needs its own empty warehouse slot, counted across all
                        // unlocked tabs. For example, 3 active listings with 2 empty slots in
                        // total is refused, and the message carries the needed count.
                        if (emptySlots < activeCount) {
                            player.method_43496(class_2561.method_43469("telverel.msg.warehouse_full_space", activeCount));
                            return;
                        }

                        // Execute transactions
                        if (!whApi.spendCurrency(player.method_5667(), currency, price)) {
                            player.method_43496(class_2561.method_43471("telverel.msg.payment_fail"));
                            return;
                        }
                        // As in browse mode, the owner is credited only after the buyer's payment
                        // succeeds.
                        whApi.giveCurrency(ownerUuid, currency, price);

                        // Capture original cached stacks before clearListing(i) is called inside the loop!
                        class_1799[] originalBought = new class_1799[64];
                        for (int i = 0; i < 64; i++) {
                            if (be.isSlotActive(i)) {
                                originalBought[i] = be.getSlotCachedStack(i).method_7972();
                            }
                        }

                        List<class_1799> boughtStacks = new ArrayList<>();
                        for (int i = 0; i < 64; i++) {
                            if (be.isSlotActive(i)) {
                                int tab = be.getSlotTab(i);
                                int slotIdx = be.getSlotIndex(i);
                                class_1799 ownerSlotStack = whApi.getItemInSlot(ownerUuid, tab, slotIdx);
                                class_1799 expectedStack = be.getSlotCachedStack(i);

                                // Deliver item to customer
                                class_1799 soldStackItem = ownerSlotStack.method_7972();
                                soldStackItem.method_7939(expectedStack.method_7947());
                                // Bundle items always go to the buyer's warehouse, never the
                                // inventory, which is why the space check above counted warehouse
                                // slots.
                                whApi.depositItemToWarehouse(player, soldStackItem);
                                boughtStacks.add(soldStackItem);

                                // Decrement owner's warehouse item
                                class_1799 ownerStackCopy = ownerSlotStack.method_7972();
                                ownerStackCopy.method_7934(expectedStack.method_7947());
                                whApi.setItemInSlot(ownerUuid, tab, slotIdx, ownerStackCopy);

                                // Unlock and clear slot
                                whApi.unlockSlot(ownerUuid, tab, slotIdx);
                                // Clearing the listing while the loop is still running is
                                // harmless. Later iterations read only their own shop slot.
                                be.clearListing(i);
                            }
                        }

                        StringBuilder itemsList = new StringBuilder();
                        for (int i = 0; i < boughtStacks.size(); i++) {
                            if (i > 0) itemsList.append(", ");
                            itemsList.append(boughtStacks.get(i).method_7964().getString()).append(" x").append(boughtStacks.get(i).method_7947());
                        }

                        player.method_43496(class_2561.method_43469("telverel.msg.buy_bundle_success", itemsList, price, currency));

                        // Notify Owner if online
                        class_3222 owner = player.method_37908().method_8503().method_3760().method_14602(ownerUuid);
                        if (owner != null) {
                            owner.method_43496(class_2561.method_43469("telverel.msg.owner_bundle_sold", player.method_5820(), itemsList, price, currency));
                        }

                        // Trigger auto-refill if enabled
                        if (be.isAutoRefill()) {
                            for (int i = 0; i < 64; i++) {
                                // Only shop slots that were active before the sale got a captured
                                // copy. The rest stay null and are skipped, so refill is attempted
                                // once per item sold.
                                if (originalBought[i] != null && !originalBought[i].method_7960()) {
                                    // Each slot is refilled using its own original stack as the
                                    // template. All of them reuse the bundle's single price and
                                    // currency.
                                    attemptAutoRefill(be, i, ownerUuid, originalBought[i], price, currency);
                                }
                            }
                        }
                    }
                }
            });
        });

        // C2S: Change marketplace tab
        NetworkManager.registerReceiver(NetworkManager.c2s(), CHANGE_MARKETPLACE_TAB, (buf, context) -> {
            int newTab = buf.readInt();
            context.queue(() -> {
                class_3222 player = (class_3222) context.getPlayer();
                if (player.field_7512 instanceof MarketplaceShopMenu menu) {
                    // The tab is bounded by the count stored on the menu. This handler does not
                    // check the block position or the owner, only that a marketplace menu is open.
                    if (newTab < 0 || newTab >= menu.unlockedTabs) {
                        return;
                    }
                    menu.changeTabOnServer(newTab);
                    // The warehouse view is resent at once so the client shows the new tab's
                    // slots.
                    sendUpdateMarketplaceWarehouse(player, menu);
                }
            });
        });
    }

    /**
     * Relists a sold shop slot from the owner's other stock. Tabs are scanned in order, and slots
     * within each tab in order. The first unlocked, non-empty slot holding the same item with
     * equal item data is locked and listed at the given price and currency, and the method then
     * returns. The just-sold slot was unlocked before this call, so leftover stock in it can be
     * picked. If nothing matches, the shop slot stays empty.
     */
    private static void attemptAutoRefill(MarketplaceShopBlockEntity be, int shopSlot, UUID ownerUuid, class_1799 matchStack, long price, String currency) {
        IWarehouseAPI whApi = RPGWarehouseMod.getAPI();
        int totalTabs = DatabaseManager.getUnlockedTabs(ownerUuid);
        int slotsPerTab = ModConfig.get().columns * ModConfig.get().rows;

        // Search for identical item across all tabs
        for (int t = 0; t < totalTabs; t++) {
            for (int s = 0; s < slotsPerTab; s++) {
                class_1799 candidate = whApi.getItemInSlot(ownerUuid, t, s);
                // Locked slots are skipped because they already back another listing.
                if (!candidate.method_7960() && !whApi.isSlotLocked(ownerUuid, t, s)) {
                    // Check if candidate matches perfectly (Item id + identical NBT components)
                    if (class_7923.field_41178.method_10221(candidate.method_7909()).equals(class_7923.field_41178.method_10221(matchStack.method_7909())) &&
                        class_1799.method_31577(candidate, matchStack)) {
                        
                        // Auto-relist!
                        whApi.lockSlot(ownerUuid, t, s, "Shop Listing " + (shopSlot + 1));
                        // The listing takes the candidate's whole current stack. For example, a
                        // slot left with 24 items is relisted as 24 at the old price.
                        be.setListing(shopSlot, true, t, s, price, currency, candidate);

                        // Notify owner if online
                        class_3222 owner = be.method_10997().method_8503().method_3760().method_14602(ownerUuid);
                        if (owner != null) {
                            owner.method_43496(class_2561.method_43469("telverel.msg.autorefill_listing", candidate.method_7964(), candidate.method_7947(), shopSlot + 1));
                        }
                        return;
                    }
                }
            }
        }
    }

    /**
     * Writes the warehouse view for this menu's owner. The client must read the fields in this
     * exact order: active tab, unlocked tab count, 64 tab names, the locked-slot entries, then the
     * slot count and that many item stacks.
     */
    public static void sendUpdateMarketplaceWarehouse(class_3222 player, MarketplaceShopMenu menu) {
        class_2540 buf = new class_2540(Unpooled.buffer());
        buf.writeInt(menu.activeTab);
        buf.writeInt(menu.unlockedTabs);
        for (int i = 0; i < 64; i++) {
            String n = menu.tabNames[i];
            // Exactly 64 names are always written, with an empty string in place of null, so the
            // reader can rely on a fixed count.
            buf.method_10814(n != null ? n : "");
        }

        // Add locked slots info
        IWarehouseAPI whApi = RPGWarehouseMod.getAPI();
        // Keys have the form "tab:slot", for example "2:15". `HashMap` iteration order is
        // unspecified, so each entry carries its own position.
        Map<String, String> lockedMap = new HashMap<>();
        for (int tab = 0; tab < menu.unlockedTabs; tab++) {
            for (int slot = 0; slot < menu.totalWarehouseSlots; slot++) {
                if (whApi.isSlotLocked(menu.ownerUuid, tab, slot)) {
                    lockedMap.put(tab + ":" + slot, "Listed");
                }
            }
        }
        // The entry count goes first so the client knows how many key/value string pairs follow.
        buf.writeInt(lockedMap.size());
        for (Map.Entry<String, String> entry : lockedMap.entrySet()) {
            buf.method_10814(entry.getKey());
            buf.method_10814(entry.getValue());
        }

        buf.writeInt(menu.totalWarehouseSlots);
        // Only the menu's first `totalWarehouseSlots` slots are sent, in slot order, so index i on
        // the client matches slot i of the active tab.
        for (int i = 0; i < menu.totalWarehouseSlots; i++) {
            class_1735 s = menu.field_7761.get(i);
            buf.method_10793(s.method_7677());
        }
        NetworkManager.sendToPlayer(player, UPDATE_MARKETPLACE_WAREHOUSE, buf);
    }
}
