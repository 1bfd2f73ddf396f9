/*
 * Pairs an int index with a PaiRecommendEntity; they stay 0 and null until the setters run, and
 * the two are set independently.
 */
package com.talrotor.forum.event;

import com.talrotor.forum.entity.pai.PaiRecommendEntity;

public class PaiRecommendHolder {
    private int index;
    private PaiRecommendEntity recommend;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public PaiRecommendEntity getRecommend() {
        return recommend;
    }

    public void setRecommend(PaiRecommendEntity recommend) {
        this.recommend = recommend;
    }
}
