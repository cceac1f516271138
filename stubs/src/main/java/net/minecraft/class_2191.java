// Stand-in for Minecraft 1.20.1's GameProfileArgumentType (names of players who ever joined); not its code.
package net.minecraft;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Collection;
import java.util.List;

public class class_2191 implements ArgumentType<String> {
    public static class_2191 method_9329() {
        return new class_2191();
    }

    @Override
    public String parse(String word) {
        return word;
    }

    /**
     * Resolves one plain name here; Minecraft also accepts entity selectors that can yield several
     * profiles.
     */
    public static Collection<GameProfile> method_9330(CommandContext<class_2168> context, String name) throws CommandSyntaxException {
        GameProfile profile = context.getSource().method_9211().findProfile(context.getArgument(name, String.class));
        if (profile == null) throw new CommandSyntaxException("Unknown player");
        return List.of(profile);
    }
}
