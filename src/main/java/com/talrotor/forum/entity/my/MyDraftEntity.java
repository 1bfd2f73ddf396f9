package com.talrotor.forum.entity.my;

import com.talrotor.forum.wedgit.MentionInfo;
import java.io.Serializable;
import java.util.List;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class MyDraftEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private String atContent;
    private List<MentionInfo> atUsersList;
    private String content;
    @Id(autoincrement = true)
    private Long id;
    private int pid;
    private String title;
    private String typeId;
    private String typeString;
    private boolean joinMeet;
    private int isread;
    private int status;
    private int type;

    public String getAtContent() {
        return atContent;
    }

    public void setAtContent(String atContent) {
        this.atContent = atContent;
    }

    public List<MentionInfo> getAtUsersList() {
        return atUsersList;
    }

    public void setAtUsersList(List<MentionInfo> atUsersList) {
        this.atUsersList = atUsersList;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getTypeString() {
        return typeString;
    }

    public void setTypeString(String typeString) {
        this.typeString = typeString;
    }

    public boolean isJoinMeet() {
        return joinMeet;
    }

    public void setJoinMeet(boolean joinMeet) {
        this.joinMeet = joinMeet;
    }

    public int getIsread() {
        return isread;
    }

    public void setIsread(int isread) {
        this.isread = isread;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

}
