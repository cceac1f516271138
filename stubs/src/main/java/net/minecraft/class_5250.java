// Stand-in for Minecraft 1.20.1's MutableText; not its code.
package net.minecraft;

public class class_5250 implements class_2561 {
    private final String literal;
    private final String key;
    private final Object[] args;

    class_5250(String literal, String key, Object[] args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    /**
     * Minecraft's text has no such getter; its translatable content holds the key.
     */
    public String getKey() {
        return key;
    }

    public Object[] getArgs() {
        return args;
    }

    @Override
    public String getString() {
        return literal != null ? literal : key;
    }

    @Override
    public String toString() {
        return getString();
    }
}
