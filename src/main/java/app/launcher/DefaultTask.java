/*
 * A concrete WidgetViewHolder that only passes its view to the superclass constructor.
 */
package app.launcher;

public final class DefaultTask extends WidgetViewHolder {
    protected DefaultTask(android.view.View view) {
        super(view);
    }
}
