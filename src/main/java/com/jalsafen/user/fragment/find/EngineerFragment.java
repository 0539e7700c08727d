/*
 * Reuses the nearby map screen with the engineer endpoint, so the response must match
 * AfterSalesBean.
 */
package com.jalsafen.user.fragment.find;

import com.jalsafen.user.http.ServerUrl;

/**
 * 发现·工程商：地图上标出用户附近的工程师
 */
public class EngineerFragment extends CustomerServiceFragment {

    @Override
    protected String getUrl() {
        return ServerUrl.NearEngineer;
    }
}
