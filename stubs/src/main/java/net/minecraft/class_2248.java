// Stand-in for Minecraft 1.20.1's Block; not its code.
package net.minecraft;

public class class_2248 extends class_4970 implements class_1935 {
    public static final int field_31036 = 3;
    /**
     * One state only here; Minecraft blocks can have many through properties.
     */
    private final class_2680 defaultState = new class_2680(this);

    public class_2248(class_4970.class_2251 settings) {
        super(settings);
    }

    public class_2680 method_9564() {
        return defaultState;
    }

    @Override
    public class_1792 method_8389() {
        for (class_1792 item : class_7923.field_41178.values()) {
            if (item instanceof class_1747 blockItem && blockItem.method_7711() == this) return item;
        }
        return class_1802.field_8162;
    }
}
