/*
 * Registers the "/rpg_marketplace admin" command tree and its handlers, which list shop records,
 * close a player's shops, teleport the caller to a shop and page through audit logs, all through
 * MarketplaceDBManager. Closing a shop also unlocks the player's warehouse slots through
 * IWarehouseAPI and replaces the shop blocks in the world. Handlers that take a target use only
 * the first profile the argument resolves, catch any exception and report it, and return 1 on
 * success and 0 on failure.
 */
package com.telverel.command;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.telverel.db.MarketplaceDBManager;
import com.rpgwarehouse.storage.RPGWarehouseMod;
import com.rpgwarehouse.storage.api.IWarehouseAPI;

import java.util.Collection;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2191;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5321;
import net.minecraft.class_7924;

public class MarketplaceCommands {

    public static void register(CommandDispatcher<class_2168> dispatcher) {
        dispatcher.register(class_2170.method_9247("rpg_marketplace")
            // /rpg_marketplace admin ... (OP Level 2)
            .then(class_2170.method_9247("admin")
                .requires(src -> src.method_9259(2))
                
                // /rpg_marketplace admin list-shops
                .then(class_2170.method_9247("list-shops")
                    .executes(MarketplaceCommands::adminListAllShops)
                    
                    // /rpg_marketplace admin list-shops <target>
                    .then(class_2170.method_9244("target", class_2191.method_9329())
                        .executes(MarketplaceCommands::adminListPlayerShops))
                )
                
                // /rpg_marketplace admin close-shop <target>
                .then(class_2170.method_9247("close-shop")
                    .then(class_2170.method_9244("target", class_2191.method_9329())
                        .executes(MarketplaceCommands::adminClosePlayerShops))
                )
                
                // /rpg_marketplace admin teleport-to-shop <target>
                .then(class_2170.method_9247("teleport-to-shop")
                    .then(class_2170.method_9244("target", class_2191.method_9329())
                        .executes(MarketplaceCommands::adminTeleportToPlayerShop))
                )
                
                // /rpg_marketplace admin audit-log <target>
                .then(class_2170.method_9247("audit-log")
                    .then(class_2170.method_9244("target", class_2191.method_9329())
                        .executes(ctx -> adminAuditLog(ctx, 1))
                        // /rpg_marketplace admin audit-log <target> <page>
                        .then(class_2170.method_9244("page", IntegerArgumentType.integer(1))
                            .executes(ctx -> adminAuditLog(ctx, IntegerArgumentType.getInteger(ctx, "page"))))
                    )
                )
            )
        );
    }

    /**
     * Sends one line per stored shop record; it returns 1 even when the list is empty.
     */
    private static int adminListAllShops(CommandContext<class_2168> context) {
        List<MarketplaceDBManager.ShopRecord> shops = MarketplaceDBManager.getAllShops();
        if (shops.isEmpty()) {
            context.getSource().method_9226(() -> class_2561.method_43471("telverel.msg.no_active_shops"), false);
            return 1;
        }

        context.getSource().method_9226(() -> class_2561.method_43471("telverel.msg.active_shops_header"), false);
        for (MarketplaceDBManager.ShopRecord r : shops) {
            // Each supplier captures its own record r, and false keeps the line from being
            // broadcast to other operators.
            context.getSource().method_9226(() -> class_2561.method_43470(String.format("- Placer: %s | World: %s | Pos: %d, %d, %d", 
                r.ownerUuid.toString(), r.worldId, r.x, r.y, r.z)), false);
        }
        return 1;
    }

    private static int adminListPlayerShops(CommandContext<class_2168> context) {
        try {
            Collection<GameProfile> profiles = class_2191.method_9330(context, "target");
            if (profiles.isEmpty()) {
                context.getSource().method_9213(class_2561.method_43471("telverel.msg.player_not_found"));
                return 0;
            }
            // When the argument matches several profiles, only the first one is used.
            GameProfile profile = profiles.iterator().next();
            UUID uuid = profile.getId();
            
            List<MarketplaceDBManager.ShopCoords> shops = MarketplaceDBManager.getPlayerShops(uuid);
            if (shops.isEmpty()) {
                context.getSource().method_9226(() -> class_2561.method_43469("telverel.msg.player_no_active_shops", profile.getName()), false);
                return 1;
            }

            context.getSource().method_9226(() -> class_2561.method_43469("telverel.msg.player_shops_header", profile.getName()), false);
            for (MarketplaceDBManager.ShopCoords c : shops) {
                context.getSource().method_9226(() -> class_2561.method_43470(String.format("- Pos: %d, %d, %d | World: %s", 
                    c.x, c.y, c.z, c.worldId)), false);
            }
            return 1;
        } catch (Exception e) {
            context.getSource().method_9213(class_2561.method_43469("telverel.msg.list_shops_error", e.getMessage()));
            return 0;
        }
    }

    /**
     * Runs in this order: unlock the target's shop-listing warehouse slots, then for each shop
     * remove the database record, clear the block if possible and write an audit line, then report
     * and notify.
     */
    private static int adminClosePlayerShops(CommandContext<class_2168> context) {
        try {
            Collection<GameProfile> profiles = class_2191.method_9330(context, "target");
            if (profiles.isEmpty()) {
                context.getSource().method_9213(class_2561.method_43471("telverel.msg.player_not_found"));
                return 0;
            }
            GameProfile profile = profiles.iterator().next();
            UUID targetUuid = profile.getId();
            String targetName = profile.getName();

            List<MarketplaceDBManager.ShopCoords> shops = MarketplaceDBManager.getPlayerShops(targetUuid);
            if (shops.isEmpty()) {
                context.getSource().method_9213(class_2561.method_43469("telverel.msg.player_no_shops_close", targetName));
                return 0;
            }

            // With no executing entity, as from the server console, the action is recorded as
            // "Server".
            String adminName = context.getSource().method_9228() != null ? context.getSource().method_9228().method_5820() : "Server";
            IWarehouseAPI whApi = RPGWarehouseMod.getAPI();

            // Lock keys have the form "tab:slot", so "2:15" unlocks tab 2, slot 15; this covers
            // every such slot the target has, not one shop's slots, and a non-numeric key throws
            // before any shop is deregistered.
            whApi.getLockedSlots(targetUuid).forEach((key, lockReason) -> {
                if (lockReason != null && lockReason.startsWith("Shop Listing")) {
                    String[] parts = key.split(":");
                    int tab = Integer.parseInt(parts[0]);
                    int slot = Integer.parseInt(parts[1]);
                    whApi.unlockSlot(targetUuid, tab, slot);
                }
            });

            int closedCount = 0;
            for (MarketplaceDBManager.ShopCoords c : shops) {
                // The database record is removed whether or not the block below can be replaced.
                MarketplaceDBManager.deregisterShop(c.worldId, c.x, c.y, c.z);
                
                // The stored world id is parsed as a dimension identifier; the level is null when
                // the server has no such dimension.
                class_3218 level = context.getSource().method_9211().method_3847(class_5321.method_29179(class_7924.field_41223, new class_2960(c.worldId)));
                if (level != null) {
                    class_2338 pos = new class_2338(c.x, c.y, c.z);
                    // The block is replaced only when method_8477 accepts the position; otherwise
                    // it stays in the world while its record is already gone.
                    if (level.method_8477(pos)) {
                        level.method_8652(pos, class_2246.field_10124.method_9564(), class_2248.field_31036); // Replace the shop block with air
                    }
                }

                MarketplaceDBManager.logAudit(adminName, "Closed shop of " + targetName + " at " + c.worldId + " (" + c.x + "," + c.y + "," + c.z + ")");
                closedCount++;
            }

            // A copy of the counter is needed because the feedback lambda can capture only
            // effectively final values.
            int finalClosedCount = closedCount;
            // true broadcasts this result to other operators as well.
            context.getSource().method_9226(() -> class_2561.method_43469("telverel.msg.close_shops_success", finalClosedCount, targetName), true);
            
            // Only an online target gets the notice; an offline player is not told.
            class_3222 onlinePlayer = context.getSource().method_9211().method_3760().method_14602(targetUuid);
            if (onlinePlayer != null) {
                onlinePlayer.method_43496(class_2561.method_43471("telverel.msg.admin_closed_shops"));
            }

            return 1;
        } catch (Exception e) {
            context.getSource().method_9213(class_2561.method_43469("telverel.msg.close_shops_error", e.getMessage()));
            return 0;
        }
    }

    /**
     * method_9207 throws when the command source is not a player, and that exception is reported
     * through teleport_error.
     */
    private static int adminTeleportToPlayerShop(CommandContext<class_2168> context) {
        try {
            class_3222 admin = context.getSource().method_9207();
            Collection<GameProfile> profiles = class_2191.method_9330(context, "target");
            if (profiles.isEmpty()) {
                context.getSource().method_9213(class_2561.method_43471("telverel.msg.player_not_found"));
                return 0;
            }
            GameProfile profile = profiles.iterator().next();
            UUID targetUuid = profile.getId();

            List<MarketplaceDBManager.ShopCoords> shops = MarketplaceDBManager.getPlayerShops(targetUuid);
            if (shops.isEmpty()) {
                context.getSource().method_9213(class_2561.method_43469("telverel.msg.player_no_shops_teleport", profile.getName()));
                return 0;
            }

            // Teleport to their first active shop
            MarketplaceDBManager.ShopCoords c = shops.get(0);
            class_3218 level = context.getSource().method_9211().method_3847(class_5321.method_29179(class_7924.field_41223, new class_2960(c.worldId)));
            if (level != null) {
                // Adding 0.5 centres on the block and 1.0 puts the feet on top of it, so a shop at
                // (10, 64, -3) sends the admin to (10.5, 65.0, -2.5), keeping their current yaw
                // and pitch.
                admin.method_14251(level, c.x + 0.5, c.y + 1.0, c.z + 0.5, admin.method_36454(), admin.method_36455());
                context.getSource().method_9226(() -> class_2561.method_43469("telverel.msg.teleport_success", profile.getName(), c.x, c.y, c.z), true);
                
                // Audit teleport
                String adminName = admin.method_5820();
                // The audit entry is written only after the teleport call, and it records
                // coordinates but not the world.
                MarketplaceDBManager.logAudit(adminName, "Teleported to shop of " + profile.getName() + " at " + c.x + "," + c.y + "," + c.z);
                return 1;
            } else {
                context.getSource().method_9213(class_2561.method_43471("telverel.msg.dimension_not_loaded"));
                return 0;
            }
        } catch (Exception e) {
            context.getSource().method_9213(class_2561.method_43469("telverel.msg.teleport_error", e.getMessage()));
            return 0;
        }
    }

    /**
     * Pages are 1-based with 10 entries each, and logs are looked up by the profile's name, not
     * its UUID.
     */
    private static int adminAuditLog(CommandContext<class_2168> context, int page) {
        try {
            Collection<GameProfile> profiles = class_2191.method_9330(context, "target");
            if (profiles.isEmpty()) {
                context.getSource().method_9213(class_2561.method_43471("telverel.msg.player_not_found"));
                return 0;
            }
            GameProfile profile = profiles.iterator().next();
            String playerName = profile.getName();

            int pageSize = 10;
            List<String> logs = MarketplaceDBManager.getPlayerAuditLogs(playerName, page, pageSize);

            if (logs.isEmpty()) {
                // An empty page, such as one past the last entry, still counts as success.
                context.getSource().method_9226(() -> class_2561.method_43469("telverel.msg.audit_no_logs", playerName, page), false);
                return 1;
            }

            context.getSource().method_9226(() -> class_2561.method_43469("telverel.msg.audit_header", playerName, page), false);
            for (String log : logs) {
                context.getSource().method_9226(() -> class_2561.method_43470(log), false);
            }

            return 1;
        } catch (Exception e) {
            context.getSource().method_9213(class_2561.method_43469("telverel.msg.error", e.getMessage()));
            return 0;
        }
    }
}
