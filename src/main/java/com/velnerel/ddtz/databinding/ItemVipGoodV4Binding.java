/*
 * Shows one purchasable good in a row and keeps the row's selected state in step with the good's
 * observable select flag. setVariable moves the listener from the previously bound good to the new
 * one, so a reused row reacts only to the good it now shows.
 */
package com.velnerel.ddtz.databinding;

import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.Observable;
import androidx.databinding.ViewDataBinding;

import com.velnerel.ddtz.R;
import com.welsalia.common.data.bean.GoodInfo;
import com.welsalia.common.data.bean.GoodInfoWrap;

/** Binding of layout item_vip_good_v4: variable 13 is the good (GoodInfoWrap); the row is selected with it. */
public class ItemVipGoodV4Binding extends ViewDataBinding {
    public final TextView tvGoodName;
    public final TextView tvGoodPrice;
    public final TextView tvGoodOriginalPrice;
    private GoodInfoWrap item;
    /**
     * Reads item when the flag changes, so after a rebind it follows the new good; a null item
     * leaves the row unselected.
     */
    private final Observable.OnPropertyChangedCallback selectCallback = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            getRoot().setSelected(item != null && item.getSelect().get());
        }
    };

    private ItemVipGoodV4Binding(View root) {
        super(root);
        tvGoodName = root.findViewById(R.id.tv_good_name);
        tvGoodPrice = root.findViewById(R.id.tv_good_price);
        tvGoodOriginalPrice = root.findViewById(R.id.tv_good_original_price);
        // The strike-through flag is set once here because it stays on the view across rebinds.
        tvGoodOriginalPrice.setPaintFlags(tvGoodOriginalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    public static ItemVipGoodV4Binding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_vip_good_v4, parent, false);
        if (attachToParent) parent.addView(root);
        return new ItemVipGoodV4Binding(root);
    }

    @Override
    public boolean setVariable(int id, Object value) {
        if (id != ItemSelectCostPriceBinding.ITEM) return false;
        // Without this removal, the old good's flag would keep toggling the row after it is reused
        // for another good.
        if (item != null) item.getSelect().removeOnPropertyChangedCallback(selectCallback);
        item = (GoodInfoWrap) value;
        GoodInfo good = item.getGoodInfo();
        tvGoodName.setText(good.getName());
        tvGoodPrice.setText("¥" + good.getRealPrice());
        // A null original price gives empty text; an original price of 30 shows as ¥30.
        tvGoodOriginalPrice.setText(good.getOriginalPrice() == null ? "" : "¥" + good.getOriginalPrice());
        item.getSelect().addOnPropertyChangedCallback(selectCallback);
        // The callback fires only on later changes, so the current value is applied here directly.
        getRoot().setSelected(item.getSelect().get());
        return true;
    }
}
