package app.launcher;

/** Adds the app chosen on the picker's app tab to the bar as an app card and saves the order. */
public final class PageAdapterTask implements Runnable {
    public final int kind;
    public final PageAdapter adapter;
    public final AppInfo app;

    public PageAdapterTask(int kind, PageAdapter adapter, AppInfo app) {
        this.kind = kind;
        this.adapter = adapter;
        this.app = app;
    }

    @Override
    public final void run() {
        WidgetBarManager m = adapter.manager;
        if (m.widgetAdapter == null) return;
        m.widgetAdapter.insertItem(new WidgetItem(app.packageName, app.label));
        m.saveWidgetOrder();
    }
}
