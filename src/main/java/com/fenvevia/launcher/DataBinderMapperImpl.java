/*
 * A data-binding lookup that turns a layout id into a binding object; only the nav_bar layout has
 * one. bindingIdsByLayout, filled once in the static block, maps each bound layout to a small
 * index. getDataBinder checks the root view's tag and then switches on that index. The other
 * methods answer tag-to-layout and BR-id-to-name queries from shared tables and chain to the base
 * adapters mapper.
 */
package com.fenvevia.launcher;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.fenvevia.launcher.databinding.NavBarBindingImpl;

import java.util.ArrayList;
import java.util.List;

import app.launcher.BindingBrIds;
import app.launcher.LayoutNameIds;
import app.launcher.LayoutRes;

public class DataBinderMapperImpl extends DataBinderMapper {

    public static final SparseIntArray bindingIdsByLayout;

    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {

        // SparseIntArray.get yields 0 for an unknown layout, so any layout not in the table
        // returns null without reading the tag.
        int itemViewIndex = bindingIdsByLayout.get(layoutId);
        if (itemViewIndex > 0) {
            Object viewTag = view.getTag();
            if (viewTag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(itemViewIndex) {
                case 1 -> {
                    // The tag must be exactly "layout/nav_bar_0"; any other value for this layout
                    // is rejected.
                    if (!"layout/nav_bar_0".equals(viewTag)) {
                        throw new IllegalArgumentException("The tag for nav_bar is invalid. Received: " + viewTag);
                    }
                    return new NavBarBindingImpl(bindingComponent, view);
                }
            }
        }
        return null;
    }

    /**
     * Multi-view overload: it validates the input and the first view's tag, but returns null in
     * every case.
     */
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        if(views == null || views.length == 0) {
            return null;
        }
        if(bindingIdsByLayout.get(layoutId) <= 0) {
            return null;
        }
        if(views[0].getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }

    public List collectDependencies() {
        ArrayList list = new ArrayList(1);
        list.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return list;
    }

    public String convertBrIdToString(int br) {
        return (String) BindingBrIds.brIdStrings.get(br);
    }

    /**
     * Returns 0 for a null tag or for one not in the table.
     */
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        } else {
            Integer tmpVal = (Integer) LayoutNameIds.layoutIds.get(tag);
            return tmpVal != null ? tmpVal.intValue() : 0;
        }
    }

    static {
        bindingIdsByLayout = new SparseIntArray(1);
        bindingIdsByLayout.put(LayoutRes.nav_bar, 1);
    }
}
