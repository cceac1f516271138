// Stand-in for Minecraft 1.20.1's TextFieldWidget (its text is set, not typed); not its code.
package net.minecraft;

public class class_342 implements class_4068 {
    private final class_327 textRenderer;
    private final int x;
    private final int y;
    private String text = "";

    public class_342(class_327 textRenderer, int x, int y, int width, int height, class_2561 text) {
        this.textRenderer = textRenderer;
        this.x = x;
        this.y = y;
    }

    public String method_1882() {
        return text;
    }

    /**
     * Keeps the whole string here; Minecraft truncates it to the field's maximum length.
     */
    public void method_1852(String text) {
        this.text = text;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_51439(textRenderer, class_2561.method_43470(text), x + 4, y + 4, 0xFFFFFFFF, true);
    }
}
