// Stand-in for Minecraft 1.20.1's NbtCompound; not its code.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class class_2487 implements class_2520 {
    /**
     * Values are plain Java objects in insertion order here; Minecraft keeps NbtElement wrappers
     * in an unordered hash map.
     */
    private final Map<String, Object> entries = new LinkedHashMap<>();

    public Set<String> method_10541() {
        return entries.keySet();
    }

    public Object get(String key) {
        return entries.get(key);
    }

    public boolean method_10545(String key) {
        return entries.containsKey(key);
    }

    /**
     * Returns null when the replaced value was a plain string or number, which Minecraft would
     * return as an element.
     */
    public class_2520 method_10566(String key, class_2520 element) {
        Object old = entries.put(key, element);
        return old instanceof class_2520 e ? e : null;
    }

    public class_2487 method_10562(String key) {
        return entries.get(key) instanceof class_2487 c ? c : new class_2487();
    }

    public void method_10582(String key, String value) {
        entries.put(key, value);
    }

    public String method_10558(String key) {
        return entries.get(key) instanceof String s ? s : "";
    }

    public void method_10569(String key, int value) {
        entries.put(key, value);
    }

    public int method_10550(String key) {
        return entries.get(key) instanceof Integer i ? i : 0;
    }

    public void method_10544(String key, long value) {
        entries.put(key, value);
    }

    public long method_10537(String key) {
        return entries.get(key) instanceof Long l ? l : 0L;
    }

    public void method_10556(String key, boolean value) {
        entries.put(key, value);
    }

    public boolean method_10577(String key) {
        return entries.get(key) instanceof Boolean b && b;
    }

    public void method_25927(String key, UUID value) {
        entries.put(key, value);
    }

    public UUID method_25926(String key) {
        return (UUID) entries.get(key);
    }

    public boolean method_25928(String key) {
        return entries.get(key) instanceof UUID;
    }

    public class_2487 method_10553() {
        class_2487 copy = new class_2487();
        entries.forEach((k, v) -> copy.entries.put(k, v instanceof class_2487 c ? c.method_10553() : v));
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2487 c && c.entries.equals(entries);
    }

    @Override
    public int hashCode() {
        return entries.hashCode();
    }
}
