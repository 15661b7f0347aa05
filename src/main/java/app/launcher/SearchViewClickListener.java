/*
 * Click listener that forwards the clicked view to one of three static SearchView methods, chosen
 * by action.
 */
package app.launcher;

import android.view.View;

import com.google.android.material.search.SearchView;

public final class SearchViewClickListener implements View.OnClickListener {
    public final SearchView searchView;
    public final int action;

    public SearchViewClickListener(SearchView searchView, int action) {
        this.action = action;
        this.searchView = searchView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int action = this.action;
        SearchView searchView = this.searchView;
        switch (action) {
            case 0:
                SearchView.ʹ(searchView, view);
                break;
            case 1:
                SearchView.Ͱ(searchView, view);
                break;
            // Any action other than 0 or 1 lands here.
            default:
                SearchView.ˏ(searchView, view);
                break;
        }
    }
}
