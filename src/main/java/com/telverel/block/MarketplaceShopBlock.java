/*
 * Defines a marketplace shop block whose block entity holds the listings, and ties the block's
 * life to the marketplace database and the warehouse API. Use on the server first checks database
 * registration by world id and coordinates. An unregistered shop is swapped out, and a registered
 * one opens the entity's extended menu. The breaking-speed method gives the inherited value only
 * to the owner or a player passing method_5687(2), except on the server for unregistered shops.
 * When the block is replaced by a different block, each active listing's warehouse slot is
 * unlocked, the shop is deregistered and the owner is messaged if found.
 */
package com.telverel.block;

import com.telverel.block.entity.MarketplaceShopBlockEntity;
import com.telverel.db.MarketplaceDBManager;
import com.rpgwarehouse.storage.RPGWarehouseMod;
import com.rpgwarehouse.storage.api.IWarehouseAPI;

import dev.architectury.registry.menu.MenuRegistry;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1922;
import net.minecraft.class_1937;
import net.minecraft.class_2237;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2464;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_3222;
import net.minecraft.class_3965;
import net.minecraft.class_4970;

import org.jetbrains.annotations.Nullable;

public class MarketplaceShopBlock extends class_2237 {
    public MarketplaceShopBlock(class_4970.class_2251 properties) {
        super(properties);
    }

    @Nullable
    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        // A fresh entity has no owner and no active listings, and every slot's currency is
        // emerald.
        return new MarketplaceShopBlockEntity(pos, state);
    }

    @Override
    public class_2464 method_9604(class_2680 state) {
        return class_2464.field_11458;
    }

    @Override
    public class_1269 method_9534(class_2680 state, class_1937 level, class_2338 pos, class_1657 player, class_1268 hand, class_3965 hit) {
        // Only the server branch touches the database or menus. The client returns
        // method_29236(true), and a server path that gets past the registration check returns
        // method_29236(false).
        if (!level.field_9236 && player instanceof class_3222 serverPlayer) {
            // The id from method_27983().method_29177() plus x, y and z forms the same lookup key
            // used in method_9594 and method_9536.
            String worldId = level.method_27983().method_29177().toString();
            // An unregistered shop is replaced in place with class_2246.field_10540 using field_31036,
            // the player gets a message, and no menu is opened.
            if (!MarketplaceDBManager.isShopRegistered(worldId, pos.method_10263(), pos.method_10264(), pos.method_10260())) {
                level.method_8652(pos, class_2246.field_10540.method_9564(), class_2248.field_31036);
                serverPlayer.method_43496(class_2561.method_43471("telverel.message.shop_closed_admin"));
                return class_1269.field_5814;
            }
            
            // If no shop entity is at pos, the method returns without opening a menu.
            if (level.method_8321(pos) instanceof MarketplaceShopBlockEntity be) {
                MenuRegistry.openExtendedMenu(serverPlayer, be);
            }
        }
        return class_1269.method_29236(level.field_9236);
    }

    @Override
    public float method_9594(class_2680 state, class_1657 player, class_1922 level, class_2338 pos) {
        // Here the client does no database lookup and only checks ownership. The owner or a player
        // passing method_5687(2) gets the inherited value, and everyone else gets 0.0f.
        if (player.method_37908().field_9236) {
            class_2586 be = level.method_8321(pos);
            if (be instanceof MarketplaceShopBlockEntity shopBe) {
                // getOwnerUuid can be null, and equals(null) is false, so a shop with no owner
                // passes only for method_5687(2) players.
                if (player.method_5667().equals(shopBe.getOwnerUuid()) || player.method_5687(2)) {
                    return super.method_9594(state, player, level, pos);
                }
            }
            return 0.0f;
        }

        String worldId = player.method_37908().method_27983().method_29177().toString();
        // On the server, an unregistered shop returns the inherited value for any player, with no
        // ownership check.
        if (!MarketplaceDBManager.isShopRegistered(worldId, pos.method_10263(), pos.method_10264(), pos.method_10260())) {
            return super.method_9594(state, player, level, pos);
        }

        class_2586 be = level.method_8321(pos);
        if (be instanceof MarketplaceShopBlockEntity shopBe) {
            if (player.method_5667().equals(shopBe.getOwnerUuid()) || player.method_5687(2)) {
                return super.method_9594(state, player, level, pos);
            }
        }

        return 0.0f;
    }

    @Override
    public void method_9536(class_2680 state, class_1937 level, class_2338 pos, class_2680 newState, boolean isMoving) {
        // The work runs only when the block itself changes. A state change of the same block does
        // not release slots or deregister the shop.
        if (state.method_26204() != newState.method_26204()) {
            if (!level.field_9236) {
                class_2586 be = level.method_8321(pos);
                if (be instanceof MarketplaceShopBlockEntity shopBe) {
                    IWarehouseAPI whApi = RPGWarehouseMod.getAPI();
                    
                    // Unlock all listed slots
                    for (int i = 0; i < 64; i++) {
                        // Shop slot i points at tab and slot in the owner's warehouse. Inactive
                        // entries never locked anything here, so they are skipped.
                        if (shopBe.isSlotActive(i)) {
                            int tab = shopBe.getSlotTab(i);
                            int slot = shopBe.getSlotIndex(i);
                            whApi.unlockSlot(shopBe.getOwnerUuid(), tab, slot);
                        }
                    }

                    // Deregister from DB
                    MarketplaceDBManager.deregisterShop(level.method_27983().method_29177().toString(), pos.method_10263(), pos.method_10264(), pos.method_10260());

                    // If the owner lookup yields null, no message is sent. The message carries the
                    // shop name and pos.method_23854().
                    class_3222 owner = level.method_8503().method_3760().method_14602(shopBe.getOwnerUuid());
                    if (owner != null) {
                        owner.method_43496(class_2561.method_43469("telverel.message.shop_broken", shopBe.getShopName(), pos.method_23854()));
                    }
                }
            }
            // This sits inside the changed-block branch, so the inherited logic also runs only
            // when the block differs.
            super.method_9536(state, level, pos, newState, isMoving);
        }
    }
}
