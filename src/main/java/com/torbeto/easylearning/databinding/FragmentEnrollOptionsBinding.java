/*
 * Declares the typed view holder for the fragment_enroll_options layout, with nine final
 * references: four radio buttons, a radio group, a linear layout, a card view, a progress bar and
 * the swipe-refresh container. The subclass constructor fills every reference once. The static
 * inflate methods create the layout through ViewDataBinding.inflateInternal, and the bind methods
 * wrap an existing view of it. The shorter overloads pass DataBindingUtil's default component to
 * the deprecated overloads that accept one explicitly, and the data binding library supplies the
 * concrete instance.
 */
package com.torbeto.easylearning.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.torbeto.easylearning.R;

public abstract class FragmentEnrollOptionsBinding extends ViewDataBinding {
  @NonNull
  public final RadioButton cbseEnglishRadioButton;

  @NonNull
  public final RadioButton cbseMalayalamRadioButton;

  @NonNull
  public final CardView enrollCardView;

  @NonNull
  public final LinearLayout enrollLinearLayout;

  @NonNull
  public final RadioButton keralaSyllabusEnglishRadioButton;

  @NonNull
  public final RadioButton keralaSyllabusMalayalamRadioButton;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RadioGroup radioGroup;

  /**
   * The layout's root view; the subclass passes bindings slot 0 here.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  /**
   * Parameters follow the alphabetical order of the field names, not the order of views in the
   * layout. The subclass must pass them in exactly this sequence, because four of them share the
   * RadioButton type and the compiler would not catch a swap.
   */
  protected FragmentEnrollOptionsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RadioButton cbseEnglishRadioButton, RadioButton cbseMalayalamRadioButton,
      CardView enrollCardView, LinearLayout enrollLinearLayout,
      RadioButton keralaSyllabusEnglishRadioButton, RadioButton keralaSyllabusMalayalamRadioButton,
      ProgressBar progressBar, RadioGroup radioGroup, SwipeRefreshLayout swipeRefreshLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cbseEnglishRadioButton = cbseEnglishRadioButton;
    this.cbseMalayalamRadioButton = cbseMalayalamRadioButton;
    this.enrollCardView = enrollCardView;
    this.enrollLinearLayout = enrollLinearLayout;
    this.keralaSyllabusEnglishRadioButton = keralaSyllabusEnglishRadioButton;
    this.keralaSyllabusMalayalamRadioButton = keralaSyllabusMalayalamRadioButton;
    this.progressBar = progressBar;
    this.radioGroup = radioGroup;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  /**
   * With attachToRoot false, root only supplies layout parameters and the returned binding's root
   * is not added to it.
   */
  @NonNull
  public static FragmentEnrollOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentEnrollOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentEnrollOptionsBinding>inflateInternal(inflater, R.layout.fragment_enroll_options, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so no container layout parameters apply.
   */
  @NonNull
  public static FragmentEnrollOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentEnrollOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentEnrollOptionsBinding>inflateInternal(inflater, R.layout.fragment_enroll_options, null, false, component);
  }

  /**
   * Binds a view already inflated from this layout, using the default component.
   */
  public static FragmentEnrollOptionsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentEnrollOptionsBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentEnrollOptionsBinding)bind(component, view, R.layout.fragment_enroll_options);
  }
}
