package com.talrotor.forum.base;

import java.io.Serializable;

/**
 * 可序列化数据类的共同父类
 */
public class BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;
}
