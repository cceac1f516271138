// Stand-in for Minecraft 1.20.1's MinecraftServer; not its code.
package net.minecraft.server;

import com.mojang.authlib.GameProfile;

import dev.architectury.event.events.common.CommandRegistrationEvent;
import dev.architectury.event.events.common.LifecycleEvent;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1937;
import net.minecraft.class_2170;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3324;
import net.minecraft.class_5218;
import net.minecraft.class_5321;

public class MinecraftServer {
    private final Path saveRoot;
    private final Map<class_5321<class_1937>, class_3218> worlds = new HashMap<>();
    private final class_3324 playerManager = new class_3324();
    private final class_2170 commandManager = new class_2170();
    private final Map<String, GameProfile> profiles = new HashMap<>();
    private final Map<UUID, Integer> permissionLevels = new HashMap<>();

    public MinecraftServer(Path saveRoot) {
        this.saveRoot = saveRoot;
        // Only the overworld exists, so method_3847 gives null for any other dimension key, where
        // Minecraft also loads the nether and the end.
        worlds.put(class_1937.field_25179, new class_3218(this, class_1937.field_25179));
    }

    public void start() {
        LifecycleEvent.SERVER_STARTING.invoker().stateChanged(this);
        // Passes null where Minecraft gives command registration a registry access.
        CommandRegistrationEvent.EVENT.invoker().register(commandManager.method_9235(), null, class_2170.class_5364.field_25420);
    }

    public void stop() {
        LifecycleEvent.SERVER_STOPPING.invoker().stateChanged(this);
    }

    public class_3222 join(String name, int permissionLevel) {
        GameProfile profile = profiles.computeIfAbsent(name, n -> new GameProfile(UUID.randomUUID(), n));
        permissionLevels.put(profile.getId(), permissionLevel);
        class_3222 player = new class_3222(this, method_30002(), profile);
        playerManager.method_14571().add(player);
        return player;
    }

    public GameProfile findProfile(String name) {
        return profiles.get(name);
    }

    public int getPermissionLevel(GameProfile profile) {
        return permissionLevels.getOrDefault(profile.getId(), 0);
    }

    public Path method_27050(class_5218 path) {
        return saveRoot.resolve(path.method_27423()).normalize();
    }

    public class_3218 method_3847(class_5321<class_1937> key) {
        return worlds.get(key);
    }

    public class_3218 method_30002() {
        return worlds.get(class_1937.field_25179);
    }

    public class_3324 method_3760() {
        return playerManager;
    }

    public class_2170 method_3734() {
        return commandManager;
    }
}
