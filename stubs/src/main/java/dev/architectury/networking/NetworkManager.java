// Stand-in for Architectury API 9's NetworkManager (packets routed in process); not its code.
package dev.architectury.networking;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_1657;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3222;

public final class NetworkManager {
    private static final Map<Side, Map<class_2960, NetworkReceiver>> RECEIVERS = new EnumMap<>(Side.class);

    public static Side s2c() {
        return Side.S2C;
    }

    public static Side c2s() {
        return Side.C2S;
    }

    public static void registerReceiver(Side side, class_2960 id, NetworkReceiver receiver) {
        RECEIVERS.computeIfAbsent(side, s -> new HashMap<>()).put(id, receiver);
    }

    // Received as the connected client's server player.
    public static void sendToServer(class_2960 id, class_2540 buf) {
        deliver(Side.C2S, id, buf, class_310.method_1551().serverPlayer());
    }

    // Received by the client only when it is connected as this player.
    public static void sendToPlayer(class_3222 player, class_2960 id, class_2540 buf) {
        class_310 client = class_310.method_1551();
        if (client.serverPlayer() == player) deliver(Side.S2C, id, buf, client.field_1724);
    }

    private static void deliver(Side side, class_2960 id, class_2540 buf, class_1657 player) {
        NetworkReceiver receiver = RECEIVERS.getOrDefault(side, Map.of()).get(id);
        if (receiver == null || player == null) return;
        receiver.receive(buf, new PacketContext() {
            @Override
            public class_1657 getPlayer() {
                return player;
            }

            @Override
            public void queue(Runnable runnable) {
                // Runs the task at once on the calling thread, unlike Architectury, which hands it
                // to the game thread.
                runnable.run();
            }
        });
    }

    public enum Side {
        S2C, C2S
    }

    @FunctionalInterface
    public interface NetworkReceiver {
        void receive(class_2540 buf, PacketContext context);
    }

    public interface PacketContext {
        class_1657 getPlayer();

        void queue(Runnable runnable);
    }
}
