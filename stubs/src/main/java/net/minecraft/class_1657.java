// Stand-in for Minecraft 1.20.1's PlayerEntity (it records the messages it is sent); not its code.
package net.minecraft;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.List;

public abstract class class_1657 extends class_1309 {
    private final GameProfile profile;
    private final class_1661 inventory = new class_1661(this);
    /**
     * Starts null here, unlike Minecraft, where a new player's open screen handler is its own
     * inventory handler.
     */
    public class_1703 field_7512;
    public final List<class_2561> receivedMessages = new ArrayList<>();

    protected class_1657(class_1937 world, GameProfile profile) {
        super(world, profile.getId());
        this.profile = profile;
    }

    public GameProfile method_7334() {
        return profile;
    }

    public class_1661 method_31548() {
        return inventory;
    }

    @Override
    public class_2561 method_5477() {
        return class_2561.method_43470(profile.getName());
    }

    @Override
    public void method_43496(class_2561 message) {
        receivedMessages.add(message);
    }
}
