// Stand-in for Minecraft 1.20.1's ServerPlayerEntity; not its code.
package net.minecraft;

import com.mojang.authlib.GameProfile;

import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1657 {
    private final MinecraftServer server;

    public class_3222(MinecraftServer server, class_3218 world, GameProfile profile) {
        super(world, profile);
        this.server = server;
    }

    @Override
    public boolean method_5687(int level) {
        return server.getPermissionLevel(method_7334()) >= level;
    }

    /**
     * Ignores yaw and pitch here; Minecraft also applies the rotation.
     */
    public void method_14251(class_3218 world, double x, double y, double z, float yaw, float pitch) {
        setWorld(world);
        method_5814(x, y, z);
    }

    public class_2168 method_5671() {
        return new class_2168(this, (class_3218) method_37908(), server.getPermissionLevel(method_7334()), method_5820(), server, this);
    }
}
