package app.launcher;

import android.view.View;
import android.widget.TextView;

/** A picker tab: colours itself active and the other tab inactive, and shows its own content. */
public final class TabClickListener implements View.OnClickListener {
    public final TextView tab;
    public final int activeColor;
    public final TextView otherTab;
    public final int inactiveColor;
    public final View content;
    public final View otherContent;
    public final int kind;

    public TabClickListener(TextView tab, int activeColor, TextView otherTab, int inactiveColor, View content, View otherContent, int kind) {
        this.tab = tab;
        this.activeColor = activeColor;
        this.otherTab = otherTab;
        this.inactiveColor = inactiveColor;
        this.content = content;
        this.otherContent = otherContent;
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        tab.setTextColor(activeColor);
        otherTab.setTextColor(inactiveColor);
        if (content != null) content.setVisibility(View.VISIBLE);
        if (otherContent != null) otherContent.setVisibility(View.GONE);
    }
}
