/*
 * Handles clicks on one tab of a tab strip; each tab gets its own listener built with its own
 * selectedIndex. On a click it walks every tab and looks up the tab's content, label and indicator
 * inside container using parallel id arrays. It then shows and highlights only the selected tab
 * and hides or dims the rest.
 */
package app.launcher;

import android.text.TextPaint;
import android.view.View;
import android.widget.TextView;

public final class TabSelectionListener implements View.OnClickListener {

    public final int[] containerIds;
    public final View container;
    public final int[] textIds;
    public final int selectedIndex;
    public final int[] labelIds;
    public final int selectedColor;
    public final int normalColor;
    public final int[] indicatorIds;

    public TabSelectionListener(
            int[] containerIds,
            View container,
            int[] textIds,
            int selectedIndex,
            int[] labelIds,
            int selectedColor,
            int normalColor,
            int[] indicatorIds
    ) {
        this.containerIds = containerIds;
        this.container = container;
        this.textIds = textIds;
        this.selectedIndex = selectedIndex;
        this.labelIds = labelIds;
        this.selectedColor = selectedColor;
        this.normalColor = normalColor;
        this.indicatorIds = indicatorIds;
    }

    // Shows only the selected tab's content, highlights its label and indicator
    @Override
    public void onClick(View view) {
        // containerIds only sets the loop bound. textIds, labelIds and indicatorIds are indexed
        // the same way and must be at least as long, or the lookup throws. If selectedIndex is out
        // of range, no tab is shown as selected.
        for (int index = 0; index < containerIds.length; ++index) {
            Object textObj = container.findViewById(textIds[index]);
            // Ids that do not resolve inside container are skipped, so a tab missing one of its
            // three views still updates the others.
            if (textObj != null) {
                int visibility;
                if (index == selectedIndex) {
                    visibility = View.VISIBLE;
                } else {
                    visibility = View.GONE;
                }
                ((View)textObj).setVisibility(visibility);
            }

            Object labelObj = container.findViewById(labelIds[index]);
            if (labelObj != null) {
                int color;
                if (index == selectedIndex) {
                    color = selectedColor;
                } else {
                    color = normalColor;
                }
                ((TextView)labelObj).setTextColor(color);
                
                TextPaint textPaint = ((TextView)labelObj).getPaint();
                boolean isBold = (index == selectedIndex);
                // Boldness comes from the paint's fake-bold flag rather than a typeface change,
                // and it is cleared again on unselected tabs.
                textPaint.setFakeBoldText(isBold);
            }

            Object indicatorObj = container.findViewById(indicatorIds[index]);
            if (indicatorObj != null) {
                int visibility;
                if (index == selectedIndex) {
                    visibility = View.VISIBLE;
                } else {
                    // Unselected indicators use INVISIBLE rather than GONE, so they keep their
                    // space and the strip does not shift the way hidden content does.
                    visibility = View.INVISIBLE;
                }
                ((View)indicatorObj).setVisibility(visibility);
            }
        }
    }
}
