/*
 * Stand-in for AgentWeb (com.just.agentweb), which no registry serves: how links that leave the
 * page for another app are handled.
 */
package com.just.agentweb;

public class DefaultWebClient {

    public enum OpenOtherPageWays {
        DERECT, ASK, DISALLOW
    }
}
