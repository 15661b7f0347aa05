/*
 * Callback for four navigation taps, each given the view that was tapped.
 */
package app.launcher;

import android.view.View;

public interface NavClickListener {
    void onMapClick(View view);

    void onMapCompanyClick(View view);

    void onMapHomeClick(View view);

    void onMusicClick(View view);
}
