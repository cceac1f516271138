// Stand-in for Minecraft 1.20.1's StringVisitable; not its code.
package net.minecraft;

public interface class_5348 {
    /**
     * Abstract here; in Minecraft it is a default built on visit methods.
     */
    String getString();
}
