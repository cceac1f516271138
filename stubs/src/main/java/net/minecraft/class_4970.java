// Stand-in for Minecraft 1.20.1's AbstractBlock; not its code.
package net.minecraft;

public abstract class class_4970 {
    protected final float hardness;

    public class_4970(class_2251 settings) {
        this.hardness = settings.hardness;
    }

    public class_1269 method_9534(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_1268 hand, class_3965 hit) {
        return class_1269.field_5811;
    }

    public void method_9536(class_2680 state, class_1937 world, class_2338 pos, class_2680 newState, boolean moved) {
    }

    /**
     * Ignores the player. Minecraft scales by mining speed and harvest ability and gives 0 for
     * hardness -1, where this stub gives 1.
     */
    public float method_9594(class_2680 state, class_1657 player, class_1922 world, class_2338 pos) {
        return hardness <= 0 ? 1.0f : 1.0f / hardness / 30.0f;
    }

    public class_2464 method_9604(class_2680 state) {
        return class_2464.field_11458;
    }

    public static class class_2251 {
        private float hardness;

        public static class_2251 method_9637() {
            return new class_2251();
        }

        public class_2251 method_31710(class_3620 color) {
            return this;
        }

        public class_2251 method_9629(float hardness, float resistance) {
            this.hardness = hardness;
            return this;
        }

        public class_2251 method_22488() {
            return this;
        }
    }

    public abstract static class class_4971 {
        private final class_2248 block;

        protected class_4971(class_2248 block) {
            this.block = block;
        }

        public class_2248 method_26204() {
            return block;
        }

        public boolean method_27852(class_2248 block) {
            return this.block == block;
        }
    }
}
