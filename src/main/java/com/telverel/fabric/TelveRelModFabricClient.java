/*
 * Fabric's client entrypoint: it attaches the block entity renderer and the MarketplaceShopScreen
 * factory to the registered shop types, then registers the client packet receivers. The types are
 * read through get(), so they must already be registered when this runs.
 */
package com.telverel.fabric;

import com.telverel.client.MarketplacePacketsClient;
import com.telverel.client.MarketplaceShopScreen;
import com.telverel.client.renderer.MarketplaceShopBlockEntityRenderer;
import com.telverel.registry.MarketplaceRegistry;

import dev.architectury.registry.client.rendering.BlockEntityRendererRegistry;
import dev.architectury.registry.menu.MenuRegistry;

import net.fabricmc.api.ClientModInitializer;

public class TelveRelModFabricClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        BlockEntityRendererRegistry.register(MarketplaceRegistry.SHOP_BLOCK_ENTITY.get(), MarketplaceShopBlockEntityRenderer::new);
        MenuRegistry.registerScreenFactory(MarketplaceRegistry.SHOP_MENU.get(), MarketplaceShopScreen::new);
        MarketplacePacketsClient.registerClient();
    }
}
