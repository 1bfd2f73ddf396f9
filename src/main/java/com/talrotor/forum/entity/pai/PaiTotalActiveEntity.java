package com.talrotor.forum.entity.pai;

/**
 * 总活跃榜：与 24 小时活跃榜的返回格式相同
 */
public class PaiTotalActiveEntity extends Pai24hActiveEntity {
}
