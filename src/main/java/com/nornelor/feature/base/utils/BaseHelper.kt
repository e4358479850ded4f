/*
 * Holds stateless device checks: a network type mapped to a small number, location and Bluetooth
 * readiness as Rx Completables, tablet detection from the physical screen size, and a dialog
 * comparing a given time with the phone's clock. The Completable helpers complete when the feature
 * is usable and emit an error otherwise, so callers can chain them ahead of work that needs
 * location or Bluetooth.
 */
package com.nornelor.feature.base.utils

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.location.LocationManager
import android.os.Build
import android.provider.Settings
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import android.widget.Toast

import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentActivity

import com.blankj.utilcode.util.NetworkUtils
import com.nornelor.ble.sdk.R
import com.nornelor.feature.base.databinding.LayoutCheckTimeDialogBinding
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.interfaces.OnBindView
import com.quaratia.rxandroidextensions.rxStartContractForResult

import io.reactivex.Completable

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlin.math.pow

class BaseHelper {

    companion object {
        /**
         * Returns 5, 4, 3 or 2 for 5G down to 2G cellular, 1 for Wi-Fi, and 0 for every other type
         * NetworkUtils reports.
         */
        fun getNetWorkType(): Int {
            val networkType = NetworkUtils.getNetworkType()
            return when (networkType) {
                NetworkUtils.NetworkType.NETWORK_5G -> {
                    5
                }
                NetworkUtils.NetworkType.NETWORK_4G -> {
                    4
                }
                NetworkUtils.NetworkType.NETWORK_3G -> {
                    3
                }
                NetworkUtils.NetworkType.NETWORK_2G -> {
                    2
                }
                NetworkUtils.NetworkType.NETWORK_WIFI -> {
                    1
                }
                else -> {
                    0
                }
            }
        }

        /**
         * The check runs when the Completable is subscribed, not when this function is called. It
         * completes if location is on and otherwise fails with LocationDisableException.
         */
        fun isLocationEnabled(context: Context): Completable {
            return Completable.create { emitter ->
                var locationMode = Settings.Secure.LOCATION_MODE_OFF
                // From API 28 the LocationManager flag is read directly, and a missing manager
                // counts as disabled.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    val manager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
                    if (manager != null && manager.isLocationEnabled) {
                        emitter.onComplete()
                        return@create
                    }
                    emitter.onError(
                        LocationDisableException("LocationService is disabled")
                    )
                } else {
                    // Below API 28 the LOCATION_MODE secure setting is read. If that setting is
                    // absent, locationMode stays OFF and the result is an error.
                    try {
                        locationMode =
                            Settings.Secure.getInt(
                                context.contentResolver,
                                Settings.Secure.LOCATION_MODE
                            )
                    } catch (e: Settings.SettingNotFoundException) {
                        e.printStackTrace()
                    }
                    if (locationMode != Settings.Secure.LOCATION_MODE_OFF) {
                        emitter.onComplete()
                        return@create
                    }
                    emitter.onError(
                        LocationDisableException("LocationService is disabled")
                    )
                }
            }
        }

        /**
         * Unlike isLocationEnabled, the adapter is checked when this function is called. If
         * Bluetooth is already on, a completed Completable comes back and no prompt is shown.
         */
        fun openBle(activity: FragmentActivity): Completable {
            val bluetoothManager =
                activity.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
            if (bluetoothManager.adapter.isEnabled) {
                return Completable.complete()
            }
            val requestMultiplePermissions =
                ActivityResultContracts.StartActivityForResult()
            val intent = Intent()
            intent.action = BluetoothAdapter.ACTION_REQUEST_ENABLE

            // Launches the system request to turn Bluetooth on. RESULT_OK shows a toast and
            // completes, and any other result code becomes an error.
            return activity.rxStartContractForResult(requestMultiplePermissions, intent)
                .flatMapCompletable {
                    if (it.resultCode == Activity.RESULT_OK) {
                        Toast.makeText(
                            activity, activity.getString(R.string.ble_enabled), Toast.LENGTH_LONG
                        ).show()
                        Completable.complete()
                    } else {
                        Completable.error(Throwable("打开蓝牙失败"))
                    }
                }
        }

        /**
         * Divides the pixel counts by the x and y densities to get inches. For example, 1200 by
         * 1920 pixels at 240 dpi gives 5 by 8 inches and a diagonal of about 9.43, so the device
         * counts as a pad.
         */
        fun isPad(context: Context): Boolean {
            val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val display = wm.defaultDisplay
            val displayMetrics = DisplayMetrics()
            display.getMetrics(displayMetrics)

            // Screen diagonal in inches
            val smallestScreenWidthDpY = Math.sqrt(
                (displayMetrics.widthPixels / displayMetrics.xdpi).toDouble().pow(2.0) + (displayMetrics.heightPixels / displayMetrics.ydpi).toDouble().pow(2.0)
            )

            // The 7-inch threshold is inclusive, so a diagonal of exactly 7.0 returns true.
            if(smallestScreenWidthDpY >= 7.0) {
                return true
            }
            return false
        }

        /**
         * timeSeconds is epoch seconds and is multiplied by 1000 because SimpleDateFormat takes
         * milliseconds. The dialog shows that time beside the phone's current time, both as
         * yyyy/MM/dd HH:mm in the default locale, and offers a button to the system date settings.
         */
        fun checkTimeDialog(context: Context, timeSeconds: Long): CustomDialog {
            val dialog = CustomDialog.build()
                .setCustomView(object : OnBindView<CustomDialog>(com.nornelor.feature.base.R.layout.layout_check_time_dialog) {
                    val timeFormat = SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault())

                    override fun onBind(dialog: CustomDialog, contentView: View) {
                        LayoutCheckTimeDialogBinding.bind(contentView).also { binding ->
                            binding.tvCorrectTime.text =
                                context.getString(com.nornelor.feature.base.R.string.b_check_time_tip2, timeFormat.format(
                                    timeSeconds * 1000))
                            binding.tvCellphoneTime.text =
                                context.getString(com.nornelor.feature.base.R.string.b_check_time_tip3, timeFormat.format(Date()))
                            binding.goSetting.setOnClickListener {
                                // Any exception from opening the settings screen is only logged.
                                // The dialog stays open because the click never dismisses it.
                                try {
                                    context.startActivity(Intent(Settings.ACTION_DATE_SETTINGS))
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        }
                    }
                })
                .setCancelable(false)
                .setMaskColor(Color.parseColor("#B2000000"))
            // The dialog is shown here and also returned. Since it is not cancelable, only the
            // holder of this reference can close it.
            dialog.show()
            return dialog
        }

    }
}
