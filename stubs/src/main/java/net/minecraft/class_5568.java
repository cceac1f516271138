// Stand-in for Minecraft 1.20.1's EntityLike; not its code.
package net.minecraft;

import java.util.UUID;

public interface class_5568 {
    /**
     * Only getUuid here; Minecraft's interface declares more accessors.
     */
    UUID method_5667();
}
