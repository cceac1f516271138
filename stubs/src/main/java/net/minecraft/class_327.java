// Stand-in for Minecraft 1.20.1's TextRenderer (it records what it draws); not its code.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix4f;

public class class_327 {
    public final List<String> drawn = new ArrayList<>();

    public int method_27525(class_5348 text) {
        // Assumes six pixels per character; Minecraft measures each glyph's width.
        return text.getString().length() * 6;
    }

    public int method_30882(class_2561 text, float x, float y, int color, boolean shadow, Matrix4f matrix,
                            class_4597 vertexConsumers, class_6415 layerType, int backgroundColor, int light) {
        drawn.add(text.getString());
        return (int) x + method_27525(text);
    }

    public enum class_6415 {
        field_33993
    }
}
