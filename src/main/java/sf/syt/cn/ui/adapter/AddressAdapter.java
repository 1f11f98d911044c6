/*
 * Adapter for address-book rows over a list of AddressInfo owned by the caller. Each row keeps its
 * child views in a holder stored as its tag, so recycled rows skip the lookups. getView fills
 * name, phone, the joined address from fullAddress, the default mark and a mode icon. The mode
 * starts as edit; after switching it, the caller must redraw the list for the icon to change.
 */
package sf.syt.cn.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sf.activity.R;

import java.util.List;

import sf.syt.cn.model.bean.AddressInfo;
import sf.syt.common.db.SytExpressContract.ContractValue.AddressMode;

/**
 * Address book rows: name, phone, full address and a "default" mark; in select mode a pick marker
 * shows, in edit mode an edit arrow.
 */
public class AddressAdapter extends BaseAdapter {

    private final Context context;
    /**
     * The caller's list is kept, not copied, so the owner's changes show after a data-set
     * notification; a null list counts as empty in getCount.
     */
    private final List<AddressInfo> addresses;
    private int requestCode;
    private AddressMode addressMode = AddressMode.EDIT_ADDRESS_MODE;

    public AddressAdapter(Context context, List<AddressInfo> addresses) {
        this.context = context;
        this.addresses = addresses;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    /**
     * Only stores the mode; rows already on screen keep their icon until they are drawn again.
     */
    public void setAddressMode(AddressMode addressMode) {
        this.addressMode = addressMode;
    }

    public AddressMode getAddressMode() {
        return addressMode;
    }

    @Override
    public int getCount() {
        return addresses == null ? 0 : addresses.size();
    }

    @Override
    public Object getItem(int position) {
        return addresses.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id changes when rows are added or removed above it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // attachToRoot is false because the list view attaches each row itself; the parent is
            // still passed so the layout params apply.
            convertView = LayoutInflater.from(context).inflate(R.layout.address_list_item, parent, false);
            holder = new ViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.address_name);
            holder.phoneView = (TextView) convertView.findViewById(R.id.address_phone);
            holder.addressView = (TextView) convertView.findViewById(R.id.address_detail);
            holder.defaultView = (TextView) convertView.findViewById(R.id.address_default);
            holder.modeView = (ImageView) convertView.findViewById(R.id.address_mode_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AddressInfo info = addresses.get(position);
        holder.nameView.setText(info.getFullname());
        // The mobile number is preferred; the landline shows only when the mobile is null or
        // empty.
        holder.phoneView.setText(!TextUtils.isEmpty(info.getMobile()) ? info.getMobile() : info.getPhone());
        holder.addressView.setText(fullAddress(info));
        holder.defaultView.setVisibility(info.isDefault() ? View.VISIBLE : View.GONE);
        // Every mode other than select, edit included, gets the edit arrow.
        holder.modeView.setImageResource(addressMode == AddressMode.SELECT_ADDRESS_MODE
                ? R.drawable.address_select_icon : R.drawable.address_edit_icon);
        return convertView;
    }

    /**
     * Province, city, county and street joined, skipping empty parts and a city equal to the
     * province (municipalities).
     */
    static String fullAddress(AddressInfo info) {
        StringBuilder sb = new StringBuilder();
        append(sb, info.getProvinceName());
        // TextUtils.equals also treats two nulls as equal. Example: province "Beijing", city
        // "Beijing", county "Chaoyang", address "1 Road" gives "BeijingChaoyang1 Road".
        if (!TextUtils.equals(info.getCityName(), info.getProvinceName())) {
            append(sb, info.getCityName());
        }
        append(sb, info.getCountyName());
        append(sb, info.getAddress());
        return sb.toString();
    }

    /**
     * Null and empty parts add nothing, and no separator goes between parts.
     */
    private static void append(StringBuilder sb, String part) {
        if (!TextUtils.isEmpty(part)) {
            sb.append(part);
        }
    }

    private static class ViewHolder {
        TextView nameView;
        TextView phoneView;
        TextView addressView;
        TextView defaultView;
        ImageView modeView;
    }
}
