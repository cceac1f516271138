// Stand-in for Minecraft 1.20.1's Items; not its code.
package net.minecraft;

public class class_1802 {
    /**
     * Plain item, unlike Minecraft's air block item.
     */
    public static final class_1792 field_8162 = register("air");
    public static final class_1792 field_8477 = register("diamond");
    public static final class_1792 field_8687 = register("emerald");

    private static class_1792 register(String id) {
        return class_2378.method_10230(class_7923.field_41178, new class_2960(id), new class_1792(new class_1792.class_1793()));
    }
}
