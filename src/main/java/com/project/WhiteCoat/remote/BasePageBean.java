package com.project.WhiteCoat.remote;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a marketplace list, and whether the marketplace is shown for the booking ("1").
 * Plain Gson model; the fields bind to keys of the same name.
 */
public class BasePageBean<T> implements Serializable {
    private List<T> list;
    private String isShowMarketplace;

    public List<T> getList() {
        return list;
    }

    public String getIsShowMarketplace() {
        return isShowMarketplace;
    }
}
