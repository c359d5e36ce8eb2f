package core

import com.sylerel.medical.app.application.MyApplication

/** The running application. */
fun getAppInstance(): MyApplication = MyApplication.instance
