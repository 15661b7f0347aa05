package app.launcher;

import android.view.View;

/** Clicks of the map and music card buttons. */
public interface MapClickListener {
    void onMusicClick(View view);

    void onMapClick(View view);

    void onMapHomeClick(View view);

    void onMapCompanyClick(View view);
}
