/*
 * Supplies accessibility behavior for several Material and AndroidX widgets from one delegate
 * class. Each override switches on the type chosen at construction and casts owner to the widget
 * that type expects. Most branches first let the wrapped original delegate or the superclass fill
 * in the node or event, then add widget data such as a dismiss action, checked state, bottom-sheet
 * state text, a collection position or a role description. Types 0 and 1 add and handle the
 * dismiss action. Node info for any type outside 0 to 7, and actions for type 8, go to the item
 * delegate of a RecyclerView host.
 */
package unnamed;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.internal.NavigationMenuItemView;

import java.util.WeakHashMap;

// One delegate for several widgets; the type selects which owner it describes.
public final class AccessibilityDelegate extends ViewAccessibilityDelegate {
   /**
    * Selects the branch in each override, going by the casts: 0 dismissible sheet, 1 cancelable
    * dialog, 2 bottom-sheet drag handle, 3 checkable image button, 4 drawer layout, 5 button
    * toggle group, 6 date picker, 7 navigation menu item, 8 RecyclerView item host.
    */
   public final int type;
   /**
    * Widget the delegate describes; its runtime class must match what the branch for type casts it
    * to, or the cast throws.
    */
   public final Object owner;

   /**
    * The drawer constructor fixes the type at 4.
    */
   public AccessibilityDelegate(DrawerLayout layout) {
      this.type = 4;
      this.owner = layout;
      new Rect();
   }

   public AccessibilityDelegate(Object owner, int type) {
      this.type = type;
      this.owner = owner;
   }

   @Override
   public boolean onRequestSendAccessibilityEvent(ViewGroup group, View child, AccessibilityEvent event) {
      switch (this.type) {
         case 4: {
            int[] attrs = DrawerLayout.C;
            // For the drawer the request goes straight to the wrapped original delegate instead of
            // the superclass.
            return this.originalDelegate.onRequestSendAccessibilityEvent(group, child, event);
         }
         default:
            return super.onRequestSendAccessibilityEvent(group, child, event);
      }
   }

   @Override
   public boolean populateAccessibilityEvent(View host, AccessibilityEvent event) {
      switch (this.type) {
         case 4: {
            DrawerLayout layout = (DrawerLayout)this.owner;
            // Event type 32 is a window-state change; the drawer consumes it by returning true, so
            // the original delegate never populates it.
            if (event.getEventType() == 32) {
               event.getText();
               View drawer = layout.g();
               if (drawer != null) {
                  int gravity = layout.j(drawer);
                  WeakHashMap viewMap = ViewUtils.viewMap;
                  Gravity.getAbsoluteGravity(gravity, layout.getLayoutDirection());
               }
               return true;
            } else {
               // Every other event type is populated by the original delegate.
               return this.originalDelegate.dispatchPopulateAccessibilityEvent(host, event);
            }
         }
         default:
            return super.populateAccessibilityEvent(host, event);
      }
   }

   @Override
   public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
      switch (this.type) {
         case 3:
            super.onInitializeAccessibilityEvent(host, event);
            // Copies the button's checked flag, field d, onto the event; the node branch below
            // uses the same flag.
            event.setChecked(((CheckableImageButton)this.owner).d);
            return;
         case 4:
            super.onInitializeAccessibilityEvent(host, event);
            event.setClassName("androidx.drawerlayout.widget.DrawerLayout");
            return;
         default:
            super.onInitializeAccessibilityEvent(host, event);
            return;
      }
   }

   @Override
   public final void onInitializeAccessibilityNodeInfo(View host, NodeInfoWrapper node) {
      View.AccessibilityDelegate original = this.originalDelegate;
      switch (this.type) {
         case 0: {
            AccessibilityNodeInfo nodeInfo = node.info;
            original.onInitializeAccessibilityNodeInfo(host, nodeInfo);
            // 1048576 is the dismiss action id; it is offered together with setDismissable, and
            // performAccessibilityAction handles it for this type.
            node.addActionId(1048576);
            nodeInfo.setDismissable(true);
            return;
         }
         case 1: {
            AccessibilityNodeInfo nodeInfo = node.info;
            original.onInitializeAccessibilityNodeInfo(host, nodeInfo);
            // Dismiss is offered only while the dialog is cancelable, matching the check in
            // performAccessibilityAction.
            if (((CancelableDialog)this.owner).cancelable) {
               node.addActionId(1048576);
               nodeInfo.setDismissable(true);
            } else {
               nodeInfo.setDismissable(false);
            }
            return;
         }
         case 2: {
            original.onInitializeAccessibilityNodeInfo(host, node.info);
            BottomSheetDragHandleView handle = (BottomSheetDragHandleView)this.owner;
            int ignored = BottomSheetDragHandleView.n;
            // When field e is null the node keeps only what the original delegate set.
            if (handle.e != null) {
               CharSequence contentDescription = handle.getContentDescription();
               int state = handle.e.P;
               String stateText;
               // State 3 reads as expanded, 4 as collapsed and 6 as half expanded; any other state
               // gives no text and leaves the description unchanged.
               if (state != 3) {
                  if (state != 4) {
                     if (state != 6) {
                        stateText = null;
                     } else {
                        stateText = handle.getResources().getString(StringResources.bottomsheet_state_half_expanded);
                     }
                  } else {
                     stateText = handle.getResources().getString(StringResources.bottomsheet_state_collapsed);
                  }
               } else {
                  stateText = handle.getResources().getString(StringResources.bottomsheet_state_expanded);
               }
               if (!TextUtils.isEmpty(stateText)) {
                  // The state text comes first and any existing description follows after a
                  // period, so state text S and description D give "S. D".
                  node.setContentDescription(!TextUtils.isEmpty(contentDescription) ? stateText + ". " + contentDescription : stateText);
               }
            }
            return;
         }
         case 3: {
            AccessibilityNodeInfo nodeInfo = node.info;
            original.onInitializeAccessibilityNodeInfo(host, nodeInfo);
            CheckableImageButton button = (CheckableImageButton)this.owner;
            // Checkable comes from field e and checked from field d, the same checked flag the
            // event branch uses.
            nodeInfo.setCheckable(button.e);
            nodeInfo.setChecked(button.d);
            return;
         }
         case 4: {
            int[] attrs = DrawerLayout.C;
            AccessibilityNodeInfo nodeInfo = node.info;
            original.onInitializeAccessibilityNodeInfo(host, nodeInfo);
            node.setClassName("androidx.drawerlayout.widget.DrawerLayout");
            // The drawer is marked neither focusable nor focused, and both focus actions are
            // removed from its node.
            nodeInfo.setFocusable(false);
            nodeInfo.setFocused(false);
            nodeInfo.removeAction((AccessibilityNodeInfo.AccessibilityAction)AccessibilityActionWrapper.ACTION_FOCUS.action);
            nodeInfo.removeAction((AccessibilityNodeInfo.AccessibilityAction)AccessibilityActionWrapper.ACTION_CLEAR_FOCUS.action);
            return;
         }
         case 5: {
            original.onInitializeAccessibilityNodeInfo(host, node.info);
            ViewGroup group = (MaterialButtonToggleGroup)this.owner;
            int ignored = MaterialButtonToggleGroup.t;
            // Index among the visible buttons, or -1 when the view is not one of them.
            int visibleIndex;
            // The index counts the MaterialButton children that precede the host and are not GONE
            // (visibility 8); children A visible, B gone and then the host give index 1.
            if (host instanceof MaterialButton) {
               visibleIndex = 0;
               for (int index = 0; index < group.getChildCount(); index++) {
                  if (group.getChildAt(index) == host) {
                     // Once the host is found it is reported at the counted index, with the
                     // button's field v passed along.
                     node.setCollectionItemInfo(CollectionItemInfoWrapper.obtain(false, ((MaterialButton)host).v, 0, 1, visibleIndex, 1));
                     return;
                  }
                  if (group.getChildAt(index) instanceof MaterialButton
                        && group.getChildAt(index).getVisibility() != 8) {
                     visibleIndex++;
                  }
               }
            }
            // Reached when the host is not a MaterialButton or is not among the group's children,
            // so the index is -1.
            visibleIndex = -1;
            node.setCollectionItemInfo(CollectionItemInfoWrapper.obtain(false, ((MaterialButton)host).v, 0, 1, visibleIndex, 1));
            return;
         }
         case 6: {
            original.onInitializeAccessibilityNodeInfo(host, node.info);
            com.google.android.material.datepicker.k picker = (com.google.android.material.datepicker.k)this.owner;
            // Visibility 0 (VISIBLE) of view n picks the toggle-to-year label, otherwise the
            // toggle-to-day label; it is attached to action id 16, the click action.
            String label = picker.n.getVisibility() == 0 ? picker.getString(StringResources.mtrl_picker_toggle_to_year_selection)
                  : picker.getString(StringResources.mtrl_picker_toggle_to_day_selection);
            node.addAction(new AccessibilityActionWrapper(16, label));
            return;
         }
         case 7: {
            AccessibilityNodeInfo nodeInfo = node.info;
            original.onInitializeAccessibilityNodeInfo(host, nodeInfo);
            NavigationMenuItemView itemView = (NavigationMenuItemView)this.owner;
            nodeInfo.setCheckable(itemView.x);
            String roleDescription = itemView.getResources().getString(StringResources.item_view_role_description);
            // The role description goes into the node extras under this key.
            nodeInfo.getExtras().putCharSequence("AccessibilityNodeInfo.roleDescription", roleDescription);
            return;
         }
         default: {
            ItemAccessibilityHost itemHost = (ItemAccessibilityHost)this.owner;
            // The host's item delegate fills the node first; then an adapter that implements
            // PositionAwareAdapter gets the item's absolute adapter position, or -1 when the view
            // has no view holder.
            itemHost.itemDelegate.onInitializeAccessibilityNodeInfo(host, node);
            RecyclerView recyclerView = itemHost.recyclerView;
            recyclerView.getClass();
            int position = -1;
            RecyclerView.ViewHolder holder = RecyclerView.getChildViewHolderInt(host);
            if (holder != null) {
               position = holder.getAbsoluteAdapterPosition();
            }
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            if (adapter instanceof PositionAwareAdapter) {
               ((PositionAwareAdapter)adapter).onInitializeItemInfo(position);
            }
            return;
         }
      }
   }

   @Override
   public void onPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
      switch (this.type) {
         case 2:
            super.onPopulateAccessibilityEvent(host, event);
            // Event type 1 is a view click; on it the drag handle runs its method b.
            if (event.getEventType() == 1) {
               BottomSheetDragHandleView handle = (BottomSheetDragHandleView)this.owner;
               int ignored = BottomSheetDragHandleView.n;
               handle.b();
            }
            return;
         default:
            super.onPopulateAccessibilityEvent(host, event);
            return;
      }
   }

   @Override
   public boolean performAccessibilityAction(View host, int action, Bundle arguments) {
      boolean handled = true;
      switch (this.type) {
         case 0:
            // Dismiss on a sheet sets the owner's state to 3 and reports handled; every other
            // action goes to the superclass.
            if (action == 1048576) {
               ((SheetBehavior)(DismissibleSheet)this.owner).setState(3);
            } else {
               handled = super.performAccessibilityAction(host, action, arguments);
            }
            return handled;
         case 1:
            // Dismiss cancels the dialog only while it is cancelable; dismiss on a non-cancelable
            // dialog falls through to the superclass like any other action.
            if (action == 1048576) {
               CancelableDialog dialog = (CancelableDialog)this.owner;
               if (dialog.cancelable) {
                  dialog.cancel();
                  return handled;
               }
            }
            handled = super.performAccessibilityAction(host, action, arguments);
            return handled;
         case 8:
            // Type 8 hands every action to the host's item delegate.
            return ((ItemAccessibilityHost)this.owner).itemDelegate.performAccessibilityAction(host, action, arguments);
         default:
            return super.performAccessibilityAction(host, action, arguments);
      }
   }
}
