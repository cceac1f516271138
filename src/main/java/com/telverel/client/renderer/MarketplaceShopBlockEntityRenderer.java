/*
 * Draws the contents of a marketplace shop above its block: it collects the slots that are active
 * and hold a non-empty cached stack, then shows them as one bobbing item or as a rotating ring of
 * items. A billboarded label follows, showing either the browse-mode text or slot 0's price and
 * currency. Rotation and bobbing come from world game time plus the partial tick, so they animate
 * smoothly between ticks.
 */
package com.telverel.client.renderer;

import com.telverel.block.entity.MarketplaceShopBlockEntity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_5614;
import net.minecraft.class_7833;
import net.minecraft.class_811;
import net.minecraft.class_827;
import net.minecraft.class_898;

import org.joml.Matrix4f;

public class MarketplaceShopBlockEntityRenderer implements class_827<MarketplaceShopBlockEntity> {

    public MarketplaceShopBlockEntityRenderer(class_5614.class_5615 context) {
        // No-op constructor; font is fetched dynamically from Minecraft client
    }

    @SuppressWarnings("null")
    @Override
    public void method_3569(MarketplaceShopBlockEntity blockEntity, float partialTick, class_4587 poseStack, class_4597 bufferSource, int combinedLight, int combinedOverlay) {
        // Without a level there is no game time to animate with and nothing to pass to the item
        // renderer.
        if (blockEntity.method_10997() == null) return;

        // Slot indices are stored in ascending order, and a stack's place in the ring follows its
        // position in this list, not its slot number.
        List<Integer> activeSlots = new ArrayList<>();
        for (int i = 0; i < 64; i++) {
            if (blockEntity.isSlotActive(i) && !blockEntity.getSlotCachedStack(i).method_7960()) {
                activeSlots.add(i);
            }
        }

        int activeCount = activeSlots.size();
        // When no slot has an item, nothing is drawn, not even the price label.
        if (activeCount == 0) return;

        float time = blockEntity.method_10997().method_8510() + partialTick;
        // At 0.04 radians per tick a full turn takes about 157 ticks (2π / 0.04 ≈ 157.1).
        float baseAngle = time * 0.04f; // slow rotating carousel
        
        class_327 font = class_310.method_1551().field_1772;

        // 1. Draw Rotating 3D Items
        if (activeCount == 1) {
            int slot = activeSlots.get(0);
            class_1799 stack = blockEntity.getSlotCachedStack(slot);
            
            // Offsets are relative to the block's corner, so 0.5 centres the item; the height
            // swings between 1.20 and 1.30 with a period of about 63 ticks (2π / 0.1).
            double px = 0.5;
            double py = 1.25 + Math.sin(time * 0.1f) * 0.05; // hover up and down
            double pz = 0.5;

            // Push and pop keep this item's translation, rotation and scale from leaking into
            // later draws.
            poseStack.method_22903();
            poseStack.method_22904(px, py, pz);
            poseStack.method_22907(class_7833.field_40716.rotation(baseAngle));
            poseStack.method_22905(0.5f, 0.5f, 0.5f);

            class_310.method_1551().method_1480().method_23178(
                stack, class_811.field_4318, combinedLight, combinedOverlay, poseStack, bufferSource, blockEntity.method_10997(), 0
            );
            poseStack.method_22909();
        } else {
            // For example, three items sit 0.25 from the centre, while five items sit 0.35 from
            // it.
            double radius = activeCount > 4 ? 0.35 : 0.25; // expand radius for more than four items
            for (int i = 0; i < activeCount; i++) {
                int slot = activeSlots.get(i);
                class_1799 stack = blockEntity.getSlotCachedStack(slot);

                // Items are spaced evenly: with four items the step is π/2, so the item at index 2
                // sits half a turn from index 0.
                double angle = baseAngle + (i * (2 * Math.PI / activeCount));
                double px = 0.5 + radius * Math.cos(angle);
                // Adding i to the phase makes each item bob out of step with its neighbours.
                double py = 1.25 + Math.sin((time * 0.1f) + i) * 0.04; // subtle individual hover
                double pz = 0.5 + radius * Math.sin(angle);

                poseStack.method_22903();
                poseStack.method_22904(px, py, pz);
                // Each item is turned i extra radians, so items in the ring don't all face the
                // same way.
                poseStack.method_22907(class_7833.field_40716.rotation(baseAngle + i)); // offset rotation per item
                poseStack.method_22905(0.4f, 0.4f, 0.4f);

                class_310.method_1551().method_1480().method_23178(
                    stack, class_811.field_4318, combinedLight, combinedOverlay, poseStack, bufferSource, blockEntity.method_10997(), 0
                );
                poseStack.method_22909();
            }
        }

        // 2. Draw price/mode text hovering above the items
        class_2561 priceText;
        if (blockEntity.isBrowseMode()) {
            priceText = class_2561.method_43471("telverel.gui.browse_items");
        } else {
            // The price and currency come from slot 0, whichever slots are being shown.
            long price = blockEntity.getSlotPrice(0);
            String currency = blockEntity.getSlotCurrency(0);
            priceText = class_2561.method_43470("§a" + price + " " + currency);
        }

        // The label floats between 1.62 and 1.68, above the highest point an item reaches (1.30).
        float textY = 1.65f + (float)Math.sin(time * 0.1f) * 0.03f; // breathe hover up and down
        // The colour is ARGB: fully opaque orange.
        renderFloatingText(poseStack, bufferSource, font, priceText, 0.5f, textY, 0.5f, 0xFFFFA500, combinedLight);
    }

    /**
     * Draws text centred at (x, y, z) in block space, turned to face the camera and scaled down so
     * font pixels become small fractions of a block.
     */
    private void renderFloatingText(class_4587 poseStack, class_4597 buffer, class_327 font, class_2561 text, float x, float y, float z, int color, int combinedLight) {
        poseStack.method_22903();
        poseStack.method_46416(x, y, z);
        
        // Align rotation to face the player camera exactly like a billboard
        class_898 dispatcher = class_310.method_1551().method_1561();
        // Applying the dispatcher's camera orientation makes the text plane face the viewer from
        // any angle.
        poseStack.method_22907(dispatcher.method_24197());
        // Negative X and Y flip the font's screen axes into world space, and 0.02 makes a
        // 100-pixel-wide string span 2 blocks.
        poseStack.method_22905(-0.02F, -0.02F, 0.02F); // Scale

        Matrix4f matrix = poseStack.method_23760().method_23761();
        // Starting at minus half the width centres the text on x; a 60-pixel string starts at -30.
        float width = -font.method_27525(text) / 2f;
        
        // Draw text without shadow on a translucent background
        font.method_30882(
            text, width, 0f, color, false, matrix, buffer, class_327.class_6415.field_33993, 1073741824, combinedLight
        );
        
        poseStack.method_22909();
    }
}
