/*
 * Runs the mod's common setup in one init call. Registry entries and packets are set up first. A
 * command callback follows, then a gamerule named telveRelMaxShops whose default value is 24, then
 * two lifecycle callbacks: one opens the marketplace database when the server starts, and one
 * closes it when the server stops. Nothing in this code assigns the gamerule field except init, so
 * code that reads it must run after init.
 */
package com.telverel;

import com.telverel.command.MarketplaceCommands;
import com.telverel.db.MarketplaceDBManager;
import com.telverel.network.MarketplacePackets;
import com.telverel.registry.MarketplaceRegistry;

import dev.architectury.event.events.common.CommandRegistrationEvent;
import dev.architectury.event.events.common.LifecycleEvent;

import net.minecraft.class_1928;
import net.minecraft.class_5218;

public class TelveRelMod {
    public static final String MOD_ID = "telverel";
    
    /**
     * Assigned only inside init and null until then.
     */
    public static class_1928.class_4313<class_1928.class_4312> RPG_MARKETPLACE_MAX_SHOPS;

    public static void init() {
        // Register elements
        MarketplaceRegistry.init();
        
        // Register packets
        MarketplacePackets.register();

        // Register commands
        CommandRegistrationEvent.EVENT.register((dispatcher, registryAccess, selection) -> {
            MarketplaceCommands.register(dispatcher);
        });

        // Register Gamerules
        RPG_MARKETPLACE_MAX_SHOPS = class_1928.method_8359("telveRelMaxShops", 
            class_1928.class_5198.field_24100, 
            class_1928.class_4312.method_20768(24)
        );

        // Initialize database on server start
        LifecycleEvent.SERVER_STARTING.register(server -> {
            // The database is opened from the value server.method_27050 returns for
            // class_5218.field_24188. This happens on every server start and is undone by the
            // stopping callback below.
            MarketplaceDBManager.init(server.method_27050(class_5218.field_24188));
        });

        // Close Database on server stop
        LifecycleEvent.SERVER_STOPPING.register(server -> {
            MarketplaceDBManager.close();
        });


        System.out.println("[RPG Marketplace] Common Mod initialized.");
    }
}
