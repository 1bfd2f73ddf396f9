/*
 * Wraps one module entry as an int type, an int line and an untyped data object.
 */
package com.talrotor.forum.entity.infoflowmodule.base;


public class ModuleItemEntity {
    /**
     * Typed as Object, so readers must check the runtime class before casting; a wrong cast throws
     * ClassCastException.
     */
    private Object data;
    private int line;
    private int type;

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public int getLine() {
        return line;
    }

    public void setLine(int line) {
        this.line = line;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

}
