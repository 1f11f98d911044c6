/*
 * Parses the full cache sent after login into one Result with four parts: the address book, the
 * address library, the order cache and the last sync time. The address library holds three region
 * lists read from range, range_hk and range_en. parse(String) builds the Response first and fills
 * the cache only when Response reports success. It then calls one helper per part, and these
 * helpers use the gson and result fields set just before, so they must run after that setup.
 * Callers read the outcome through getResult, because parse itself returns null.
 */
package com.sf.parse;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.sf.bean.Response;
import com.britenix.android.parse.DefaultJSONData;
import com.britenix.android.tools.Log;

import java.io.File;
import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <pre>
 * AllCacheParser.java
 * 功能说明：登录缓存所有数据获取
 * </pre>
 */
public class AllCacheParser implements DefaultJSONData {
    /**
     * Created in parse before the helper methods run; the helpers use this instance rather than
     * building their own.
     */
    private Gson     gson;
    /**
     * Replaced by a new Result on each successful parse. A failed status leaves the value from an
     * earlier call in place.
     */
    private Result   result;
    private Response response;

    @Override
    public Object parse(String data) {
        if (data != null) {
            try {
                Log.e(data);
                JSONObject jo = new JSONObject(data);
                response = new Response(jo);
                // Only a successful status fills the cache. Otherwise only response changes, and
                // result stays as it was.
                if (response.isSuccess()) {
                    // result must exist before the helpers run, because each of them stores its
                    // part through a setter on it.
                    result = new Result();
                    // 新建Gson
                    gson = new Gson();
                    // 解析通讯簿
                    JSONObject jsAddBook = jo.getJSONObject("result").getJSONObject("address_book");
                    // 解析地址库资料
                    JSONObject jsAddLib = jo.getJSONObject("result").getJSONObject("address_lib");
                    // 解析快件缓存
                    JSONObject jsOrderCache = jo.getJSONObject("result").getJSONObject("order");
                    // 最后同步时间
                    result.setUpdateTime(jo.getJSONObject("result").getString("update_time"));
                    // 通讯簿部分
                    AddressBookParse(jsAddBook);
                    // 地址库部分
                    AddressLibParse(jsAddLib);
                    // 快件缓存部分
                    OrderCacheParse(jsOrderCache);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                // Runtime failures, such as a Gson mapping error, are caught here as well. Any
                // parts set before the failure stay in result.
                e.printStackTrace();
            }
        }
        // Always null; the parsed cache is reached only through getResult.
        return null;
    }

    /** <p> 快件缓存部分 </p> */
    private void OrderCacheParse(JSONObject jsOrderCache) {
        // The order object is mapped as a whole, so its keys must match OrderCache field names
        // such as orders, deliverys and send, none of which carry a SerializedName.
        OrderCache orderCache = gson.fromJson(jsOrderCache.toString(), OrderCache.class);
        result.setOrderCache(orderCache);
    }

    @Override
    public Object parse(File file) {
        return null;
    }

    /**
     * Maps the three region arrays of the address library onto AddressLib. A null or empty library
     * object leaves result's addressLib unset.
     */
    private void AddressLibParse(JSONObject jsAddLib)
        throws JSONException {
        // 地址库
        if (jsAddLib != null && jsAddLib.length() > 0) {
            AddressLib addressLib = new AddressLib();
            // Each of range, range_hk and range_en must be an object holding a regions array. A
            // missing key throws JSONException out of this method, and the order cache, parsed
            // after it, is then skipped.
            JSONArray addLibRegionList = jsAddLib.getJSONObject("range").getJSONArray("regions");
            JSONArray addLibHKRegionList = jsAddLib.getJSONObject("range_hk").getJSONArray("regions");
            JSONArray addLibENRegionList = jsAddLib.getJSONObject("range_en").getJSONArray("regions");
            // The TypeToken passes the full List<Region> type to Gson, so the elements are built
            // as Region objects.
            List<UpdateAddressDBParser.Result.Region> regionList = gson.fromJson(addLibRegionList.toString(), new TypeToken<List<UpdateAddressDBParser.Result.Region>>() {
            }.getType());
            List<UpdateAddressDBParser.Result.Region> hkRegionList = gson.fromJson(addLibHKRegionList.toString(), new TypeToken<List<UpdateAddressDBParser.Result.Region>>() {
            }.getType());
            List<UpdateAddressDBParser.Result.Region> enRegionList = gson.fromJson(addLibENRegionList.toString(), new TypeToken<List<UpdateAddressDBParser.Result.Region>>() {
            }.getType());
            addressLib.setRegionList(regionList);
            addressLib.setHkregionList(hkRegionList);
            addressLib.setEnregionList(enRegionList);
            result.setAddressLib(addressLib);
        }
    }

    /**
     * Builds an AddressBook only when at least one of receiver_book and sender_book is non-empty;
     * with both empty, null is stored as the address book.
     */
    private void AddressBookParse(JSONObject jsAddBook)
        throws JSONException {
        // 通讯簿
        AddressBook addrBook = null;
        // Both arrays are required. getJSONArray throws if either key is missing, before anything
        // is stored on result.
        JSONArray jsReceiverBookArr = jsAddBook.getJSONArray("receiver_book");
        JSONArray jsSenderBookArr = jsAddBook.getJSONArray("sender_book");
        if (jsReceiverBookArr.length() > 0) {
            addrBook = new AddressBook();
            List<PeopleListParser.Result.People> receiverList = gson.fromJson(jsReceiverBookArr.toString(), new TypeToken<List<PeopleListParser.Result.People>>() {
            }.getType());
            addrBook.setReceiverBookList(receiverList);
        }
        if (jsSenderBookArr.length() > 0) {
            // Reuses the book already created for receivers, so a single object holds both lists
            // when both are present.
            if (addrBook == null) addrBook = new AddressBook();
            List<PeopleListParser.Result.People> senderList = gson.fromJson(jsSenderBookArr.toString(), new TypeToken<List<PeopleListParser.Result.People>>() {
            }.getType());
            addrBook.setSenderBookList(senderList);
        }
        // For example, a receiver_book with two entries and an empty sender_book give a book with
        // two receivers and a sender list left null.
        result.setAddressBook(addrBook);
    }

    public Response getResponse() {
        return response;
    }

    public Result getResult() {
        return result;
    }

    /**
     * Plain holder filled by the helper methods through its setters; Gson never maps this class
     * directly.
     */
    public class Result {

        private AddressBook addressBook;
        private AddressLib  addressLib;
        private String      updateTime;
        private OrderCache  orderCache;

        public OrderCache getOrderCache() {
            return orderCache;
        }

        public void setOrderCache(OrderCache orderCache) {
            this.orderCache = orderCache;
        }

        public AddressBook getAddressBook() {
            return addressBook;
        }

        public void setAddressBook(AddressBook addressBook) {
            this.addressBook = addressBook;
        }

        public AddressLib getAddressLib() {
            return addressLib;
        }

        public void setAddressLib(AddressLib addressLib) {
            this.addressLib = addressLib;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

    }

    /**
     * Static and Serializable, so it needs no parser instance. Its SerializedName keys match the
     * JSON, but here both lists are filled through the setters in AddressBookParse.
     */
    public static class AddressBook implements Serializable {

        private static final long serialVersionUID = 1L;
        @SerializedName("receiver_book")
        private List<PeopleListParser.Result.People>      receiverBookList;
        @SerializedName("sender_book")
        private List<PeopleListParser.Result.People>      senderBookList;

        public void setReceiverBookList(List<PeopleListParser.Result.People> receiverBookList) {
            this.receiverBookList = receiverBookList;
        }

        public void setSenderBookList(List<PeopleListParser.Result.People> senderBookList) {
            this.senderBookList = senderBookList;
        }

        public List<PeopleListParser.Result.People> getReceiverBookList() {
            return receiverBookList;
        }

        public List<PeopleListParser.Result.People> getSenderBookList() {
            return senderBookList;
        }

    }

    /**
     * Its fields carry no SerializedName and are filled only through the setters in
     * AddressLibParse, each from its own JSON key.
     */
    public static class AddressLib implements Serializable {

        private static final long serialVersionUID = 1L;
        private List<UpdateAddressDBParser.Result.Region>      regionList;
        private List<UpdateAddressDBParser.Result.Region>      hkregionList;
        private List<UpdateAddressDBParser.Result.Region>      enregionList;

        public List<UpdateAddressDBParser.Result.Region> getRegionList() {
            return regionList;
        }

        public void setRegionList(List<UpdateAddressDBParser.Result.Region> regionList) {
            this.regionList = regionList;
        }

        public List<UpdateAddressDBParser.Result.Region> getHkregionList() {
            return hkregionList;
        }

        public void setHkregionList(List<UpdateAddressDBParser.Result.Region> hkregionList) {
            this.hkregionList = hkregionList;
        }

        public List<UpdateAddressDBParser.Result.Region> getEnregionList() {
            return enregionList;
        }

        public void setEnregionList(List<UpdateAddressDBParser.Result.Region> enregionList) {
            this.enregionList = enregionList;
        }

    }

    /**
     * Gson maps this class straight from the order object, so its field names double as the JSON
     * keys. The element types come from HomeParser.
     */
    public static class OrderCache implements Serializable {

        private static final long          serialVersionUID = 1L;
        private List<HomeParser.Result.Order>    orders;
        private List<HomeParser.Result.Delivery> deliverys;
        /**
         * Uses the same Delivery type as deliverys but is read from its own key,
         * deliverysFromClient.
         */
        private List<HomeParser.Result.Delivery> deliverysFromClient;
        private List<HomeParser.Result.Send>     send;
        private List<HomeParser.Result.Receive>  receive;

        public List<HomeParser.Result.Order> getOrders() {
            return orders;
        }

        public void setOrders(List<HomeParser.Result.Order> orders) {
            this.orders = orders;
        }

        public List<HomeParser.Result.Delivery> getDeliverys() {
            return deliverys;
        }

        public void setDeliverys(List<HomeParser.Result.Delivery> deliverys) {
            this.deliverys = deliverys;
        }

        public List<HomeParser.Result.Delivery> getDeliverysFromClient() {
            return deliverysFromClient;
        }

        public void setDeliverysFromClient(List<HomeParser.Result.Delivery> deliverysFromClient) {
            this.deliverysFromClient = deliverysFromClient;
        }

        public List<HomeParser.Result.Send> getSend() {
            return send;
        }

        public void setSend(List<HomeParser.Result.Send> send) {
            this.send = send;
        }

        public List<HomeParser.Result.Receive> getReceive() {
            return receive;
        }

        public void setReceive(List<HomeParser.Result.Receive> receive) {
            this.receive = receive;
        }
    }
}
