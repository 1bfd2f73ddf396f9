/*
 * Describes a selectable theme type (typeid, typename) tied to fid, pid, uid and aid, together
 * with a key and a select flag, and stores it as a greenDAO table row. Identifier values such as
 * fid and uid are kept as Strings here. The Long id is the only key the table has.
 */
package com.talrotor.forum.entity.forum;

import java.io.Serializable;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class TypesBean implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Null before insert, and greenDAO assigns the autoincrement value. Because it is boxed, a row
     * not yet saved can be told apart from one with key 0.
     */
    @Id(autoincrement = true)
    private Long id;
    /**
     * These ids are Strings here, while other forum types hold fid as an int, so comparisons
     * across types need a conversion.
     */
    private String fid;
    private String pid;
    private int required;
    private int typeid;
    private String typename;
    private String uid;
    /**
     * The select flag sits on the stored type itself, so a chosen state is written to the table
     * along with the row when the row is saved.
     */
    private boolean select;

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public int getRequired() {
        return required;
    }

    public void setRequired(int required) {
        this.required = required;
    }

    public int getTypeid() {
        return typeid;
    }

    public void setTypeid(int typeid) {
        this.typeid = typeid;
    }

    public String getTypename() {
        return typename;
    }

    public void setTypename(String typename) {
        this.typename = typename;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }


    /**
     * Declared after the accessors above but still part of the persisted row, along with key
     * further down.
     */
    private String aid;

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    private String key;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

}
