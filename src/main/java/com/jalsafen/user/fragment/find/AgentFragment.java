/*
 * Reuses the nearby map screen and changes only the endpoint to nearby service centres.
 */
package com.jalsafen.user.fragment.find;

import com.jalsafen.user.http.ServerUrl;

/**
 * 发现·租赁代理：地图上标出用户附近的服务中心
 */
public class AgentFragment extends CustomerServiceFragment {

    @Override
    protected String getUrl() {
        return ServerUrl.ServiceCentreNearby;
    }
}
