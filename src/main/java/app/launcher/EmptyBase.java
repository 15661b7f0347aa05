package app.launcher;

public final class EmptyBase extends WidgetViewHolder {
   /**
    * The only constructor, and it always passes null to the superclass.
    */
   protected EmptyBase() {
      super(null);
   }
}
