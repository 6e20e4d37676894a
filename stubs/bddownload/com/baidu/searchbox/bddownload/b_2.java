/* Stand-in for the download SDK's task (minified com.baidu.searchbox.bddownload.b_2, not in the first commit): a
 * download by its id, and v(), the breakpoint info of what it has fetched. No download engine is here, so nothing
 * is fetched and a task has no info (null). */
package com.baidu.searchbox.bddownload;

import breakpoint.BreakpointInfo;

public class b_2 {
    private final int id;

    public b_2(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public BreakpointInfo v() {
        return null;
    }
}
