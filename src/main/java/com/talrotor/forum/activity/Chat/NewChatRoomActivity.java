/*
 * Shows a form for a chat room's name and introduction under a toolbar titled "创建群组". initData
 * sets the layout first so that findViews can find the views, and only then does initToolbar use
 * the toolbar it found. Saving only checks that a name was entered; it then tells the user, by
 * toast, that only the server can create a group.
 */
package com.talrotor.forum.activity.Chat;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.talrotor.forum.R;
import com.talrotor.forum.base.BaseActivity;

public class NewChatRoomActivity extends BaseActivity {
    private Toolbar toolbar;
    private EditText nameEdit;
    private EditText introductionEdit;
    @Override
    protected void initView() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_new_chat_room);
        setSlidrCanBack();
        //控件
        findViews();
        initToolbar();
    }

    private void findViews(){
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        nameEdit = (EditText) findViewById(R.id.edit_chat_room_name);
        introductionEdit = (EditText) findViewById(R.id.edit_chat_room_introduction);
    }

    private void initToolbar(){
        setupToolbar(toolbar,"创建群组");

    }

    public void back(View view) {
        finish();
    }
    public void save(View view){
        String name = nameEdit.getText().toString();
        String briefIndtroduction = introductionEdit.getText().toString();
        // The name is not trimmed, so a name of only spaces passes this check and reaches the
        // server-only toast.
        if(TextUtils.isEmpty(name)) {
            Toast.makeText(context, "请填写群名称",Toast.LENGTH_SHORT).show();
            return;
        }else{
            Toast.makeText(context,"只有服务器才能创建群",Toast.LENGTH_SHORT).show();
        }
    }
}
