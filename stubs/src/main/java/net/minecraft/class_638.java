// Stand-in for Minecraft 1.20.1's ClientWorld; not its code.
package net.minecraft;

public class class_638 extends class_1937 {
    public class_638(class_5321<class_1937> key) {
        super(key, true);
    }

    /**
     * Not a Minecraft method; it also sets the block state before loading the packet's NBT.
     */
    public void onBlockEntityUpdate(class_2680 state, class_2622 packet) {
        method_8652(packet.method_11293(), state, 3);
        class_2586 blockEntity = method_8321(packet.method_11293());
        if (blockEntity != null) blockEntity.method_11014(packet.method_11290());
    }
}
