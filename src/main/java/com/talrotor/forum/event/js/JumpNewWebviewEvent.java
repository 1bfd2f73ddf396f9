/*
 * Event carrying a single function name, exposed read-only through getFunctionName.
 */
package com.talrotor.forum.event.js;

public class JumpNewWebviewEvent {
    private String functionName;

    public String getFunctionName() {
        return functionName;
    }
}
