// Stand-in for the view library's confirm callback (only what the app calls).
package com.youyi.yyviewsdklibrary.Dialog.interfaces;

public interface OnConfirmListener {
    void onConfirm();
}
