// Stand-in for Minecraft 1.20.1's PacketByteBuf (wrapping a netty ByteBuf; item stack NBT of compounds, strings and ints); not its code.
package net.minecraft;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;

public class class_2540 {
    private final ByteBuf buf;

    public class_2540(ByteBuf buf) {
        this.buf = buf;
    }

    public int readInt() {
        return buf.readInt();
    }

    public class_2540 writeInt(int value) {
        buf.writeInt(value);
        return this;
    }

    public long readLong() {
        return buf.readLong();
    }

    public class_2540 writeLong(long value) {
        buf.writeLong(value);
        return this;
    }

    public boolean readBoolean() {
        return buf.readBoolean();
    }

    public class_2540 writeBoolean(boolean value) {
        buf.writeBoolean(value);
        return this;
    }

    /**
     * Writes an int length with no size cap here, where Minecraft writes a VarInt length and
     * enforces a maximum.
     */
    public class_2540 method_10814(String s) {
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        buf.writeInt(bytes.length);
        buf.writeBytes(bytes);
        return this;
    }

    public String method_19772() {
        byte[] bytes = new byte[buf.readInt()];
        buf.readBytes(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    /**
     * Writes three ints here, where Minecraft packs the position into one long.
     */
    public class_2540 method_10807(class_2338 pos) {
        buf.writeInt(pos.method_10263()).writeInt(pos.method_10264()).writeInt(pos.method_10260());
        return this;
    }

    public class_2338 method_10811() {
        return new class_2338(buf.readInt(), buf.readInt(), buf.readInt());
    }

    public class_2540 method_10793(class_1799 stack) {
        buf.writeBoolean(!stack.method_7960());
        if (!stack.method_7960()) method_10794(stack.method_7953(new class_2487()));
        return this;
    }

    public class_1799 method_10819() {
        return buf.readBoolean() ? class_1799.method_7915(method_10798()) : class_1799.field_8037;
    }

    /**
     * Not Minecraft's binary NBT format; only compounds, strings and ints are written.
     */
    public class_2540 method_10794(class_2487 nbt) {
        buf.writeInt(nbt.method_10541().size());
        for (String key : nbt.method_10541()) {
            method_10814(key);
            Object value = nbt.get(key);
            if (value instanceof class_2487 c) {
                buf.writeByte('c');
                method_10794(c);
            } else if (value instanceof String s) {
                buf.writeByte('s');
                method_10814(s);
            } else {
                buf.writeByte('i').writeInt((Integer) value);
            }
        }
        return this;
    }

    public class_2487 method_10798() {
        class_2487 nbt = new class_2487();
        for (int n = buf.readInt(); n > 0; n--) {
            String key = method_19772();
            switch (buf.readByte()) {
                case 'c' -> nbt.method_10566(key, method_10798());
                case 's' -> nbt.method_10582(key, method_19772());
                default -> nbt.method_10569(key, buf.readInt());
            }
        }
        return nbt;
    }
}
