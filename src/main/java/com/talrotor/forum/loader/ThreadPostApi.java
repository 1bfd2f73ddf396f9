/*
 * Builds a post-list request whose URL carries tid and the query-prefixed values, while nine other
 * strings are passed separately to the inherited requestWithParams.
 */
package com.talrotor.forum.loader;

import com.talrotor.forum.base.ApiRequest;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.common.api.ApiUrls;

public class ThreadPostApi<T> extends ApiRequest<T> {

    /**
     * 前九个字符串参数原样传给请求，其余参数拼进 URL 查询串
     */
    public void getPostString(String tid, String maxposition,
                        String isSeeMaster, String supportOrder, String replyOrder,
                        String viewPid, String page,
                        String point, String user_id, String pre_load_type,
                        String queryIsSeeMaster, String querySupportOrder, String queryReplyOrder,
                        String queryViewPid, String queryPage, String queryPoint, String isAdmin,
                        ResponseCallback<T> callback) {
        // tid appears only in the URL, the nine arguments from maxposition through pre_load_type
        // go to requestWithParams, and the query values are concatenated with no escaping here, so
        // a null argument becomes the text null; tid 12 and queryPage 3 yield
        // ?tid=12&...&page=3&....
        requestWithParams(ApiUrls.POST_LIST + "?tid=" + tid + "&isSeeMaster=" + queryIsSeeMaster + "&supportOrder=" + querySupportOrder +
                        "&replyOrder=" + queryReplyOrder + "&viewpid=" + queryViewPid + "&page=" + queryPage + "&point=" + queryPoint + "&isAdmin=" + isAdmin,
                    maxposition, isSeeMaster,
                    supportOrder, replyOrder, viewPid, page, point, user_id, pre_load_type,callback);
    }

}
