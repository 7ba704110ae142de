/*
 * Declares the typed view holder for the fragment_dialog_session_expired layout, with final
 * references to contentTextView, okTextView and titleTextView that the subclass constructor fills
 * once. The static inflate methods create the layout through ViewDataBinding.inflateInternal, and
 * the bind methods wrap a view already inflated from it. The overloads without a component pass
 * DataBindingUtil's default component to the deprecated overloads that take one explicitly. The
 * data binding library supplies the concrete instance.
 */
package com.torbeto.easylearning.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.torbeto.easylearning.R;

public abstract class FragmentDialogSessionExpiredBinding extends ViewDataBinding {
  @NonNull
  public final TextView contentTextView;

  @NonNull
  public final AppCompatTextView okTextView;

  @NonNull
  public final TextView titleTextView;

  /**
   * Stores the views handed in by the subclass; _localFieldCount goes to the base class unchanged.
   */
  protected FragmentDialogSessionExpiredBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView contentTextView, AppCompatTextView okTextView,
      TextView titleTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentTextView = contentTextView;
    this.okTextView = okTextView;
    this.titleTextView = titleTextView;
  }

  /**
   * With attachToRoot false, root only lends layout parameters and the new view is left
   * unattached.
   */
  @NonNull
  public static FragmentDialogSessionExpiredBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentDialogSessionExpiredBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentDialogSessionExpiredBinding>inflateInternal(inflater, R.layout.fragment_dialog_session_expired, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent, so no container layout parameters apply.
   */
  @NonNull
  public static FragmentDialogSessionExpiredBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentDialogSessionExpiredBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentDialogSessionExpiredBinding>inflateInternal(inflater, R.layout.fragment_dialog_session_expired, null, false, component);
  }

  /**
   * Wraps an existing view from this layout with the default component instead of inflating a new
   * one.
   */
  public static FragmentDialogSessionExpiredBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentDialogSessionExpiredBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (FragmentDialogSessionExpiredBinding)bind(component, view, R.layout.fragment_dialog_session_expired);
  }
}
