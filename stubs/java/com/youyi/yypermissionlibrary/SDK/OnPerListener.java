// Stand-in for the permission library's result callback.
package com.youyi.yypermissionlibrary.SDK;

public interface OnPerListener {
    void result(boolean over, String msg);
}
