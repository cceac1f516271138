// Stand-in for Minecraft 1.20.1's ClientPlayerEntity; not its code.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_746 extends class_742 {
    private final int permissionLevel;

    public class_746(class_638 world, GameProfile profile, int permissionLevel) {
        super(world, profile);
        this.permissionLevel = permissionLevel;
    }

    @Override
    public boolean method_5687(int level) {
        // Fixed at construction here; Minecraft updates it from server status packets.
        return permissionLevel >= level;
    }
}
