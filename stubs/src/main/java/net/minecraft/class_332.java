// Stand-in for Minecraft 1.20.1's DrawContext (it draws through the client's text and item renderers); not its code.
package net.minecraft;

import org.joml.Matrix4f;

public class class_332 {
    private final class_310 client;

    public class_332(class_310 client) {
        this.client = client;
    }

    /**
     * Draws nothing here; Minecraft fills the rectangle with the color.
     */
    public void method_25294(int x1, int y1, int x2, int y2, int color) {
    }

    public int method_51439(class_327 textRenderer, class_2561 text, int x, int y, int color, boolean shadow) {
        textRenderer.drawn.add(text.getString());
        return x + textRenderer.method_27525(text);
    }

    public void method_51427(class_1799 stack, int x, int y) {
        if (stack.method_7960()) return;
        client.method_1480().drawnStacks.add(stack);
        client.method_1480().drawnAt.add(new Matrix4f().translation(x, y, 0));
    }
}
