/*
 * Holds the group company list, where data is a JSON array of id and name pairs.
 */
package com.jalsafen.user.bean.login;

import com.jalsafen.user.bean.BaseBean;

import java.util.List;

/**
 * 集团单位列表 rest/group/company/list.do
 */
public class CompanyBean extends BaseBean {

    /**
     * A direct array, so it is null, not empty, when the key is missing.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
