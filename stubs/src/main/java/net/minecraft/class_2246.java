// Stand-in for Minecraft 1.20.1's Blocks; not its code.
package net.minecraft;

/**
 * Registers only air and obsidian, unlike Minecraft's full block list.
 */
public class class_2246 {
    public static final class_2248 field_10124 = register("air", 0.0f);
    public static final class_2248 field_10540 = register("obsidian", 50.0f);

    private static class_2248 register(String id, float hardness) {
        return class_2378.method_10230(class_7923.field_41175, new class_2960(id),
                new class_2248(class_4970.class_2251.method_9637().method_9629(hardness, hardness)));
    }
}
