/*
 * Adapter for service store rows that also owns the distance formatter the other store adapters
 * call. getView reuses or inflates the row and fills the name, the detailed address (or the plain
 * address when the detailed one is empty), the hours and the formatted distance. A null list gives
 * no rows.
 */
package sf.syt.cn.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sf.activity.R;

import java.util.List;

import sf.syt.cn.model.bean.StoreInfo;

/**
 * Service store rows: name, address, opening hours and distance.
 */
public class StoreAdapter extends BaseAdapter {

    private final Context context;
    private final List<StoreInfo> stores;

    public StoreAdapter(Context context, List<StoreInfo> stores) {
        this.context = context;
        this.stores = stores;
    }

    @Override
    public int getCount() {
        return stores == null ? 0 : stores.size();
    }

    @Override
    public Object getItem(int position) {
        return stores.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.store_list_item, parent, false);
        }
        StoreInfo store = stores.get(position);
        ((TextView) convertView.findViewById(R.id.store_name)).setText(store.getStoreName());
        // The detailed address is used when it has text; otherwise the plain address is shown.
        String address = !TextUtils.isEmpty(store.getDetailAddress()) ? store.getDetailAddress() : store.getAddress();
        ((TextView) convertView.findViewById(R.id.store_address)).setText(address);
        ((TextView) convertView.findViewById(R.id.store_service_time)).setText(store.getServiceTime());
        ((TextView) convertView.findViewById(R.id.store_distance)).setText(formatDistance(store.getDistance()));
        return convertView;
    }

    /**
     * Metres below 1000 as "850m", above as "1.2km"; unreadable values are shown as given.
     */
    public static String formatDistance(String distance) {
        // A null or empty distance shows nothing.
        if (TextUtils.isEmpty(distance)) {
            return "";
        }
        try {
            double metres = Double.parseDouble(distance);
            // Values under 1000 are rounded to whole metres: "850.4" gives "850m", and "999.6"
            // gives "1000m" because rounding happens after the test.
            if (metres < 1000) {
                return Math.round(metres) + "m";
            }
            // Locale.US keeps the dot as decimal mark; "1234" becomes 1.234, printed as "1.2km".
            return String.format(java.util.Locale.US, "%.1fkm", metres / 1000);
        } catch (NumberFormatException e) {
            // Text that does not parse as a number, such as "n/a", is shown unchanged.
            return distance;
        }
    }
}
