// Stand-in for Minecraft 1.20.1's EntityRenderDispatcher; not its code.
package net.minecraft;

import org.joml.Quaternionf;

public class class_898 {
    private final Quaternionf rotation = new Quaternionf();

    public Quaternionf method_24197() {
        // Always the identity rotation here; Minecraft returns the camera rotation it sets each
        // frame.
        return rotation;
    }
}
