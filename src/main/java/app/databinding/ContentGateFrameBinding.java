/*
 * Binds a layout that holds a root ConstraintLayout and three FrameLayouts, with no variables and
 * no observed data. The constructor maps the inflated views into a four-slot array and passes them
 * to the base class. It then clears the view tags and marks the binding dirty. Because no
 * variables exist, executeBindings only clears the dirty state and pushes nothing to the views.
 * setVariable rejects every id, and onFieldChange never requests a rebind.
 */
package app.databinding;

import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ContentGateFrameBinding extends MultiFrameBaseBinding {

  /**
   * No included layouts, so mapBindings only fills slots from tags and from the id table below.
   */
  private static final IncludedLayouts includes = null;

  /**
   * Maps each view id to its slot in the bindings array: legacy_frame to 1, the wrapped-height
   * frame to 2, and content_gate_frame to 3. Slot 0 is the root.
   */
  private static final SparseIntArray viewIds;
  static {
    viewIds = new SparseIntArray();
    viewIds.put(com.pelmeza.client.ViewIds.legacy_frame, 1);
    viewIds.put(com.pelmeza.client.ViewIds.legacy_frame_wrapped_height, 2);
    viewIds.put(com.pelmeza.client.ViewIds.content_gate_frame, 3);
  }

  /**
   * Starts with every bit set, so the binding counts as pending even before the constructor's
   * invalidateAll replaces it with 0x1.
   */
  private long dirtyFlags = -1;

  public ContentGateFrameBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root,
        ViewDataBinding.mapBindings(bindingComponent, root, 4, includes, viewIds));
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      dirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      this.dirtyFlags = 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // This layout declares no variables, so every id is reported as not handled.
    variableSet = false;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int isChanged) {
    return false;
  }

  private ContentGateFrameBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The slots are passed in the order 3, 1, 2, 0, matching the parameter order of the base
    // constructor rather than the slot order; the local field count is 0 because nothing is
    // observed.
    super(bindingComponent, root, 0
        , (FrameLayout) bindings[3]
        , (FrameLayout) bindings[1]
        , (FrameLayout) bindings[2]
        , (ConstraintLayout) bindings[0]
        );
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }
}
