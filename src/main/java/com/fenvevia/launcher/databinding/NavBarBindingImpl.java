/*
 * Renders an AcState onto the nav bar's climate controls: the power, cycle and front-defrost
 * buttons, the wind mode and level icons, and the driver temperature text. Changes arrive through
 * setAcState or, once the state is registered as observable local field 0, through onFieldChange.
 * Each path ORs a bit into mDirtyFlags and asks for a rebind. executeBindings later snapshots and
 * clears those bits, reads only the AcState fields whose own bit or whole-object bit is set, and
 * updates only the matching views. Every read and write of the dirty flags happens under a lock on
 * this binding.
 */
package com.fenvevia.launcher.databinding;

import android.graphics.PorterDuff;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.launcher.AcIconHelper;
import app.launcher.AcState;
import app.launcher.DrawableIds;
import app.launcher.Ids;
import app.launcher.ThemeUtils;

public class NavBarBindingImpl extends NavBarBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots 7 to 20 of the bindings array; slots 0 to 6 hold the root and the
     * expression-bound views, which are found by their binding tags rather than by id.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(Ids.iv_nav_blur_bg, 7);
        sViewsWithIds.put(Ids.v_nav_blur_tint, 8);
        sViewsWithIds.put(Ids.btn_back, 9);
        sViewsWithIds.put(Ids.btn_home, 10);
        sViewsWithIds.put(Ids.btn_driver_temp_down, 11);
        sViewsWithIds.put(Ids.btn_driver_temp_up, 12);
        sViewsWithIds.put(Ids.btn_nav_settings, 13);
        sViewsWithIds.put(Ids.btn_nav_camera, 14);
        sViewsWithIds.put(Ids.btn_nav_media, 15);
        sViewsWithIds.put(Ids.btn_nav_app4, 16);
        sViewsWithIds.put(Ids.btn_wind_down, 17);
        sViewsWithIds.put(Ids.layout_wind, 18);
        sViewsWithIds.put(Ids.btn_wind_up, 19);
        sViewsWithIds.put(Ids.btn_all_apps, 20);
    }
    /**
     * Root FrameLayout from slot 0; here it is used only to clear its tag.
     */
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public NavBarBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Walks the hierarchy once to fill a 21-slot array, one slot per view this binding needs.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    private NavBarBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field is tracked, the AcState. The array indices must line up with the base
        // constructor's parameter order, e.g. slot 5 becomes btnAcPower and slot 2 becomes
        // tvDriverTemp.
        super(bindingComponent, root, 1
            , (android.widget.ImageButton) bindings[5]
            , (android.widget.ImageButton) bindings[20]
            , (android.widget.ImageButton) bindings[9]
            , (android.widget.ImageButton) bindings[6]
            , (android.widget.ImageButton) bindings[1]
            , (android.widget.ImageButton) bindings[11]
            , (android.widget.ImageButton) bindings[12]
            , (android.widget.ImageButton) bindings[10]
            , (android.widget.ImageButton) bindings[16]
            , (android.widget.ImageButton) bindings[14]
            , (android.widget.ImageButton) bindings[15]
            , (android.widget.ImageButton) bindings[13]
            , (android.widget.ImageButton) bindings[17]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageButton) bindings[19]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.TextView) bindings[2]
            , (android.view.View) bindings[8]
            );
        // Clears the plain view tags used to find these views during mapping; the keyed
        // tag_nav_func tag read later is a separate tag and is not touched.
        this.btnAcPower.setTag(null);
        this.btnCycleMode.setTag(null);
        this.btnDefrost.setTag(null);
        this.btnWindMode.setTag(null);
        this.ivWindLevel.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvDriverTemp.setTag(null);
        setRootTag(root);
        // Marks everything dirty and schedules the first bind, so the views show their defaults
        // even before an AcState is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x80 is part of every mask in executeBindings, so this forces every view to
                // refresh; it replaces any pending bits rather than ORing into them.
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means executeBindings still has work to do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only variable id 2 is accepted; any other id leaves the state unchanged and returns
        // false.
        boolean variableSet = true;
        // 2: acState
        if (2 == variableId) {
            setAcState((AcState) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setAcState(@Nullable AcState AcState) {
        // Moves the property-change listener from the previous AcState to the new one under local
        // field 0, so later changes to its fields reach onFieldChange.
        updateRegistration(0, AcState);
        this.mAcState = AcState;
        synchronized(this) {
            // Bit 0x1 is in every mask, so swapping the whole object refreshes every view driven
            // by AcState.
            mDirtyFlags |= 0x1L;
        }
        // Tells listeners of this binding that its acState property (id 2) changed, before the
        // rebind is queued.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the AcState, is registered; other ids report no change.
        switch (localFieldId) {
            case 0 :
                return onChangeAcState((AcState) object, fieldId);
        }
        return false;
    }
    /**
     * Turns an AcState property id into its dirty bit, e.g. windLevel (11) sets 0x10. Returning
     * true makes the base class schedule a rebind, while an unknown id returns false and leaves
     * the flags alone.
     */
    private boolean onChangeAcState(AcState AcState, int fieldId) {
        // 0: all properties
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // 4: isDefrostOn
        else if (fieldId == 4) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        // 7: driverTemp
        else if (fieldId == 7) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        // 12: windMode
        else if (fieldId == 12) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        // 11: windLevel
        else if (fieldId == 11) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        // 1: powerOn
        else if (fieldId == 1) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        // 3: cycleMode
        else if (fieldId == 3) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // Takes and clears the dirty bits in one locked step, so a change that arrives during this
        // pass sets fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Defaults used when acState is null: null text, power and defrost off, and mode, level
        // and cycle mode 0.
        java.lang.String tvDriverTempAndroidStringString = null;
        int acStateCycleMode = 0;
        boolean acStateIsDefrostOn = false;
        int acStateWindMode = 0;
        int acStateWindLevel = 0;
        AcState acState = mAcState;
        boolean acStatePowerOn = false;

        // Each read below uses its view's mask: the view's own bit plus 0x1 (whole object) and
        // 0x80 (full refresh).
        if ((dirtyFlags & 0xffL) != 0) {

                if (((dirtyFlags & 0xc1L) != 0)) {
                        if (acState != null) {
                            // read acState.cycleMode
                            acStateCycleMode = acState.cycleMode;
                        }
                }
                if (((dirtyFlags & 0x83L) != 0)) {
                        if (acState != null) {
                            // read acState.isDefrostOn
                            acStateIsDefrostOn = acState.isDefrostOn;
                        }
                }
                // Example: a driverTemp of 17 gives "LO", 33 gives "Hi" and 24 gives "24°C"; 18
                // and 32 themselves still show their numbers.
                if (((dirtyFlags & 0x85L) != 0)) {
                        if (acState != null) {
                            // read acState.driverTemp
                            int acStateDriverTemp = acState.driverTemp;


                            // read acState.driverTemp < 18
                            boolean acStateDriverTempJavaLangObjectNullAcStateDriverTemp18AcStateDriverTemp18 = (acStateDriverTemp) < (18);
                            // read acState.driverTemp > 32
                            boolean acStateDriverTemp32 = (acStateDriverTemp) > (32);


                        // read acState.driverTemp < 18 ? "LO" : acState.driverTemp > 32 ? "Hi" : acState.driverTemp + "°C"
                        tvDriverTempAndroidStringString = ((acStateDriverTempJavaLangObjectNullAcStateDriverTemp18AcStateDriverTemp18) ? ("LO") : ((acStateDriverTemp32) ? ("Hi") : (((acStateDriverTemp) + "°C"))));
                        }
                }
                if (((dirtyFlags & 0xa1L) != 0)) {
                        if (acState != null) {
                            // read acState.powerOn
                            acStatePowerOn = acState.powerOn;
                        }
                }
                if (((dirtyFlags & 0x91L) != 0)) {
                        if (acState != null) {
                            // read acState.windLevel
                            acStateWindLevel = acState.windLevel;
                        }
                }
                if (((dirtyFlags & 0x89L) != 0)) {
                        if (acState != null) {
                            // read acState.windMode
                            acStateWindMode = acState.windMode;
                        }
                }
        }
        // Skips the update when the button's tag_nav_func tag names another function, so a button
        // given a different role keeps its own icon; untagged buttons are treated as ac_power.
        if ((dirtyFlags & 0xa1L) != 0) {
            // only update while the button is untagged or still assigned to this function
            Object tag = this.btnAcPower.getTag(Ids.tag_nav_func);
            if (tag == null || "ac_power".equals(tag)) {
                // Swaps between the on and off icons, then AcIconHelper tints the button for that
                // state.
                this.btnAcPower.setImageResource(acStatePowerOn ? DrawableIds.ac_bar_power1 : DrawableIds.ac_bar_power0);
                AcIconHelper.applyStateTint(this.btnAcPower, acStatePowerOn);
            }
        }
        if ((dirtyFlags & 0xc1L) != 0) {
            Object tag = this.btnCycleMode.getTag(Ids.tag_nav_func);
            if (tag == null || "cycle_mode".equals(tag)) {
                this.btnCycleMode.setImageResource(acStateCycleMode == 1 ? DrawableIds.control_ac_cycle1 : DrawableIds.control_ac_cycle0);
                // Light mode tints the icon with the theme's icon colour through SRC_IN; otherwise
                // any earlier filter is removed so the drawable's own colours show.
                if (ThemeUtils.isLightMode(this.btnCycleMode.getContext())) {
                    this.btnCycleMode.setColorFilter(ThemeUtils.iconColorFor(true), PorterDuff.Mode.SRC_IN);
                } else {
                    this.btnCycleMode.clearColorFilter();
                }
            }
        }
        if ((dirtyFlags & 0x83L) != 0) {
            Object tag = this.btnDefrost.getTag(Ids.tag_nav_func);
            // Same tag rule as the power button, keyed on defrost_front.
            if (tag == null || "defrost_front".equals(tag)) {
                this.btnDefrost.setImageResource(acStateIsDefrostOn ? DrawableIds.ac_bar_front_defrost1 : DrawableIds.ac_bar_front_defrost0);
                AcIconHelper.applyStateTint(this.btnDefrost, acStateIsDefrostOn);
            }
        }
        if ((dirtyFlags & 0x89L) != 0) {
            // clamp to 0..7; mode 0 has a theme-specific icon
            int windMode = Math.max(0, Math.min(acStateWindMode, 7));
            // E.g. a mode of -2 shows the mode-0 icon and 9 shows entry 7 of WIND_MODE_ICONS; only
            // entries 1 to 7 of that array are read here.
            this.btnWindMode.setImageResource(windMode == 0
                    ? ThemeUtils.isLightMode(this.btnWindMode.getContext()) ? DrawableIds.ac_bar_wind_mode_0 : DrawableIds.ac_bar_wind_mode_0_dark
                    : AcIconHelper.WIND_MODE_ICONS[windMode]);
        }
        if ((dirtyFlags & 0x91L) != 0) {
            // clamp to 0..7; level 0 has a theme-specific icon
            int windLevel = Math.max(0, Math.min(acStateWindLevel, 7));
            // Same clamping as wind mode, applied to WIND_LEVEL_ICONS, e.g. a level of 12 shows
            // entry 7.
            this.ivWindLevel.setImageResource(windLevel == 0
                    ? ThemeUtils.isLightMode(this.ivWindLevel.getContext()) ? DrawableIds.ac_bar_wind_level_0_off : DrawableIds.ac_bar_wind_level_0_off_dark
                    : AcIconHelper.WIND_LEVEL_ICONS[windLevel]);
        }
        if ((dirtyFlags & 0x85L) != 0) {
            // The text is null while no AcState is set, because the default string stays
            // unassigned.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDriverTemp, tvDriverTempAndroidStringString);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): acState
        flag 1 (0x2L): acState.isDefrostOn
        flag 2 (0x4L): acState.driverTemp
        flag 3 (0x8L): acState.windMode
        flag 4 (0x10L): acState.windLevel
        flag 5 (0x20L): acState.powerOn
        flag 6 (0x40L): acState.cycleMode
        flag 7 (0x80L): null
    flag mapping end*/
}
