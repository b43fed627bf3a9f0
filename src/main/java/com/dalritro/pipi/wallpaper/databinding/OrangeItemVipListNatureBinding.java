/*
 * Binds orange_item_vip_list_nature, a ConstraintLayout with an amount text, a plain background
 * view, a goods name and a unit text. The two inflate overloads create the layout and pass its
 * root to bind, optionally adding it to a parent first. bind resolves the four ids one after
 * another and creates the binding only after all four are found. The first one missing stops the
 * search and is named in the thrown exception.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dalritro.pipi.wallpaper.R;

public final class OrangeItemVipListNatureBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView amount;

  @NonNull
  public final View bgView;

  @NonNull
  public final TextView goodsName;

  @NonNull
  public final TextView unitText;

  private OrangeItemVipListNatureBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView amount, @NonNull View bgView, @NonNull TextView goodsName,
      @NonNull TextView unitText) {
    this.rootView = rootView;
    this.amount = amount;
    this.bgView = bgView;
    this.goodsName = goodsName;
    this.unitText = unitText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrangeItemVipListNatureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrangeItemVipListNatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the result as the item's own root, which is what bind
    // expects; the optional attach follows as its own step.
    View root = inflater.inflate(R.layout.orange_item_vip_list_nature, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrangeItemVipListNatureBinding bind(@NonNull View rootView) {
    // id holds the first required view that is missing.
    int id;
    // id is reassigned before each lookup, so a break carries the id of the view that was not
    // found, for example bgView when amount exists but bgView does not.
    missingId: {
      id = R.id.amount;
      TextView amount = rootView.findViewById(id);
      if (amount == null) {
        break missingId;
      }

      // bgView is looked up as a plain View, so any view type with this id satisfies it.
      id = R.id.bgView;
      View bgView = rootView.findViewById(id);
      if (bgView == null) {
        break missingId;
      }

      id = R.id.goodsName;
      TextView goodsName = rootView.findViewById(id);
      if (goodsName == null) {
        break missingId;
      }

      id = R.id.unitText;
      TextView unitText = rootView.findViewById(id);
      if (unitText == null) {
        break missingId;
      }

      // Reached only after all four lookups succeeded; the root must be a ConstraintLayout for the
      // cast.
      return new OrangeItemVipListNatureBinding((ConstraintLayout) rootView, amount, bgView,
          goodsName, unitText);
    }
    // Only the first missing id is reported, even if later ones would also be absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
