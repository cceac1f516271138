// Stand-in for Minecraft 1.20.1's ItemRenderer (it records what it draws and where); not its code.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix4f;

public class class_918 {
    public final List<class_1799> drawnStacks = new ArrayList<>();
    public final List<Matrix4f> drawnAt = new ArrayList<>();

    public void method_23178(class_1799 stack, class_811 mode, int light, int overlay, class_4587 matrices,
                             class_4597 vertexConsumers, class_1937 world, int seed) {
        // Records even empty stacks and draws nothing, where Minecraft returns early on an empty
        // stack.
        drawnStacks.add(stack);
        drawnAt.add(new Matrix4f(matrices.method_23760().method_23761()));
    }
}
