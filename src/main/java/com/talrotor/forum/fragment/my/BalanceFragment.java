package com.talrotor.forum.fragment.my;

/**
 * 余额明细：与金币明细 MyAssetBalanceFragment 同一个列表，明细类型为 0
 */
public class BalanceFragment extends MyAssetBalanceFragment {

    @Override
    protected int getRecordType() {
        return 0;
    }
}
