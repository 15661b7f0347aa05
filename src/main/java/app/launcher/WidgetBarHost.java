package app.launcher;

/** Lets the card adapter reach the widget bar that binds each attached card. */
public final class WidgetBarHost {
    public final WidgetBarManager widgetBar;

    public WidgetBarHost(WidgetBarManager widgetBar) {
        this.widgetBar = widgetBar;
    }
}
