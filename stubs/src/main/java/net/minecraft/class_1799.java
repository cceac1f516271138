// Stand-in for Minecraft 1.20.1's ItemStack; not its code.
package net.minecraft;

import java.util.Objects;

public final class class_1799 {
    public static final class_1799 field_8037 = new class_1799((class_1935) null, 0);

    private final class_1792 item;
    private int count;
    private class_2487 nbt;

    public class_1799(class_1935 item) {
        this(item, 1);
    }

    public class_1799(class_1935 item, int count) {
        this.item = item == null ? null : item.method_8389();
        this.count = count;
    }

    public boolean method_7960() {
        return item == null || item == class_1802.field_8162 || count <= 0;
    }

    public class_1792 method_7909() {
        return method_7960() ? class_1802.field_8162 : item;
    }

    public int method_7947() {
        return method_7960() ? 0 : count;
    }

    public void method_7939(int count) {
        this.count = count;
    }

    public void method_7934(int amount) {
        this.count -= amount;
    }

    public int method_7914() {
        return method_7909().method_7882();
    }

    public class_1799 method_7972() {
        if (method_7960()) return field_8037;
        class_1799 copy = new class_1799(item, count);
        copy.nbt = nbt == null ? null : nbt.method_10553();
        return copy;
    }

    public static boolean method_31577(class_1799 a, class_1799 b) {
        return a.method_7909() == b.method_7909() && Objects.equals(a.nbt, b.nbt);
    }

    public boolean method_7938() {
        return nbt != null && nbt.method_10562("display").method_10545("Name");
    }

    public class_1799 method_7977(class_2561 name) {
        if (nbt == null) nbt = new class_2487();
        class_2487 display = nbt.method_10562("display");
        // Stores the plain text, unlike Minecraft, which stores the name as JSON text.
        display.method_10582("Name", name.getString());
        nbt.method_10566("display", display);
        return this;
    }

    public class_2561 method_7964() {
        return method_7938() ? class_2561.method_43470(nbt.method_10562("display").method_10558("Name"))
                : class_2561.method_43471(method_7909().method_7876());
    }

    public class_2487 method_7953(class_2487 tag) {
        tag.method_10582("id", class_7923.field_41178.method_10221(method_7909()).toString());
        // Written as an int, unlike Minecraft, which writes Count as a byte.
        tag.method_10569("Count", method_7947());
        if (nbt != null) tag.method_10566("tag", nbt.method_10553());
        return tag;
    }

    public static class_1799 method_7915(class_2487 tag) {
        class_1792 item = class_7923.field_41178.method_10223(new class_2960(tag.method_10558("id")));
        if (item == null) return field_8037;
        class_1799 stack = new class_1799(item, tag.method_10550("Count"));
        if (tag.method_10545("tag")) stack.nbt = tag.method_10562("tag").method_10553();
        return stack;
    }
}
