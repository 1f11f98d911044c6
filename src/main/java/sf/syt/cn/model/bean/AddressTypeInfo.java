package sf.syt.cn.model.bean;

import java.util.List;

/**
 * 返回地址列表的
 */
public class AddressTypeInfo {
    public Page page;
    public List<UcmpAddressInfo> addressList;

    /**
     * The addresses of this page (the "addressList" member); null when the answer had none.
     */
    public List<UcmpAddressInfo> getAddressList() {
        return addressList;
    }

    public class Page {

        /**
         * All paging values arrive as strings and must be parsed before any arithmetic.
         */
        public String totalCount;//总记录

        public String totalPage;//总页数

        public String currentPage;//当前页码

        public String pageSize;//每页的记录数

    }
}
