/*
 * Describes one gift entry: its gid, name, cover, cash and gold values, and int hot and type
 * values. Only the text fields can be null; the int fields read as 0 when unset.
 */
package com.talrotor.forum.entity.gift;


public class GiftDialogEntity {
    /**
     * cash and gold are text. Totals need parsing first, for example new BigDecimal("1.50") times
     * 2 gives 3.00, which keeps the decimal places exact.
     */
    private String cash;
    private String cover;
    private int gid;
    private String gold;
    private int hot;
    private String name;
    private int type;

    public String getCash() {
        return cash;
    }

    public void setCash(String cash) {
        this.cash = cash;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getGid() {
        return gid;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public String getGold() {
        return gold;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public int getHot() {
        return hot;
    }

    public void setHot(int hot) {
        this.hot = hot;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

}
