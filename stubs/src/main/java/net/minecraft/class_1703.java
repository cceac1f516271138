// Stand-in for Minecraft 1.20.1's ScreenHandler; not its code.
package net.minecraft;

public abstract class class_1703 {
    private final class_3917<?> type;
    public final class_2371<class_1735> field_7761 = class_2371.method_10211();

    protected class_1703(class_3917<?> type, int syncId) {
        // The sync id is dropped; Minecraft keeps it on the handler.
        this.type = type;
    }

    public class_3917<?> method_17358() {
        return type;
    }

    protected class_1735 method_7621(class_1735 slot) {
        slot.field_7874 = field_7761.size();
        field_7761.add(slot);
        return slot;
    }

    public abstract class_1799 method_7601(class_1657 player, int slot);

    public abstract boolean method_7597(class_1657 player);
}
