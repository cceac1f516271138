// Stand-in for Minecraft 1.20.1's CommandRegistryAccess; not its code.
package net.minecraft;

/**
 * Empty here; Minecraft's interface gives registry lookups to command arguments.
 */
public interface class_7157 {
}
