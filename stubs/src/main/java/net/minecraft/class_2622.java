// Stand-in for Minecraft 1.20.1's BlockEntityUpdateS2CPacket; not its code.
package net.minecraft;

public class class_2622 implements class_2596 {
    private final class_2338 pos;
    private final class_2487 nbt;

    private class_2622(class_2338 pos, class_2487 nbt) {
        this.pos = pos;
        this.nbt = nbt;
    }

    public static class_2622 method_38585(class_2586 blockEntity) {
        // Carries no block entity type here, unlike Minecraft's packet.
        return new class_2622(blockEntity.field_11867, blockEntity.method_16887());
    }

    public class_2338 method_11293() {
        return pos;
    }

    public class_2487 method_11290() {
        return nbt;
    }
}
