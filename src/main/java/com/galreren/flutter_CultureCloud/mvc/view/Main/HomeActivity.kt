/*
 * An empty activity shell: it returns layout id 0, turns off the base class's default header,
 * loading view and broadcast receiver, and leaves every setup, listener and data callback empty.
 */
package com.galreren.flutter_CultureCloud.mvc.view.Main

import android.os.Bundle
import com.galreren.flutter_CultureCloud.base.BaseMvcActivity

class HomeActivity : BaseMvcActivity() {
    override fun getLayoutId(): Int {
        return 0
    }

    override fun isUseDefaultHeader(): Boolean {
        return false
    }

    override fun isUseDefaultLoading(): Boolean {
        return false
    }

    override fun isUseDefaultBroadCastReceiver(): Boolean {
        return false
    }

    override fun setupViews(savedInstanceState: Bundle?) {
    }

    override fun initialized() {
    }

    override fun setListeners() {
    }

    override fun loadDataSuccess(data: Any, requestTag: String) {
    }

}
