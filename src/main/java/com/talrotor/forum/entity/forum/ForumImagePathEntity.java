/*
 * Links a post image's local path to its uploaded URL, together with an aid and a forumPublish
 * string. It carries no logic and copies constructor arguments as given.
 */
package com.talrotor.forum.entity.forum;

/**
 * 论坛帖子图片本地地址、网络保存地址
 */
public class ForumImagePathEntity
{
    private Long Id;//主键ID
    private String localImagePath;//本地图片链接
    private String aid;
    private String forumPublish;//所属论坛发帖
    private String imagePathUrl;//图片链接
    /**
     * Parameter order is Id, localImagePath, aid, imagePathUrl, forumPublish, which differs from
     * the field order. Because all but Id are Strings, swapped positional arguments still compile.
     */
    public ForumImagePathEntity(
            Long Id,
            String localImagePath,
            String aid,
            String imagePathUrl,
            String forumPublish)
    {
        this.Id = Id;
        this.localImagePath = localImagePath;
        this.aid = aid;
        this.imagePathUrl = imagePathUrl;
        this.forumPublish=forumPublish;
    }
    public ForumImagePathEntity()
    {
    }
    public String getLocalImagePath()
    {
        return this.localImagePath;
    }
    public void setLocalImagePath(String localImagePath)
    {
        this.localImagePath = localImagePath;
    }
    public String getAid()
    {
        return this.aid;
    }
    public void setAid(String aid)
    {
        this.aid = aid;
    }
    public String getImagePathUrl()
    {
        return this.imagePathUrl;
    }
    /**
     * Stores the argument as imagePathUrl despite the parameter name url.
     */
    public void setImagePathUrl(String url)
    {
        this.imagePathUrl = url;
    }
    public Long getId()
    {
        return this.Id;
    }
    public void setId(Long Id)
    {
        this.Id = Id;
    }
    public String getForumPublish()
    {
        return this.forumPublish;
    }
    public void setForumPublish(String forumPublish)
    {
        this.forumPublish = forumPublish;
    }

}
