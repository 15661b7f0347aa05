/*
 * Long-press handler whose kind selects the action. Kinds 0 to 8 cast target to a NavBarService.
 * Kinds 1, 7 and 8 launch the slot directly; the others first check whether the slot's function is
 * home, and in that case dismiss overlays and perform global action 3 instead of launching. Any
 * other kind casts target to a WidgetBarManager and opens a full-screen overlay for choosing which
 * vehicle control fills the given slot. The long press is always reported as consumed.
 */
package app.launcher;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenvevia.launcher.NavBarService;

public final class LongClickHandler2 implements View.OnLongClickListener {
    public final Object target;
    public final int slot;
    public final int kind;

    public LongClickHandler2(Object target, int slot, int kind) {
        this.kind = kind;
        this.target = target;
        this.slot = slot;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        int kind = this.kind;
        int slot = this.slot;
        Object target = this.target;
        switch (kind) {
            case 0: {
                NavBarService navBarService = (NavBarService) target;
                // Stripping the "func:" prefix lets both "home" and "func:home" match;
                // getSlotFunction must not return null here.
                if (!"home".equals(navBarService.getSlotFunction(slot).replace("func:", ""))) {
                    navBarService.launchSlot(slot);
                    break;
                } else {
                    navBarService.dismissOverlays();
                    navBarService.performGlobalAction(3);
                    break;
                }
            }
            case 1: {
                NavBarService navBarService = (NavBarService) target;
                navBarService.launchSlot(slot);
                break;
            }
            case 2: {
                NavBarService navBarService = (NavBarService) target;
                if (!"home".equals(navBarService.getSlotFunction(slot).replace("func:", ""))) {
                    navBarService.launchSlot(slot);
                    break;
                } else {
                    navBarService.dismissOverlays();
                    navBarService.performGlobalAction(3);
                    break;
                }
            }
            case 3: {
                NavBarService navBarService = (NavBarService) target;
                if (!"home".equals(navBarService.getSlotFunction(slot).replace("func:", ""))) {
                    navBarService.launchSlot(slot);
                    break;
                } else {
                    navBarService.dismissOverlays();
                    navBarService.performGlobalAction(3);
                    break;
                }
            }
            case 4: {
                NavBarService navBarService = (NavBarService) target;
                if (!"home".equals(navBarService.getSlotFunction(slot).replace("func:", ""))) {
                    navBarService.launchSlot(slot);
                    break;
                } else {
                    navBarService.dismissOverlays();
                    navBarService.performGlobalAction(3);
                    break;
                }
            }
            case 5: {
                NavBarService navBarService = (NavBarService) target;
                if (!"home".equals(navBarService.getSlotFunction(slot).replace("func:", ""))) {
                    navBarService.launchSlot(slot);
                    break;
                } else {
                    navBarService.dismissOverlays();
                    navBarService.performGlobalAction(3);
                    break;
                }
            }
            case 6: {
                NavBarService navBarService = (NavBarService) target;
                if (!"home".equals(navBarService.getSlotFunction(slot).replace("func:", ""))) {
                    navBarService.launchSlot(slot);
                    break;
                } else {
                    navBarService.dismissOverlays();
                    navBarService.performGlobalAction(3);
                    break;
                }
            }
            case 7: {
                NavBarService navBarService = (NavBarService) target;
                navBarService.launchSlot(slot);
                break;
            }
            case 8: {
                NavBarService navBarService = (NavBarService) target;
                navBarService.launchSlot(slot);
                break;
            }
            default: {
                // Overlay for choosing which vehicle control is shown in this slot
                WidgetBarManager widgetBarManager = (WidgetBarManager) target;
                Context context = widgetBarManager.context;
                String currentKey = WidgetBarManager.getVehicleSlot(context, slot);
                // Only two vehicle slots are assumed: slot 0 is compared against slot 1, and any
                // other slot, for example 3, against slot 0.
                String otherKey = WidgetBarManager.getVehicleSlot(context, slot == 0 ? 1 : 0);
                boolean lightMode = ThemeUtils.isLightMode(context);
                int backgroundColor = lightMode ? -1 : -14803426;
                int textColor = lightMode ? -16777216 : -1;
                int dividerColor = lightMode ? 520093696 : 536870911;
                // The sizes below are dp values scaled by density. At density 2.0 the 18 dp corner
                // radius becomes 36 px, padding 40 px and smallPadding 24 px.
                float density = context.getResources().getDisplayMetrics().density;
                LinearLayout panel = new LinearLayout(context);
                panel.setOrientation(1);
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setColor(backgroundColor);
                gradientDrawable.setCornerRadius(18.0f * density);
                panel.setBackground(gradientDrawable);
                int padding = (int) (20.0f * density);
                int smallPadding = (int) (12.0f * density);
                panel.setPadding(padding, padding, padding, smallPadding);
                TextView titleView = new TextView(context);
                titleView.setText("选择车控控件（槽位 " + (slot + 1) + "）");
                titleView.setTextColor(textColor);
                titleView.setTextSize(16.0f);
                titleView.setTypeface(null, 1);
                titleView.setPadding(0, 0, 0, smallPadding);
                panel.addView(titleView);
                ScrollView scrollView = new ScrollView(context);
                LinearLayout listLayout = new LinearLayout(context);
                listLayout.setOrientation(1);
                scrollView.addView(listLayout);
                // The same 360 dp value is the scrolling list's fixed height and also the panel
                // width given to the overlay.
                int panelSize = (int) (360.0f * density);
                panel.addView(scrollView, new LinearLayout.LayoutParams(-1, panelSize));
                // One-element holder shared with the click listeners so they can reach the
                // overlay, which is created after them and stored here before it is shown.
                View[] overlayHolder = new View[1];
                ItemSpec[] controls = WidgetBarManager.VEHICLE_CONTROLS;
                // Only the first six entries of VEHICLE_CONTROLS are listed, so that array must
                // hold at least six.
                for (int index = 0; index < 6; index++) {
                    ItemSpec itemSpec = controls[index];
                    LinearLayout row = new LinearLayout(context);
                    row.setOrientation(0);
                    row.setGravity(16);
                    int rowPadding = (int) (10.0f * density);
                    row.setPadding(rowPadding, rowPadding, rowPadding, rowPadding);
                    ImageView iconView = new ImageView(context);
                    int iconSize = (int) (28.0f * density);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(iconSize, iconSize);
                    layoutParams.rightMargin = smallPadding;
                    iconView.setLayoutParams(layoutParams);
                    iconView.setImageResource(itemSpec.icon1);
                    if (lightMode) {
                        iconView.setColorFilter(-13421773, PorterDuff.Mode.SRC_IN);
                    }
                    row.addView(iconView);
                    String title = itemSpec.title;
                    TextView nameView = new TextView(context);
                    nameView.setText(title);
                    nameView.setTextColor(textColor);
                    nameView.setTextSize(15.0f);
                    // Zero width with weight 1 lets the name fill the space between the icon and
                    // the status text.
                    row.addView(nameView, new LinearLayout.LayoutParams(0, -2, 1.0f));
                    TextView statusView = new TextView(context);
                    statusView.setTextColor(-15108398);
                    statusView.setTextSize(15.0f);
                    boolean isCurrent = itemSpec.key.equals(currentKey);
                    boolean usedElsewhere = itemSpec.key.equals(otherKey);
                    // A key that matches both slots shows as current and stays enabled, because
                    // the current check wins.
                    if (isCurrent) {
                        statusView.setText("✓ 当前");
                    } else if (usedElsewhere) {
                        statusView.setText("已用于另一槽位");
                        statusView.setTextColor(lightMode ? -6710887 : -10066330);
                    }
                    row.addView(statusView);
                    // Dimmed rows still get a listener; the disabled flag is passed to it along
                    // with the slot and item.
                    boolean disabled = usedElsewhere && !isCurrent;
                    row.setAlpha(disabled ? 0.5f : 1.0f);
                    row.setOnClickListener(new WidgetSlotClickListener(widgetBarManager, disabled, slot, itemSpec, overlayHolder));
                    listLayout.addView(row);
                    View divider = new View(context);
                    divider.setLayoutParams(new LinearLayout.LayoutParams(-1, 1));
                    divider.setBackgroundColor(dividerColor);
                    listLayout.addView(divider);
                }
                View panelView = panel;
                FrameLayout overlay = new FrameLayout(context);
                overlay.setBackgroundColor(1711276032);
                overlay.addView(panelView, new FrameLayout.LayoutParams(panelSize, -2, 17));
                overlay.setOnClickListener(new ClickDispatcher2(12, widgetBarManager, overlayHolder));
                // Giving the panel its own click listener makes it consume taps, so only taps on
                // the area around it reach the overlay's listener.
                panelView.setOnClickListener(new ButtonClickListener(1));
                overlayHolder[0] = overlay;
                View overlayView = overlayHolder[0];
                WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams(-1, -1, 2032, 32, -3);
                windowParams.gravity = 17;
                // If the window manager rejects the view, the error is only logged and the long
                // press still counts as handled.
                try {
                    widgetBarManager.windowManager.addView(overlayView, windowParams);
                } catch (Exception e) {
                    Logger.error("WidgetBarMgr", "show vehicle slot chooser failed", e);
                }
                break;
            }
        }
        return true;
    }
}
