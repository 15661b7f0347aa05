/*
 * Edit-mode listener that only holds a WidgetBarManager; it declares no methods of its own.
 */
package app.launcher;

public final class VehicleDelegateHolder implements EditModeListener {

    public final WidgetBarManager delegate;

    public VehicleDelegateHolder(WidgetBarManager widgetBarManager) {
        this.delegate = widgetBarManager;
    }
}
