// Stand-in for Minecraft 1.20.1's ModifiableWorld; not its code.
package net.minecraft;

public interface class_1945 {
    boolean method_8652(class_2338 pos, class_2680 state, int flags);
}
