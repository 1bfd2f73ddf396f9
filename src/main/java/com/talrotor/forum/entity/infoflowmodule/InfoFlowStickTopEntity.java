package com.talrotor.forum.entity.infoflowmodule;

import java.util.List;

public class InfoFlowStickTopEntity {
    private List<Object> items;
    private int show;

    public List<Object> getItems() {
        return items;
    }

    public void setItems(List<Object> items) {
        this.items = items;
    }

    public int getShow() {
        return show;
    }

    public void setShow(int show) {
        this.show = show;
    }

}
