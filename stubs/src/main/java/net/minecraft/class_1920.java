// Stand-in for Minecraft 1.20.1's BlockRenderView; not its code.
package net.minecraft;

public interface class_1920 extends class_1922 {
}
