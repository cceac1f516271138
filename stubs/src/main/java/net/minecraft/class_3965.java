// Stand-in for Minecraft 1.20.1's BlockHitResult; not its code.
package net.minecraft;

public class class_3965 {
}
