// Stand-in for Architectury API 9's BlockEntityRendererRegistry; not its code.
package dev.architectury.registry.client.rendering;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_5614;

public final class BlockEntityRendererRegistry {
    public static final Map<class_2591<?>, class_5614<?>> PROVIDERS = new HashMap<>();

    public static <T extends class_2586> void register(class_2591<T> type, class_5614<? super T> provider) {
        // Only stores the provider; Architectury registers it with the game.
        PROVIDERS.put(type, provider);
    }
}
