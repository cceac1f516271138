// Stand-in for Minecraft 1.20.1's World; not its code.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.server.MinecraftServer;

public abstract class class_1937 implements class_1936 {
    public static final class_5321<class_1937> field_25179 = class_5321.method_29179(class_7924.field_41223, new class_2960("overworld"));
    public final boolean field_9236;
    private final class_5321<class_1937> key;
    private final class_1928 gameRules = new class_1928();
    private final Map<class_2338, class_2680> states = new HashMap<>();
    protected final Map<class_2338, class_2586> blockEntities = new HashMap<>();
    public long time;

    protected class_1937(class_5321<class_1937> key, boolean isClient) {
        this.key = key;
        this.field_9236 = isClient;
    }

    public class_5321<class_1937> method_27983() {
        return key;
    }

    public class_1928 method_8450() {
        return gameRules;
    }

    public long method_8510() {
        return time;
    }

    @Override
    public class_2680 method_8320(class_2338 pos) {
        return states.getOrDefault(pos, class_2246.field_10124.method_9564());
    }

    @Override
    public class_2586 method_8321(class_2338 pos) {
        return blockEntities.get(pos);
    }

    /**
     * Checks y only here; Minecraft also rejects x and z beyond its horizontal world limit.
     */
    public boolean method_8477(class_2338 pos) {
        return pos.method_10264() >= -64 && pos.method_10264() < 320;
    }

    /**
     * Ignores flags here and never notifies listeners or neighbors, which Minecraft does as the
     * flags ask.
     */
    @Override
    public boolean method_8652(class_2338 pos, class_2680 state, int flags) {
        class_2680 old = method_8320(pos);
        if (old == state) return false;
        if (old.method_26204() != state.method_26204()) {
            old.method_26204().method_9536(old, this, pos, state, false);
            blockEntities.remove(pos);
        }
        states.put(pos, state);
        if (state.method_26204() instanceof class_2343 provider && !blockEntities.containsKey(pos)) {
            class_2586 blockEntity = provider.method_10123(pos, state);
            if (blockEntity != null) {
                blockEntity.field_11863 = this;
                blockEntities.put(pos, blockEntity);
            }
        }
        return true;
    }

    public void method_8413(class_2338 pos, class_2680 oldState, class_2680 newState, int flags) {
    }

    /**
     * Plays nothing here; Minecraft plays the sound.
     */
    @Override
    public void method_8396(class_1657 except, class_2338 pos, class_3414 sound, class_3419 category, float volume, float pitch) {
    }

    @Override
    public MinecraftServer method_8503() {
        return null;
    }
}
