// Stand-in for Architectury API 9's MenuRegistry (the client menu and screen open in process); not its code.
package dev.architectury.registry.menu;

import io.netty.buffer.Unpooled;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_3917;
import net.minecraft.class_3936;
import net.minecraft.class_437;
import net.minecraft.class_746;

public final class MenuRegistry {
    private static final Map<class_3917<?>, ExtendedMenuTypeFactory<?>> FACTORIES = new HashMap<>();
    private static final Map<class_3917<?>, ScreenFactory<?, ?>> SCREENS = new HashMap<>();
    private static int nextSyncId = 1;

    public static <T extends class_1703> class_3917<T> ofExtended(ExtendedMenuTypeFactory<T> factory) {
        class_3917<T> type = new class_3917<>();
        FACTORIES.put(type, factory);
        return type;
    }

    public static <H extends class_1703, S extends class_437 & class_3936<H>> void registerScreenFactory(class_3917<? extends H> type, ScreenFactory<H, S> factory) {
        SCREENS.put(type, factory);
    }

    // Opens the server menu; for the player whose client is connected, builds the client menu from the extra data and opens its screen.
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void openExtendedMenu(class_3222 player, ExtendedMenuProvider provider) {
        // One global counter that never wraps, unlike Minecraft, where each player's sync id
        // cycles from 1 to 100.
        int syncId = nextSyncId++;
        class_1703 menu = provider.createMenu(syncId, player.method_31548(), player);
        if (menu == null) return;
        // Replaces the open menu without closing it, unlike Minecraft, which closes any other open
        // one first.
        player.field_7512 = menu;
        class_310 client = class_310.method_1551();
        if (client.serverPlayer() != player) return;
        class_2540 buf = new class_2540(Unpooled.buffer());
        provider.saveExtraData(buf);
        class_746 clientPlayer = client.field_1724;
        class_1703 clientMenu = FACTORIES.get(menu.method_17358()).create(syncId, clientPlayer.method_31548(), buf);
        clientPlayer.field_7512 = clientMenu;
        ScreenFactory screens = SCREENS.get(menu.method_17358());
        if (screens != null) client.method_1507((class_437) screens.create(clientMenu, clientPlayer.method_31548(), provider.method_5476()));
    }

    @FunctionalInterface
    public interface ExtendedMenuTypeFactory<T extends class_1703> {
        T create(int id, class_1661 inventory, class_2540 buf);
    }

    @FunctionalInterface
    public interface ScreenFactory<H extends class_1703, S extends class_437 & class_3936<H>> {
        S create(H menu, class_1661 inventory, class_2561 title);
    }
}
