// Stand-in for Minecraft 1.20.1's MinecraftClient (one client, connected to a server player); not its code.
package net.minecraft;

public class class_310 {
    private static final class_310 INSTANCE = new class_310();

    public class_746 field_1724;
    public class_638 field_1687;
    public final class_327 field_1772 = new class_327();
    public class_437 field_1755;
    private final class_918 itemRenderer = new class_918();
    private final class_898 entityRenderDispatcher = new class_898();
    private class_3222 serverPlayer;

    public static class_310 method_1551() {
        return INSTANCE;
    }

    // Joins the server as this player: a client world holding the block entities of the player's world.
    public void connect(class_3222 player) {
        serverPlayer = player;
        class_1937 serverWorld = player.method_37908();
        field_1687 = new class_638(serverWorld.method_27983());
        field_1724 = new class_746(field_1687, player.method_7334(), player.method_5687(4) ? 4 : player.method_5687(2) ? 2 : 0);
        field_1755 = null;
        for (class_2586 blockEntity : serverWorld.blockEntities.values()) {
            field_1687.onBlockEntityUpdate(blockEntity.method_11010(), class_2622.method_38585(blockEntity));
        }
    }

    public class_3222 serverPlayer() {
        return serverPlayer;
    }

    public class_918 method_1480() {
        return itemRenderer;
    }

    public class_898 method_1561() {
        return entityRenderDispatcher;
    }

    public void method_1507(class_437 screen) {
        field_1755 = screen;
        // Initializes new screens at a fixed 320 by 240 here; Minecraft uses the scaled window
        // size and also closes the previous screen.
        if (screen != null) screen.method_25423(this, 320, 240);
    }
}
