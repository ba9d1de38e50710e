// Stand-in for the view library's cancel callback (only what the app calls).
package com.youyi.yyviewsdklibrary.Dialog.interfaces;

public interface OnCancelListener {
    void onCancel();
}
