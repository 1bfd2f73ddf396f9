/*
 * Same bridge as SystemJsCallJava under a separate type, adding no behavior of its own.
 */
package com.talrotor.forum.js.system;

/**
 * wap 页面用的 prompt 桥，规则与 SystemJsCallJava 相同
 */
public class SystemJsWapCallJava extends SystemJsCallJava {

    public SystemJsWapCallJava(String interfaceName, Class cls) {
        super(interfaceName, cls);
    }
}
