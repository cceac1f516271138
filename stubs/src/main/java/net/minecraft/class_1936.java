// Stand-in for Minecraft 1.20.1's WorldAccess; not its code.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public interface class_1936 extends class_1945, class_1920 {
    MinecraftServer method_8503();

    void method_8396(class_1657 except, class_2338 pos, class_3414 sound, class_3419 category, float volume, float pitch);
}
