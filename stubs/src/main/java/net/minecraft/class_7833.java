// Stand-in for Minecraft 1.20.1's RotationAxis; not its code.
package net.minecraft;

import org.joml.Quaternionf;

@FunctionalInterface
public interface class_7833 {
    /**
     * Only the positive Y axis is given, with no degree helper as Minecraft has.
     */
    class_7833 field_40716 = rad -> new Quaternionf().rotationY(rad);

    Quaternionf rotation(float rad);
}
