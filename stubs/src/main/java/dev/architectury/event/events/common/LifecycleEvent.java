// Stand-in for Architectury API 9's LifecycleEvent; not its code.
package dev.architectury.event.events.common;

import dev.architectury.event.Event;

import net.minecraft.server.MinecraftServer;

public interface LifecycleEvent {
    Event<ServerState> SERVER_STARTING = new Event<>(listeners -> server -> listeners.forEach(l -> l.stateChanged(server)));
    Event<ServerState> SERVER_STOPPING = new Event<>(listeners -> server -> listeners.forEach(l -> l.stateChanged(server)));

    interface ServerState {
        void stateChanged(MinecraftServer server);
    }
}
