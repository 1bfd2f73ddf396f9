package com.talrotor.forum.base.refresh;

/*
 * <pre>
 *     desc   : 刷新接口
 * </pre>
 */
public interface Refreshable {
    /**
     * Implementers reload their content when asked.
     */
    void refresh();
}
