/*
 * Fills a list widget with rows for a list of resolved activities. Each row shows the icon and
 * label found under that entry's package name in the maps given at construction. The adapter keeps
 * references to the caller's list and maps rather than copies, so a row shows whatever they hold
 * when it is drawn. Text color is one of two fixed values, picked by the lightText flag.
 */
package app.launcher;

import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 应用选择列表适配器。
 * 显示应用图标和名称，并按设置使用明/暗文字颜色。
 */
public final class AppPickerAdapter extends BaseAdapter {

    /** 宿主 PipManager 引用，获取 Context。 */
    public final PipManager host;

    /** 应用 ResolveInfo 列表。 */
    public final List items;

    /** 包名 → 应用图标映射。 */
    public final Map icons;

    /** 包名 → 应用名称映射。 */
    public final Map labels;

    /** 是否使用明色文字。 */
    public final boolean lightText;

    /**
     * 构造函数，注入列表数据、图标、标签和文字颜色。
     */
    public AppPickerAdapter(PipManager host, ArrayList items, HashMap icons, HashMap labels, boolean lightText) {
      super();
      this.host = host;
      this.items = items;
      this.icons = icons;
      this.labels = labels;
      this.lightText = lightText;
   }

   /** 返回列表项总数，委托给内部列表。 */
   @Override
   public final int getCount() {
      return this.items.size();
   }

   /** 返回指定位置的列表项，委托给内部列表。 */
   @Override
   public final Object getItem(int position) {
      return this.items.get(position);
   }

   /** 返回指定位置的行 ID（直接返回位置）。 */
   @Override
   public final long getItemId(int position) {
      // The position is the ID, so an entry's ID changes whenever entries before it are added or
      // removed.
      return (long)position;
   }

   /** 创建或复用列表项视图，设置应用图标、名称和文字颜色。 */
   @Override
   public final View getView(int position, View convertView, ViewGroup parent) {
      View itemView;
      // A new row is inflated only when no recycled view is offered. A recycled row is fully
      // rebound below, so no earlier icon or text carries over.
      if (convertView == null) {
         itemView = LayoutInflater.from(this.host.context).inflate(LayoutRes.pip_app_picker_item, parent, false);
      } else {
         itemView = convertView;
      }

      // Both maps are keyed by package name, so two entries from one package show the same icon
      // and label. A missing key yields null, which clears the icon and leaves the label text
      // empty.
      String packageName = ((ResolveInfo)this.items.get(position)).activityInfo.packageName;
      ImageView icon = (ImageView)itemView.findViewById(Ids.pip_app_icon);
      icon.setImageDrawable((Drawable)this.icons.get(packageName));
      TextView label = (TextView)itemView.findViewById(Ids.pip_app_label);
      label.setText((CharSequence)this.labels.get(packageName));
      int textColor;
      if (this.lightText) {
         textColor = -2236963;
      } else {
         textColor = -13421773;
      }

      label.setTextColor(textColor);
      return itemView;
   }
}
