/*
 * Concrete binding for fragment_dialog_session_expired: it finds the root card view and three text
 * views by id, then tracks pending work in a single dirty flag. executeBindings only clears that
 * flag and touches no view.
 */
package com.torbeto.easylearning.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.torbeto.easylearning.R;

public class FragmentDialogSessionExpiredBindingImpl extends FragmentDialogSessionExpiredBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    // Maps each view id to its slot in the bindings array; slot 0 is kept for the root, which
    // mapBindings fills from the root view itself.
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(R.id.titleTextView, 1);
    sViewsWithIds.put(R.id.contentTextView, 2);
    sViewsWithIds.put(R.id.okTextView, 3);
  }
  // views
  @NonNull
  private final androidx.cardview.widget.CardView rootCardView;

  public FragmentDialogSessionExpiredBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // Allocates four slots, the root plus the three mapped views; for example okTextView's id maps
    // to 3, so bindings[3] becomes that field.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private FragmentDialogSessionExpiredBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[2]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
        , (android.widget.TextView) bindings[1]
        );
    this.rootCardView = (androidx.cardview.widget.CardView) bindings[0];
    // Clears the root's plain tag once mapBindings has read it; setRootTag then records this
    // binding on root.
    this.rootCardView.setTag(null);
    setRootTag(root);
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
