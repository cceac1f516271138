// Stand-in for Minecraft 1.20.1's PlayerInventory (36 main slots, 4 armour, 1 offhand); not its code.
package net.minecraft;

public class class_1661 extends class_1277 {
    public static final int field_30638 = 36;
    public final class_1657 field_7546;

    public class_1661(class_1657 player) {
        super(41);
        this.field_7546 = player;
    }

    // Merges into like stacks of the 36 main slots, then fills empty ones; true when all of it went in.
    public boolean method_7394(class_1799 stack) {
        for (int pass = 0; pass < 2 && !stack.method_7960(); pass++) {
            for (int i = 0; i < field_30638 && !stack.method_7960(); i++) {
                class_1799 slot = method_5438(i);
                if (pass == 0 && !slot.method_7960() && class_1799.method_31577(slot, stack)) {
                    int moved = Math.min(stack.method_7947(), slot.method_7914() - slot.method_7947());
                    slot.method_7939(slot.method_7947() + moved);
                    stack.method_7934(moved);
                } else if (pass == 1 && slot.method_7960()) {
                    // Puts the whole remaining count in one empty slot, unlike Minecraft, which
                    // caps each slot at the stack's maximum.
                    method_5447(i, stack.method_7972());
                    stack.method_7939(0);
                }
            }
        }
        return stack.method_7960();
    }
}
