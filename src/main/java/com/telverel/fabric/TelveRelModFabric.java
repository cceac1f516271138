/*
 * Fabric's common entrypoint, which hands all start-up work to TelveRelMod.init.
 */
package com.telverel.fabric;

import com.telverel.TelveRelMod;

import net.fabricmc.api.ModInitializer;

public class TelveRelModFabric implements ModInitializer {
    @Override
    public void onInitialize() {
        TelveRelMod.init();
    }
}
