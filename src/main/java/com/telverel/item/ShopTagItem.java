/*
 * Turns the tag item into a shop creator and shop configurator when used on a block, with all work
 * done on the server side. On one specific target block it checks the player's active shop count
 * from the database against a level rule value clamped to at least 1, then replaces the block with
 * the shop block. It then fills the new block entity with owner and name, and records the shop's
 * dimension and coordinates in the database. On an existing shop block, only the stored owner can
 * flip its browse flag. Any other block gets the fall-through result.
 */
package com.telverel.item;

import com.telverel.TelveRelMod;
import com.telverel.block.entity.MarketplaceShopBlockEntity;
import com.telverel.db.MarketplaceDBManager;
import com.telverel.registry.MarketplaceRegistry;

import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1838;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

/**
 * The Shop Tag Item.
 *  - Right-click on the target block: replaces it with a shop block owned by the player.
 *  - Right-click on an existing Shop Block: toggles mode Browse ↔ Bundle (owner only).
 */
public class ShopTagItem extends class_1792 {

    public ShopTagItem(class_1792.class_1793 properties) {
        super(properties);
    }

    /**
     * Returns true for every stack, whatever its contents.
     */
    @Override
    public boolean method_7886(class_1799 stack) {
        return true; // Glowy
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1937 level = context.method_8045();
        // Only the server handles the interaction.
        if (level.field_9236) return class_1269.field_5812;

        class_1657 player = context.method_8036();
        // Without a player there is no UUID to own or count shops, so the use fails before any
        // block is touched.
        if (player == null) return class_1269.field_5814;

        class_2338 pos = context.method_8037();
        class_2680 state = level.method_8320(pos);

        // CASE 1: Plain target block -> Place shop block
        if (state.method_27852(class_2246.field_10540)) {
            // The limit is clamped so a rule value of 0 or -3 still allows one shop.
            int maxShops = Math.max(1, level.method_8450().method_8356(TelveRelMod.RPG_MARKETPLACE_MAX_SHOPS));
            int activeShops = MarketplaceDBManager.countActiveShops(player.method_5667());
            
            // With 2 active shops and a limit of 2, placement is refused and both numbers go into
            // the message.
            if (activeShops >= maxShops) {
                player.method_43496(class_2561.method_43469("telverel.msg.shop_limit", activeShops, maxShops));
                return class_1269.field_5814;
            }

            class_1799 tagStack = context.method_8041();
            // A custom name on the stack wins; otherwise the player's name plus the suffix "'s
            // Shop" is used.
            String shopName = tagStack.method_7938()
                    ? tagStack.method_7964().getString()
                    : player.method_5477().getString() + "'s Shop";

            // Forces the Shop block to the target position immediately.
            level.method_8652(pos, MarketplaceRegistry.SHOP_BLOCK.get().method_9564(), class_2248.field_31036);

            // Initialize the Block Entity data state.
            class_2586 blockEntity = level.method_8321(pos);
            // If the entity at the position is not a shop entity, the owner fields stay unset, yet
            // the database registration below still runs.
            if (blockEntity instanceof MarketplaceShopBlockEntity shopBE) {
                shopBE.setOwnerUuid(player.method_5667());
                shopBE.setOwnerName(player.method_5820());
                shopBE.setShopName(shopName);
                shopBE.method_5431();
                
                // Forces client synchronization instantly
                level.method_8413(pos, state, level.method_8320(pos), class_2248.field_31036);
            }

            // Registers shop details in the database
            MarketplaceDBManager.registerShop(
                    player.method_5667(),
                    level.method_27983().method_29177().toString(),
                    pos.method_10263(),
                    pos.method_10264(),
                    pos.method_10260()
            );

            // Success sound
            level.method_8396(null, pos, class_3417.field_15119, class_3419.field_15245, 1.0f, 1.0f);

            return class_1269.field_5812;
        }

        // CASE 2: Configure Shop block -> Toggle mode Browse / Bundle
        if (state.method_27852(MarketplaceRegistry.SHOP_BLOCK.get())) {
            class_2586 blockEntity = level.method_8321(pos);
            // Without a shop entity here, control falls through to the final return.
            if (blockEntity instanceof MarketplaceShopBlockEntity shopBE) {
                // Validates ownership
                if (player.method_5667().equals(shopBE.getOwnerUuid())) {
                    // A true flag means browse mode and false means bundle mode, matching the
                    // messages sent below.
                    boolean newMode = !shopBE.isBrowseMode();
                    shopBE.setBrowseMode(newMode);

                    if (newMode) {
                        player.method_43496(class_2561.method_43471("telverel.msg.mode_browse"));
                    } else {
                        player.method_43496(class_2561.method_43471("telverel.msg.mode_bundle"));
                    }

                    level.method_8396(null, pos, class_3417.field_14627, class_3419.field_15245, 1.0f, 1.0f);
                    return class_1269.field_5812;
                } else {
                    player.method_43496(class_2561.method_43471("telverel.msg.only_owner_manage"));
                    return class_1269.field_5814;
                }
            }
        }

        // Reached for any block that is neither the target block nor a shop block with a shop
        // entity.
        return class_1269.field_5811;
    }
}
