// Stand-in for Minecraft 1.20.1's VertexConsumerProvider; not its code.
package net.minecraft;

/**
 * Declares no methods here, unlike Minecraft's interface, which has getBuffer.
 */
public interface class_4597 {
}
