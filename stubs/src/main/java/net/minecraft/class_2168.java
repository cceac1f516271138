// Stand-in for Minecraft 1.20.1's ServerCommandSource; not its code.
package net.minecraft;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.function.Supplier;

import net.minecraft.server.MinecraftServer;

public class class_2168 implements class_2172 {
    private final class_2165 output;
    private final int level;
    private final String name;
    private final MinecraftServer server;
    private final class_1297 entity;

    public class_2168(class_2165 output, class_3218 world, int level, String name, MinecraftServer server, class_1297 entity) {
        this.output = output;
        this.level = level;
        this.name = name;
        this.server = server;
        this.entity = entity;
    }

    @Override
    public boolean method_9259(int level) {
        return this.level >= level;
    }

    public MinecraftServer method_9211() {
        return server;
    }

    public class_1297 method_9228() {
        return entity;
    }

    public class_3222 method_9207() throws CommandSyntaxException {
        if (entity instanceof class_3222 player) return player;
        throw new CommandSyntaxException("A player is required to run this command here");
    }

    /**
     * broadcastToOps is ignored here; in Minecraft a true value also sends the feedback to online
     * operators.
     */
    public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) {
        output.method_43496(feedback.get());
    }

    public void method_9213(class_2561 message) {
        output.method_43496(message);
    }
}
