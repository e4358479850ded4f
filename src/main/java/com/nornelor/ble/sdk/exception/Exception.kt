/*
 * Maps an FTMS result code to a typed exception whose message comes from the given Context's
 * string resources, so callers can react to each failure type separately.
 */
package com.nornelor.ble.sdk.exception

import android.content.Context
import com.nornelor.ble.sdk.R

/**
 * 根据FTMS响应码返回对应异常，未列出的响应码（包括成功）都按未知错误处理
 */
fun getFTMSCommandException(context: Context, resultCode: Int): Exception {
    // Only codes 2 to 5 have their own type; for example, 4 yields OperateFailException with the
    // bike_operate_fail text.
    return when (resultCode) {
        2 -> {
            UnSupportOperateException(context.getString(R.string.bike_unsupport_operate))
        }

        3 -> {
            ParamException(context.getString(R.string.bike_param_error))
        }

        4 -> {
            OperateFailException(context.getString(R.string.bike_operate_fail))
        }

        5 -> {
            ForbidOperateException(context.getString(R.string.bike_forbid_control))
        }

        else -> UnKnowException(context.getString(R.string.bike_unknow_error))
    }
}
