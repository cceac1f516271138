// Stand-in for Minecraft 1.20.1's SoundEvents; not its code.
package net.minecraft;

public class class_3417 {
    public static final class_3414 field_15119 = new class_3414();
    public static final class_3414 field_14627 = new class_3414();
}
