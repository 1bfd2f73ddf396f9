/*
 * Shows the profile backgrounds supplied by BgImageAdapter in a vertical staggered grid of three
 * columns. Picking one finishes this screen and opens PersonBgChangeActivity with the picked
 * position under SELECT_BG_INDEX. The close area reaches onClick through the binding in
 * PersonBgActivity_ViewBinding.
 */
package com.talrotor.forum.activity.My;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talrotor.forum.R;
import com.talrotor.forum.activity.adapter.BgImageAdapter;
import com.talrotor.forum.base.BaseActivity;

public class PersonBgActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tool_bar)
    Toolbar toolbar;

    BgImageAdapter adapter;

    @Override
    protected void initView() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_person_bg);
        // Must follow setContentView so that the @BindView fields can be found; toolbar is used
        // right after, by setSupportActionBar.
        ButterKnife.bind(this);
        setSlidrCanBack();
        setSupportActionBar(toolbar);
        initViews();
    }

    private void initViews() {
        // getSupportActionBar returns the toolbar installed by setSupportActionBar, which initData
        // runs just before initViews.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setContentInsetsAbsolute(0, 0);

        adapter = new BgImageAdapter(this);
        recyclerView.setAdapter(adapter);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);
        adapter.setListener(new BgImageAdapter.OnBgSelectListener() {
            @Override
            public void onSelect(int position) {
                Intent intent = new Intent(context, PersonBgChangeActivity.class);
                intent.putExtra(PersonBgChangeActivity.SELECT_BG_INDEX, position);
                // finish() is called before startActivity, so the grid is no longer on the back
                // stack when the detail screen closes.
                finish();
                context.startActivity(intent);
            }
        });
    }

    @OnClick({R.id.rl_finish})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_finish:
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
