/*
 * Lists pickup stores, each with its name, virtual address, an image and a detail button. The
 * superclass is given no list, so getCount reads the stores field and getView indexes it by
 * position. Every row is inflated fresh, and its SYSImageView loads the store image through the
 * shared ImageFactory. The detail button opens SFStoreDetailActivity with the store id as an
 * Integer extra.
 */
package com.sf.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sf.activity.R;
import com.sf.activity.SFStoreDetailActivity;
import com.sf.activity.TakeStoreListActivity;
import com.sf.parse.StoreParser;
import com.sf.widget.SYSImageView;
import com.britenix.android.imagecache.ImageFactory;

import java.util.List;

public class TakeStoreListAdapter extends ArrayAdapter<StoreParser.Result.Store>{

    private LayoutInflater inflater;
    private List<StoreParser.Result.Store> stores;
    private ImageFactory imageFactory;
    private TakeStoreListActivity takeStoreListActivity;


    public TakeStoreListAdapter(TakeStoreListActivity takeStoreListActivity, List<StoreParser.Result.Store> stores, ImageFactory imageFactory) {
        // Only the layout id is passed, so the superclass's own item list stays empty. Counts and
        // items come from stores instead.
        super(takeStoreListActivity, R.layout.store_list_item);
        this.inflater= takeStoreListActivity.getLayoutInflater();
        this.stores=stores;
        this.imageFactory=imageFactory;
        this.takeStoreListActivity = takeStoreListActivity;
    }

    @Override
    public int getCount() {
        // The row count comes from stores, not from the empty superclass list.
        return stores.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodler viewHodler = null;
        // a fresh row is inflated for every position
        if(true){
            viewHodler = new ViewHodler();
            convertView = inflater.inflate(R.layout.store_list_item, parent, false);
            viewHodler.storeNameText = (TextView) convertView.findViewById(R.id.store_name_text);
            viewHodler.storeAddrText = (TextView)convertView.findViewById(R.id.store_address_text);
            viewHodler.imageView=(SYSImageView)convertView.findViewById(R.id.store_image_view);
            viewHodler.storeDetailView=(ImageView)convertView.findViewById(R.id.store_detail_view);
            convertView.setTag(viewHodler);
        }else{
            viewHodler = (ViewHodler)convertView.getTag();
        }

        viewHodler.storeNameText.setText(stores.get(position).getStore_name());
        viewHodler.storeAddrText.setText(stores.get(position).getVirtual_addr());
        // The image is loaded only while the view still shows its default image. showImage
        // receives the store's URL, a directory path and the shared ImageFactory.
        if(viewHodler.imageView.isDefaultImage())
          viewHodler.imageView.showImage(stores.get(position).getStore_imageUrl(), "/mnt/sdcard/syt/", imageFactory);
        // A new listener is created for each row and holds the row's position, not the store
        // itself.
        viewHodler.storeDetailView.setOnClickListener(new StroeDetailOnClickListener(position));
        return convertView;
    }
    private class ViewHodler{
        private TextView storeNameText;
        private TextView storeAddrText;
        private SYSImageView imageView;
        private ImageView storeDetailView;
    }

    /**
     * Stores a row position and looks the store up in stores only when clicked. It therefore uses
     * whatever element sits at that index at click time.
     */
    private class StroeDetailOnClickListener implements View.OnClickListener{

        private int index;

        public StroeDetailOnClickListener(int index) {
            this.index=index;
        }

        @Override
        public void onClick(View view) {
            Intent intent=new Intent();
            intent.setClass(takeStoreListActivity, SFStoreDetailActivity.class);
            // Integer.valueOf turns the store id into an Integer, which is stored under the key
            // storeid.
            intent.putExtra("storeid", Integer.valueOf(stores.get(index).getStore_id()));
            takeStoreListActivity.startActivity(intent);
        }
    }
}
