/*
 * Applies the outcome of a trunk command to its settings item and the VehicleControlManager: on
 * result 0 the item's visible flag and summary follow open and a matching message is shown; any
 * other result shows a failure message. Either way the item's row is refreshed if it is still
 * listed.
 */
package app.launcher;

public final class TrunkStateUpdater implements Runnable {
    public final NavBarCallback2 listener;
    public final int result;
    public final PercentSetting item;
    public final boolean open;

    public TrunkStateUpdater(NavBarCallback2 navBarCallback2, int result, PercentSetting percentSetting, boolean open) {
        this.listener = navBarCallback2;
        this.result = result;
        this.item = percentSetting;
        this.open = open;
    }

    @Override
    public final void run() {
        VehicleControlManager manager = (VehicleControlManager) this.listener.target;
        int result = this.result;
        PercentSetting percentSetting = this.item;
        // 0 means the trunk operation succeeded
        if (result == 0) {
            percentSetting.visible = this.open;
            percentSetting.summary = this.open ? "已打开" : "已关闭";
            manager.showMessage(this.open ? "后备箱已打开" : "后备箱已关闭");
        } else {
            manager.showMessage("后备箱操作失败");
        }
        // indexOf compares by equals and gives -1 once the item has left visibleItems, in which
        // case no row is notified.
        int indexOf = manager.visibleItems.indexOf(percentSetting);
        if (indexOf >= 0) {
            VehicleControlManager.notifyItemChanged2(manager, indexOf);
        }
    }
}
