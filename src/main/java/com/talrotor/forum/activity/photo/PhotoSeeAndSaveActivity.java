package com.talrotor.forum.activity.photo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.talrotor.forum.base.BaseActivity;
import com.talrotor.forum.entity.AttachesEntity;
import com.talrotor.forum.entity.pai.UserAlbumEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 查看并保存图片。调用方传入图片附件列表（"photo_list"，AttachesEntity 或地址字符串）
 * 或相册列表（"album_list"，按相册顺序展开成一组图片），以及起始位置 "position"；
 * 这里取出每张图的大图地址（没有时用普通地址），交给图片查看页 PhotoSeeAndSaveChatActivity 显示和保存。
 */
public class PhotoSeeAndSaveActivity extends BaseActivity {

    @Override
    protected void initView() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        ArrayList<String> urls = new ArrayList<>();
        Serializable photoList = getIntent().getSerializableExtra(PhotoSeeAndSaveChatActivity.PHOTO_LIST);
        if (photoList instanceof List) {
            addUrls((List<?>) photoList, urls);
        }
        Serializable albumList = getIntent().getSerializableExtra("album_list");
        if (albumList instanceof List) {
            for (Object album : (List<?>) albumList) {
                if (album instanceof UserAlbumEntity.DataEntity && ((UserAlbumEntity.DataEntity) album).getAttaches() != null) {
                    addUrls(((UserAlbumEntity.DataEntity) album).getAttaches(), urls);
                }
            }
        }
        if (urls.isEmpty()) {
            Toast.makeText(this, "图片不能为空", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        Intent intent = new Intent(this, PhotoSeeAndSaveChatActivity.class);
        intent.putExtra(PhotoSeeAndSaveChatActivity.PHOTO_LIST, urls);
        intent.putExtra(PhotoSeeAndSaveChatActivity.POSITION,
                Math.min(Math.max(getIntent().getIntExtra("position", 0), 0), urls.size() - 1));
        startActivity(intent);
        finish();
    }

    private static void addUrls(List<?> items, List<String> urls) {
        for (Object item : items) {
            if (item instanceof AttachesEntity) {
                AttachesEntity attach = (AttachesEntity) item;
                urls.add(TextUtils.isEmpty(attach.getBig_url()) ? "" + attach.getUrl() : attach.getBig_url());
            } else if (item instanceof String) {
                urls.add((String) item);
            }
        }
    }
}
