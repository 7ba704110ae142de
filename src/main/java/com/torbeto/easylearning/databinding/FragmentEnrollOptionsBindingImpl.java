/*
 * Concrete binding for fragment_enroll_options: it resolves the swipe-refresh root and eight child
 * views by id into the typed fields, then tracks pending work in one dirty flag. executeBindings
 * only clears that flag and updates no view, so invalidateAll and hasPendingBindings matter only
 * for scheduling.
 */
package com.torbeto.easylearning.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.torbeto.easylearning.R;

public class FragmentEnrollOptionsBindingImpl extends FragmentEnrollOptionsBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    // Slots 1 to 8 come from view ids, and slot 0 is the root that mapBindings fills from the root
    // view, so the array size passed below is 9.
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(R.id.enrollLinearLayout, 1);
    sViewsWithIds.put(R.id.radioGroup, 2);
    sViewsWithIds.put(R.id.keralaSyllabusEnglishRadioButton, 3);
    sViewsWithIds.put(R.id.keralaSyllabusMalayalamRadioButton, 4);
    sViewsWithIds.put(R.id.cbseEnglishRadioButton, 5);
    sViewsWithIds.put(R.id.cbseMalayalamRadioButton, 6);
    sViewsWithIds.put(R.id.enrollCardView, 7);
    sViewsWithIds.put(R.id.progressBar, 8);
  }

  public FragmentEnrollOptionsBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }
  private FragmentEnrollOptionsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slots are picked to match the base constructor's alphabetical order, for example slot 5
    // (cbseEnglishRadioButton) first and slot 0 (the root) last.
    super(bindingComponent, root, 0
        , (android.widget.RadioButton) bindings[5]
        , (android.widget.RadioButton) bindings[6]
        , (androidx.cardview.widget.CardView) bindings[7]
        , (android.widget.LinearLayout) bindings[1]
        , (android.widget.RadioButton) bindings[3]
        , (android.widget.RadioButton) bindings[4]
        , (android.widget.ProgressBar) bindings[8]
        , (android.widget.RadioGroup) bindings[2]
        , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[0]
        );
    // Clears the root's plain tag after mapBindings has read it; setRootTag then records this
    // binding on root.
    this.swipeRefreshLayout.setTag(null);
    setRootTag(root);
    // Marks the single flag dirty so the first binding pass runs; the field's all-ones start value
    // is replaced with 0x1.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
      boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
