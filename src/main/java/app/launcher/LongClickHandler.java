/*
 * Long-click listener that opens the editor of the bound CardSizeBinder's controller and reports
 * the long click as handled.
 */
package app.launcher;

import android.view.View;

/** 长按监听器 */
public final class LongClickHandler implements View.OnLongClickListener {
    public final int type;
    public final CardSizeBinder binder;

    /**
     * Arguments arrive binder first and type second, the reverse of the field order.
     */
    public LongClickHandler(CardSizeBinder obj, int i) {
        this.type = i;
        this.binder = obj;
    }

    @Override
    public final boolean onLongClick(View v) {
        // Both branches open the editor and return true, so type does not change the outcome.
        switch (this.type) {
            case 0:
                binder.controller.openEditor();
                return true;
            default:
                binder.controller.openEditor();
                return true;
        }
    }
}
