/*
 * Draws the shop menu with plain fills and text, and turns every click into a packet. The private
 * parts routine walks the tabs, the slots, the auto-refill and buy buttons, and then the listing
 * cells. Given a draw context it paints each part; given null it hit-tests the mouse and runs the
 * first action it hits. Listing an item takes two clicks: a slot click fills picked, and a cell
 * click sends it with the owner's price and currency. isOwner decides which boxes and actions
 * appear.
 */
package com.telverel.client;

import com.telverel.block.entity.MarketplaceShopBlockEntity;
import com.telverel.inventory.MarketplaceShopMenu;
import com.telverel.network.MarketplacePackets;

import dev.architectury.networking.NetworkManager;

import io.netty.buffer.Unpooled;

import net.minecraft.class_1661;
import net.minecraft.class_1735;
import net.minecraft.class_2338;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_465;

/** The shop screen in plain fills and text; every action is a packet to the server. */
public class MarketplaceShopScreen extends class_465<MarketplaceShopMenu> {
    /**
     * Opaque ARGB fills: GREY for idle parts, and GREEN for the active tab, the auto-refill toggle
     * when it is on, and the buy button.
     */
    private static final int GREY = 0xFF8B8B8B;
    private static final int GREEN = 0xFF3C8C3C;

    // The owner's price and currency for the next listing.
    class_342 price;
    class_342 currency;
    // The warehouse or inventory slot the owner picked to list next.
    private class_1735 picked;

    public MarketplaceShopScreen(MarketplaceShopMenu menu, class_1661 inventory, class_2561 title) {
        super(menu, inventory, title);
        // The width is 180 for the slot area plus 74 for each column of 11 listing cells, rounded
        // up. With maxListings 27, (27 + 10) / 11 = 3 columns, so the width is 180 + 222 = 402.
        this.field_2792 = 180 + (menu.maxListings + 10) / 11 * 74;
        this.field_2779 = 222;
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        // Only the owner gets the price and currency boxes, so both stay null for customers; parts
        // reads them only on the owner's path.
        if (isOwner(field_22787.field_1687.method_8321(field_2797.pos))) {
            price = method_37063(new class_342(field_22793, field_2776 + 180, field_2800 + 2, 40, 14, class_2561.method_43471("telverel.gui.price")));
            currency = method_37063(new class_342(field_22793, field_2776 + 224, field_2800 + 2, 56, 14, class_2561.method_43471("telverel.gui.currency")));
            currency.method_1852("emerald");
        }
        // The server answers with the owner's snapshot of the tab.
        send(MarketplacePackets.CHANGE_MARKETPLACE_TAB, field_2797.activeTab);
    }

    @Override
    protected void method_2389(class_332 context, float delta, int mouseX, int mouseY) {
        context.method_25294(field_2776, field_2800, field_2776 + field_2792, field_2800 + field_2779, 0xFFC6C6C6);
        parts(context, 0, 0, 0);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // parts runs first in hit-test mode, so a click on a tab, button or cell never reaches
        // super's slot handling; a miss falls through to it.
        return parts(null, mouseX, mouseY, button) || super.method_25402(mouseX, mouseY, button);
    }

    // Tabs above, slots left, listing cells right: drawn with a context, else the one clicked acts.
    private boolean parts(class_332 context, double mx, double my, int button) {
        MarketplaceShopMenu menu = field_2797;
        for (int i = 0; i < menu.unlockedTabs; i++) {
            String name = menu.tabNames[i];
            if (part(context, mx, my, 8 + i * 36, -16, 34, i == menu.activeTab ? GREEN : GREY,
                    name != null ? class_2561.method_43470(name) : class_2561.method_43469("telverel.gui.tab", i + 1))) {
                // The picked slot refers to the old tab's contents, so it is dropped before the
                // switch.
                picked = null;
                send(MarketplacePackets.CHANGE_MARKETPLACE_TAB, i);
                return true;
            }
        }
        var be = field_22787.field_1687.method_8321(menu.pos) instanceof MarketplaceShopBlockEntity shop ? shop : null;
        boolean owner = isOwner(be);
        for (class_1735 s : menu.field_7761) {
            // Warehouse slots are added to the menu first, so an index below totalWarehouseSlots
            // marks one. Its lock is looked up under a key like "0:2" for tab 0, container slot 2.
            boolean locked = s.field_7874 < menu.totalWarehouseSlots && menu.clientLockedSlots.containsKey(menu.activeTab + ":" + s.method_34266());
            // Customers see the slots, but a hit counts only for the owner; otherwise the loop
            // goes on and the click can reach super.
            if (part(context, mx, my, s.field_7873, s.field_7872, 16, s == picked ? 0xFFFFD700 : locked ? 0xFFCC3333 : GREY, null) && owner) {
                picked = s;
                return true;
            }
        }
        if (be == null) return false;
        if (owner && part(context, mx, my, 284, 1, 80, be.isAutoRefill() ? GREEN : GREY, class_2561.method_43471("telverel.gui.auto_refill"))) {
            // Sends the opposite of the block entity's current flag and changes nothing locally,
            // so the colour follows the block entity's own state.
            send(MarketplacePackets.TOGGLE_AUTO_REFILL, menu.pos, !be.isAutoRefill());
            return true;
        }
        if (!owner && !be.isBrowseMode() && part(context, mx, my, 180, 1, 50, GREEN, class_2561.method_43471("telverel.gui.buy"))) {
            // Outside browse mode a customer buys through this one button, which always names
            // listing 0.
            send(MarketplacePackets.CUSTOMER_BUY, menu.pos, 0);
            return true;
        }
        for (int i = 0; i < menu.maxListings; i++) {
            // Eleven cells per column: listing 12 sits in column 1, row 1, at x 254, y 36.
            int x = 180 + i / 11 * 74;
            int y = 18 + i % 11 * 18;
            if (!part(context, mx, my, x, y, 16, GREY, null)) {
                if (context == null || !be.isSlotActive(i)) continue;
                context.method_51427(be.getSlotCachedStack(i), field_2776 + x, field_2800 + y);
                if (be.isBrowseMode()) {
                    context.method_51439(field_22793, class_2561.method_43470(be.getSlotPrice(i) + " " + be.getSlotCurrency(i)),
                            field_2776 + x + 18, field_2800 + y + 4, 0xFF404040, false);
                }
            } else if (!owner) {
                // A customer's hit is consumed even when nothing is sent, so it never reaches
                // super.
                if (be.isBrowseMode() && be.isSlotActive(i)) send(MarketplacePackets.CUSTOMER_BUY, menu.pos, i);
                return true;
            } else if (button == 1) {
                if (be.isSlotActive(i)) send(MarketplacePackets.REMOVE_SHOP_LISTING, menu.pos, i);
                return true;
            } else if (picked != null) {
                String amount = price.method_1882().trim();
                // The 18-digit limit keeps Long.parseLong below overflow. picked stays set, so the
                // owner can correct the price and click the cell again.
                if (!amount.matches("-?\\d{1,18}")) return true; // not a whole number: nothing is sent
                // The last field is true when the picked slot belongs to the player's inventory
                // rather than the warehouse container.
                send(MarketplacePackets.SET_SHOP_LISTING, menu.pos, i, menu.activeTab, picked.method_34266(), Long.parseLong(amount),
                        currency.method_1882(), picked.field_7871 != menu.warehouseContainer);
                picked = null;
                return true;
            }
        }
        return false;
    }

    private boolean isOwner(Object be) {
        return be instanceof MarketplaceShopBlockEntity shop && field_22787.field_1724.method_5667().equals(shop.getOwnerUuid());
    }

    // A part 16 high at x, y from the screen's corner: drawn, or whether the mouse is over it.
    private boolean part(class_332 context, double mx, double my, int x, int y, int width, int color, class_2561 label) {
        x += field_2776;
        y += field_2800;
        // The ranges are half-open, so a point on a part's right or bottom edge is outside it.
        if (context == null) return mx >= x && mx < x + width && my >= y && my < y + 16;
        context.method_25294(x, y, x + width, y + 16, color);
        if (label != null) context.method_51439(field_22793, label, x + 3, y + 4, 0xFFFFFFFF, false);
        // Drawing always reports no hit, which stops parts from returning early, so every part
        // gets drawn.
        return false;
    }

    // Writes the fields in the order the server's receiver reads them.
    public static void send(class_2960 id, Object... fields) {
        class_2540 buf = new class_2540(Unpooled.buffer());
        for (Object field : fields) {
            // The runtime type picks the encoding: an Integer becomes four bytes and a Long eight,
            // so a price must be passed as a long, as in 40L. Any other type is cast to String.
            if (field instanceof class_2338 pos) buf.method_10807(pos);
            else if (field instanceof Integer i) buf.writeInt(i);
            else if (field instanceof Long l) buf.writeLong(l);
            else if (field instanceof Boolean b) buf.writeBoolean(b);
            else buf.method_10814((String) field);
        }
        NetworkManager.sendToServer(id, buf);
    }
}
