// Stand-in for Minecraft 1.20.1's ModelTransformationMode; not its code.
package net.minecraft;

public enum class_811 {
    /**
     * A single constant, where Minecraft's enum lists every display context.
     */
    field_4318
}
