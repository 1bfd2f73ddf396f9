/*
 * Shows an address field for the group named by the "groupId" extra and fills it from a place
 * picker. Tapping the address opens PickAddressActivity for request 100. onActivityResult then
 * writes the returned "name" into the field when the result is OK, the data is present and the
 * name is non-empty.
 */
package com.talrotor.forum.activity.Chat;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talrotor.forum.R;
import com.talrotor.forum.base.BaseActivity;

public class NewGroupAddressActivity extends BaseActivity implements View.OnClickListener  {
    private Toolbar toolbar;
    private TextView addressView;
    private Button nextButton;
    private String groupId;
    @Override
    protected void initView() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_new_group_address);
        setSlidrCanBack();
        //控件
        findViews();
        if(getIntent() !=null){
            // The value is null when the caller passes no "groupId" extra.
            groupId = getIntent().getStringExtra("groupId");
        }
        setupViews();
        loadData();
    }

    private void findViews(){
        //控件
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        addressView = (TextView) findViewById(R.id.tv_address);
        nextButton = (Button) findViewById(R.id.btn_next);
    }

    private void setupViews(){
        // The toolbar is set up with an empty title.
        setupToolbar(toolbar,"");

        addressView.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }
    private void loadData(){


    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if(id == R.id.btn_next){//下一步

        }else if(id ==R.id.tv_address){
            // The picker opens on every API level.
            openAddressPicker();
        }
    }
    private void openAddressPicker(){
        Intent intent = new Intent(this,PickAddressActivity.class);
        startActivityForResult(intent,100);
    }

    /***
     * 选择地址返回
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 100:
                // A cancelled pick, missing data or an empty name leaves the field's current text
                // unchanged.
                if(resultCode == RESULT_OK && data!=null){
                    String name = data.getStringExtra("name");
                    String latitude = data.getStringExtra("latitude");
                    String longitude = data.getStringExtra("longitude");
                    if(!TextUtils.isEmpty(name)){
                        addressView.setText(name);
                    }
                }
                break;
            default:break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back simply closes the screen, with no result set.
        finish();
    }
}
