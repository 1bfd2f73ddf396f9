/*
 * Holds the text and images of a post being composed, plus IDs linking it to a draft or a failed
 * post, the poster's uid, mention text and a hint. Mentioned user IDs live in two fields: a
 * comma-joined string and an int array. setAtUidsArray fills both from one array, while setAtUids
 * and setAtUidsInt each change only their own field, so mixing them can leave the two out of step.
 */
package com.talrotor.forum.entity.forum;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 顶部的帖子文字和图片
 */
public class AddImgTextEntity implements Serializable
{

    /**
     * A fixed serialVersionUID keeps Java serialization treating older and newer serialized forms
     * of this class as compatible while the value is unchanged.
     */
    private static final long serialVersionUID = 1889161524672752734L;
    /**
     * inputContent starts as "" and imagePath as an empty list, so a fresh instance has non-null
     * text and images. The six-argument constructor can still set inputContent to null.
     */
    private String inputContent = "";//输入的文字内容
    private List<ForumQiNiuKeyEntity> imagePath = new ArrayList<>();//图片
    private Long Id;
    private Long draftId;//草稿箱id
    private String atUids;//@用户的uids，以逗号分隔
    private Long failId;//失败帖子的id
    /**
     * Starts at -1 rather than 0 until setPosition runs.
     */
    private int position = -1;
    private String hintName;//发帖的提示文字
    private String uid;
    private String atContent;//@的人的名称

    public AddImgTextEntity()
    {

    }

    /**
     * Leaves atUids, atUidsInt, position and hintName at their defaults, and imagePath keeps its
     * empty list.
     */
    public AddImgTextEntity(Long Id, String inputContent, Long draftId, Long failId, String uid, String atContent)
    {
        this.Id = Id;
        this.inputContent = inputContent;
        this.draftId = draftId;
        this.failId = failId;
        this.uid = uid;
        this.atContent = atContent;
    }

    public String getAtContent()
    {
        return atContent;
    }

    public void setAtContent(String atContent)
    {
        this.atContent = atContent;
    }

    public String getAtUids()
    {
        return atUids;
    }

    public void setAtUids(String atUids)
    {
        this.atUids = atUids;
    }

    private int[] atUidsInt;

    public int[] getAtUidsInt()
    {
        return atUidsInt;
    }

    public void setAtUidsInt(int[] atUidsInt)
    {
        this.atUidsInt = atUidsInt;
    }

    /**
     * Joins the array with commas and no trailing comma. {12, 7, 30} gives "12,7,30", {5} gives
     * "5", and an empty array gives "". A null array throws NullPointerException at the length
     * check, after atUids is already "" and atUidsInt is null.
     */
    public void setAtUidsArray(int[] atUidsArr)
    {
        atUids = "";
        // The caller's array is stored by reference. Later edits to it show up in atUidsInt but
        // not in the already-built atUids string.
        atUidsInt = atUidsArr;
        for (int i = 0; i < atUidsArr.length; i++)
        {
            if (i != atUidsArr.length - 1)
            {
                atUids += atUidsArr[i] + ",";
            } else
            {
                atUids += atUidsArr[i];
            }
        }
    }

    public String getUid()
    {
        return uid;
    }

    public void setUid(String uid)
    {
        this.uid = uid;
    }

    public Long getFailId()
    {
        return failId;
    }

    public void setFailId(Long failId)
    {
        this.failId = failId;
    }

    public String getHintName()
    {
        return hintName;
    }

    public void setHintName(String hintName)
    {
        this.hintName = hintName;
    }

    public Long getDraftId()
    {
        return draftId;
    }

    public void setDraftId(Long draftId)
    {
        this.draftId = draftId;
    }

    public int getPosition()
    {
        return position;
    }

    public void setPosition(int position)
    {
        this.position = position;
    }

    public String getInputContent()
    {
        return inputContent;
    }

    public void setInputContent(String inputContent)
    {
        this.inputContent = inputContent;
    }

    public List<ForumQiNiuKeyEntity> getImagePath()
    {
        return imagePath;
    }

    public void setImagePath(List<ForumQiNiuKeyEntity> imagePath)
    {
        this.imagePath = imagePath;
    }

    /**
     * Appends to whatever list imagePath currently holds. It throws if setImagePath stored null or
     * a list that rejects add.
     */
    public void addImage(ForumQiNiuKeyEntity image)
    {
        imagePath.add(image);
    }

    public Long getId()
    {
        return this.Id;
    }

    public void setId(Long Id)
    {
        this.Id = Id;
    }


}
