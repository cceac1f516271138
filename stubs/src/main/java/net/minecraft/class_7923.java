// Stand-in for Minecraft 1.20.1's Registries; not its code.
package net.minecraft;

public class class_7923 {
    /**
     * Only five registries, never frozen; Minecraft's root holds many and freezes them after
     * bootstrap.
     */
    public static final class_2378<class_2378<?>> field_41167 = new class_2378<>(class_5321.method_29180(new class_2960("root")));
    public static final class_7922<class_2248> field_41175 = register(new class_7922<>(class_7924.field_41254));
    public static final class_7922<class_1792> field_41178 = register(new class_7922<>(class_7924.field_41197));
    public static final class_2378<class_2591<?>> field_41181 = register(new class_2378<>(class_7924.field_41255));
    public static final class_2378<class_3917<?>> field_41187 = register(new class_2378<>(class_7924.field_41207));

    static {
        // The vanilla blocks and items register themselves when their classes load.
        java.util.Objects.hash(class_2246.field_10124, class_1802.field_8162);
    }

    private static <R extends class_2378<?>> R register(R registry) {
        return class_2378.method_10230(field_41167, registry.method_30517().method_29177(), registry);
    }
}
