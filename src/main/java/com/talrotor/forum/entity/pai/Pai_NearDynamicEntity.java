/*
 * Pairs an int ret with a list of InfoFlowPaiEntity items, the same item type
 * PaiRecommendEntity.DataEntity uses for its list, so items from both share one type.
 */
package com.talrotor.forum.entity.pai;

import com.talrotor.forum.entity.infoflowmodule.InfoFlowPaiEntity;
import java.util.List;

public class Pai_NearDynamicEntity {
    private List<InfoFlowPaiEntity> data;
    private int ret;

    public List<InfoFlowPaiEntity> getData() {
        return data;
    }

    public void setData(List<InfoFlowPaiEntity> data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

}
