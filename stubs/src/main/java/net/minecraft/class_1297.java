// Stand-in for Minecraft 1.20.1's Entity; not its code.
package net.minecraft;

import java.util.UUID;

public abstract class class_1297 implements class_1275, class_5568, class_2165 {
    private class_1937 world;
    private final UUID uuid;
    private double x;
    private double y;
    private double z;
    private float yaw;
    private float pitch;

    protected class_1297(class_1937 world, UUID uuid) {
        this.world = world;
        this.uuid = uuid;
    }

    public class_1937 method_37908() {
        return world;
    }

    protected void setWorld(class_1937 world) {
        this.world = world;
    }

    @Override
    public UUID method_5667() {
        return uuid;
    }

    public String method_5820() {
        return method_5477().getString();
    }

    public boolean method_5687(int level) {
        return false;
    }

    public double method_23317() {
        return x;
    }

    public double method_23318() {
        return y;
    }

    public double method_23321() {
        return z;
    }

    /**
     * Only stores the coordinates, unlike Minecraft, which also moves the bounding box.
     */
    public void method_5814(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public float method_36454() {
        return yaw;
    }

    public float method_36455() {
        return pitch;
    }

    @Override
    public void method_43496(class_2561 message) {
    }
}
