// Stand-in for the warehouse mod's ModConfig; not its code.
package com.rpgwarehouse.storage.config;

public class ModConfig {
    private static final ModConfig INSTANCE = new ModConfig();

    public int columns = 9;
    public int rows = 6;
    public int maxMarketplaceListingsPerShop = 27;

    public static ModConfig get() {
        return INSTANCE;
    }
}
