/*
 * A WidgetViewHolder subclass that adds nothing, simply wrapping the given item view.
 */
package app.launcher;

public final class EmptyBase extends WidgetViewHolder {
   protected EmptyBase(android.view.View view) {
      super(view);
   }
}
