/*
 * Exposes the nav bar layout's views as final fields and holds one bindable AcState for the
 * concrete binding to render. Callers get an instance either by inflating the nav_bar layout or by
 * binding an already inflated view. The short overloads fill in DataBindingUtil's default
 * component and forward to the deprecated ones, which hand off to ViewDataBinding. The subclass
 * finds the views, passes them to the constructor and supplies setAcState, which updates mAcState;
 * getAcState just reads that field back.
 */
package com.fenvevia.launcher.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.launcher.AcState;
import app.launcher.LayoutRes;

public abstract class NavBarBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton btnAcPower;

  @NonNull
  public final ImageButton btnAllApps;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final ImageButton btnCycleMode;

  @NonNull
  public final ImageButton btnDefrost;

  @NonNull
  public final ImageButton btnDriverTempDown;

  @NonNull
  public final ImageButton btnDriverTempUp;

  @NonNull
  public final ImageButton btnHome;

  @NonNull
  public final ImageButton btnNavApp4;

  @NonNull
  public final ImageButton btnNavCamera;

  @NonNull
  public final ImageButton btnNavMedia;

  @NonNull
  public final ImageButton btnNavSettings;

  @NonNull
  public final ImageButton btnWindDown;

  @NonNull
  public final ImageView btnWindMode;

  @NonNull
  public final ImageButton btnWindUp;

  @NonNull
  public final ImageView ivNavBlurBg;

  @NonNull
  public final ImageView ivWindLevel;

  @NonNull
  public final LinearLayout layoutWind;

  @NonNull
  public final TextView tvDriverTemp;

  @NonNull
  public final View vNavBlurTint;

  /**
   * Written by the subclass's setAcState; it stays null until a state is set, so getAcState
   * returns null before then.
   */
  @Bindable
  protected AcState mAcState;

  /**
   * Receives views the subclass has already found in the inflated hierarchy; _localFieldCount is
   * how many observable objects the base class tracks for change callbacks.
   */
  public NavBarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton btnAcPower, ImageButton btnAllApps, ImageButton btnBack,
      ImageButton btnCycleMode, ImageButton btnDefrost, ImageButton btnDriverTempDown,
      ImageButton btnDriverTempUp, ImageButton btnHome, ImageButton btnNavApp4,
      ImageButton btnNavCamera, ImageButton btnNavMedia, ImageButton btnNavSettings,
      ImageButton btnWindDown, ImageView btnWindMode, ImageButton btnWindUp, ImageView ivNavBlurBg,
      ImageView ivWindLevel, LinearLayout layoutWind, TextView tvDriverTemp, View vNavBlurTint) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAcPower = btnAcPower;
    this.btnAllApps = btnAllApps;
    this.btnBack = btnBack;
    this.btnCycleMode = btnCycleMode;
    this.btnDefrost = btnDefrost;
    this.btnDriverTempDown = btnDriverTempDown;
    this.btnDriverTempUp = btnDriverTempUp;
    this.btnHome = btnHome;
    this.btnNavApp4 = btnNavApp4;
    this.btnNavCamera = btnNavCamera;
    this.btnNavMedia = btnNavMedia;
    this.btnNavSettings = btnNavSettings;
    this.btnWindDown = btnWindDown;
    this.btnWindMode = btnWindMode;
    this.btnWindUp = btnWindUp;
    this.ivNavBlurBg = ivNavBlurBg;
    this.ivWindLevel = ivWindLevel;
    this.layoutWind = layoutWind;
    this.tvDriverTemp = tvDriverTemp;
    this.vNavBlurTint = vNavBlurTint;
  }

  /**
   * Implementations store the state in mAcState and schedule a rebind so the view fields reflect
   * it.
   */
  public abstract void setAcState(@Nullable AcState acState);

  @Nullable
  public AcState getAcState() {
    return mAcState;
  }

  @NonNull
  public static NavBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout parameters and the inflated view is not
    // added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static NavBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static NavBarBinding bind(@NonNull View view) {
    // Wraps a view that was already inflated from nav_bar rather than inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static NavBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Inflates LayoutRes.nav_bar and returns the binding created for it, cast to NavBarBinding.
    return ViewDataBinding.<NavBarBinding>inflateInternal(inflater, LayoutRes.nav_bar, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static NavBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add the root view to a
    // hierarchy itself.
    return ViewDataBinding.<NavBarBinding>inflateInternal(inflater, LayoutRes.nav_bar, null, false, component);
  }

  @Deprecated
  public static NavBarBinding bind(@NonNull View view, @Nullable Object component) {
    // Passing the layout id lets the binding for nav_bar be chosen; the result is cast to this
    // type.
    return (NavBarBinding)bind(component, view, LayoutRes.nav_bar);
  }
}
