package com.talrotor.forum.entity.pai;

import java.io.Serializable;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class TempVideoEntity implements Serializable {
    private static final long serialVersionUID = 1L;

}
