/*
 * City record persisted through greenDAO, whose @Entity annotation generates a table and DAO for
 * it, with id as an auto-incrementing key.
 */
package com.talrotor.forum.entity.weather;

import java.io.Serializable;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class CityInfoEntity implements Serializable {
    /**
     * Fixed at 1 so Java-serialized copies stay readable while the fields are unchanged.
     */
    private static final long serialVersionUID = 1L;
    /**
     * id is a boxed Long so it can be null before insert, which lets greenDAO assign the next key.
     */
    @Id(autoincrement = true)
    private Long id;
    private String city_id;
    private String city_name;
    private String province;

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }


    /**
     * name is a separate field from city_name, and each is stored and read on its own.
     */
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

}
