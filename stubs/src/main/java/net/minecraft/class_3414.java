// Stand-in for Minecraft 1.20.1's SoundEvent; not its code.
package net.minecraft;

public class class_3414 {
}
