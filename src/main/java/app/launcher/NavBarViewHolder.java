/*
 * View holder caching the home and company navigation buttons, each found once by id; either is
 * null if the layout lacks it.
 */
package app.launcher;

import android.view.View;

public final class NavBarViewHolder extends WidgetViewHolder {
    public final View homeButton;
    public final View companyButton;

    public NavBarViewHolder(View view) {
        super(view);
        homeButton = view.findViewById(Ids.btn_nav_home);
        companyButton = view.findViewById(Ids.btn_nav_company);
    }
}
