// Stand-in for Minecraft 1.20.1's ScreenHandlerProvider; not its code.
package net.minecraft;

public interface class_3936<T extends class_1703> {
}
