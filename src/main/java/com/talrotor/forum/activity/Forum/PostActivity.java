package com.talrotor.forum.activity.Forum;

/**
 * 帖子详情页：其他页面都以这个名字打开帖子（传 "tid"，可带 "reply_id"），页面本身就是 SystemPostActivity
 */
public class PostActivity extends SystemPostActivity {
}
