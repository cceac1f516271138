// Stand-in for Minecraft 1.20.1's ServerWorld; not its code.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public class class_3218 extends class_1937 {
    private final MinecraftServer server;

    public class_3218(MinecraftServer server, class_5321<class_1937> key) {
        super(key, false);
        this.server = server;
    }

    @Override
    public MinecraftServer method_8503() {
        return server;
    }

    // Sends the block entity at pos to the connected client when its player is in this world.
    @Override
    public void method_8413(class_2338 pos, class_2680 oldState, class_2680 newState, int flags) {
        class_310 client = class_310.method_1551();
        class_2586 blockEntity = method_8321(pos);
        if (client.field_1687 != null && client.serverPlayer().method_37908() == this && blockEntity != null
                && blockEntity.method_38235() instanceof class_2622 packet) {
            client.field_1687.onBlockEntityUpdate(method_8320(pos), packet);
        }
    }
}
