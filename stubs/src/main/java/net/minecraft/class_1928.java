// Stand-in for Minecraft 1.20.1's GameRules; not its code.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.server.MinecraftServer;

public class class_1928 {
    private static final Map<class_4313<?>, class_4314<?>> TYPES = new LinkedHashMap<>();
    private final Map<class_4313<?>, class_4315<?>> rules = new LinkedHashMap<>();

    public class_1928() {
        TYPES.forEach((key, type) -> rules.put(key, type.method_20773()));
    }

    public static <T extends class_4315<T>> class_4313<T> method_8359(String name, class_5198 category, class_4314<T> type) {
        class_4313<T> key = new class_4313<>(name, category);
        TYPES.put(key, type);
        return key;
    }

    @SuppressWarnings("unchecked")
    public <T extends class_4315<T>> T method_20746(class_4313<T> key) {
        return (T) rules.computeIfAbsent(key, k -> TYPES.get(k).method_20773());
    }

    public int method_8356(class_4313<class_4312> key) {
        return method_20746(key).method_20763();
    }

    public enum class_5198 {
        field_24100
    }

    public static final class class_4313<T extends class_4315<T>> {
        /**
         * Name and category are dropped and keys match by identity; Minecraft's keys keep both and
         * match by name.
         */
        public class_4313(String name, class_5198 category) {
        }
    }

    public static class class_4314<T extends class_4315<T>> {
        private final Function<class_4314<T>, T> ruleFactory;

        public class_4314(Function<class_4314<T>, T> ruleFactory) {
            this.ruleFactory = ruleFactory;
        }

        public T method_20773() {
            return ruleFactory.apply(this);
        }
    }

    public abstract static class class_4315<T extends class_4315<T>> {
    }

    public static class class_4312 extends class_4315<class_4312> {
        private int value;

        public class_4312(class_4314<class_4312> type, int value) {
            this.value = value;
        }

        public static class_4314<class_4312> method_20768(int initialValue) {
            return new class_4314<>(type -> new class_4312(type, initialValue));
        }

        public int method_20763() {
            return value;
        }

        public void method_35236(int value, MinecraftServer server) {
            // Ignores the server, so no change callback runs as in Minecraft.
            this.value = value;
        }
    }
}
