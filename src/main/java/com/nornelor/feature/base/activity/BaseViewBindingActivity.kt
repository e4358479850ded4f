/*
 * Base activity that inflates its view binding by reflection from the generic type argument and
 * paints white system bars, then can bind BLE services for each device and open a per-user Realm.
 * In onCreate, one MyServiceConnection per device from initBleService is started through
 * BleHelper. Its callbacks fill mBleDeviceManagerMap, which the getBleManager methods read. Realm
 * open, transactions and close are all posted to one shared handler thread, so they run in posting
 * order off the UI thread. Subclasses opt in by overriding initBleService and enableRealm.
 */
package com.nornelor.feature.base.activity

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.IBinder
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

import androidx.viewbinding.ViewBinding

import com.blankj.utilcode.util.StringUtils
import com.elvishew.xlog.XLog
import com.nornelor.ble.sdk.BleHelper
import com.nornelor.ble.sdk.api.BleDevice
import com.nornelor.ble.sdk.api.IBleManager
import com.nornelor.feature.base.AppContext
import com.nornelor.feature.base.R

import io.realm.Realm
import io.realm.RealmConfiguration

import java.lang.reflect.ParameterizedType

/**
 * Base Activity, default class implementation
 */
abstract class BaseViewBindingActivity<T : ViewBinding> : BaseActivity() {
    companion object {
        /**
         * One HandlerThread, shared by all instances and started on first use; every Realm call
         * here goes through it because a Realm instance is confined to the thread that opened it.
         */
        private val sRealmHandler: Handler by lazy {
            val thread = HandlerThread("realm")
            thread.start()
            Handler(thread.looper)
        }

        /**
         * Shared across activities so initRealm rebuilds it only when the logged-in uid changes;
         * reset to null when no user is logged in.
         */
        private var sDefaultRealmConfig: RealmConfiguration? = null
    }

    /**
     * Opened and closed only on the realm thread; stays null when Realm is disabled or initRealm
     * returned false.
     */
    private var mRealm: Realm? = null
    /**
     * Filled and cleared only by MyServiceConnection callbacks, so a device has no entry until its
     * service connects.
     */
    private var mBleDeviceManagerMap = HashMap<BleDevice, IBleManager>()
    /**
     * One connection per device, reused if a device repeats, and unbound for every entry in
     * onDestroy.
     */
    private val mBleConnectionMap = HashMap<BleDevice, MyServiceConnection>()

    lateinit var mBinding: T

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViewBinding()
        initStatusBar()

        if (enableBleManager()) {
            // For each device, the stored connection is reused or a new one is created and stored
            // before the service is started with it.
            initBleService().forEach {
                var connection = mBleConnectionMap[it]
                if (connection == null) {
                    connection = MyServiceConnection(it)
                    mBleConnectionMap[it] = connection
                }
                BleHelper.startService(this@BaseViewBindingActivity, it, connection)
            }
        }

        // Checked on the main thread: needs enableRealm() and a non-blank logged-in uid; initRealm
        // checks the uid again on the realm thread.
        if (enableRealmInternal()) {
            //Firstly point work to realm thread.
            sRealmHandler.post {
                if (initRealm()) {
                    mRealm = Realm.getDefaultInstance()
                }
            }
        }
    }

    private fun initViewBinding() {
        // Reflection is skipped if mBinding is already set; if the direct superclass is not
        // parameterized, mBinding stays unset and setContentView below throws.
        if (!(::mBinding.isInitialized)) {
            // For example, MainActivity : BaseViewBindingActivity<ActivityMainBinding>() yields
            // ActivityMainBinding, whose static inflate(LayoutInflater) is invoked with a null
            // receiver.
            val pt = javaClass.genericSuperclass
            if (pt is ParameterizedType) {
                val type = pt.actualTypeArguments[0] as Class<T>
                try {
                    val method = type.getMethod(
                        "inflate",
                        LayoutInflater::class.java,
                    ).invoke(null, layoutInflater)
                    mBinding = method as T
                } catch (e: Throwable) {
                    throw e
                }
            }
        }
        setContentView(mBinding.root)
    }

    open fun initStatusBar() {
        window.statusBarColor = resources.getColor(R.color.white)
        // The light status bar flag gives dark status icons so they stay visible on the white bar.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        window.navigationBarColor = resources.getColor(R.color.white)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (enableBleManager()) {
            // The subclass clear hook runs for each device just before its connection is unbound.
            for ((key, value) in mBleConnectionMap) {
                onBleManagerClear(key)
                unbindService(value)
            }
        }

        //Firstly point work to realm thread.
        sRealmHandler.post {
            if (null != mRealm && !mRealm!!.isClosed) {
                mRealm?.close()
            }
        }
    }

    private fun runRealmWorker(run: (Realm) -> Unit) {
        sRealmHandler.post {
            // Work is dropped without notice when the Realm was never opened or is already closed.
            if (null != mRealm && !mRealm!!.isClosed) {
                val success = mRealm?.run { run(this) }
                if (null == success) {
                    Exception("Realm object is null, check whether enable Realm").printStackTrace()
                }
            }
        }
    }

    /**
     * The transaction runs later on the realm thread; the caller gets no result or completion
     * signal.
     */
    protected fun exeTransactionWorker(transaction: Realm.Transaction) {
        runRealmWorker { realm ->
            realm.executeTransaction(transaction)
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // A tap landing outside the focused EditText hides the keyboard; the event is passed on in
        // every case.
        if (ev.action == MotionEvent.ACTION_DOWN) {
            val v = currentFocus
            if (isShouldHideKeyboard(v, ev)) {
                hideKeyboard(v!!.windowToken)
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Returns true only when an EditText has focus and the touch is outside its window bounds.
     */
    private fun isShouldHideKeyboard(v: View?, event: MotionEvent): Boolean {
        if (v is EditText) {
            val leftTop = intArrayOf(0, 0)
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop)
            val left = leftTop[0]
            val top = leftTop[1]
            val bottom = top + v.getHeight()
            val right = left + v.getWidth()
            // For example, an EditText at (100,200) sized 300x50 spans x 100..400 and y 200..250;
            // a tap at (50,220) is outside, so this returns true. The strict comparisons count the
            // edges as outside.
            return !(event.x > left && event.x < right && event.y > top && event.y < bottom)
            // 点击的是输入框区域，保留点击EditText的事件
        }
        return false
    }

    private fun hideKeyboard(token: IBinder?) {
        if (token != null) {
            val im = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    /**
     * Runs on the realm thread; with no uid it clears the shared config and returns false so no
     * instance is opened.
     */
    private fun initRealm(): Boolean {
        val loginUser = AppContext.get().getLoginUser().value
        val uid = loginUser?.uid ?: ""
        if (StringUtils.isSpace(uid)) {
            XLog.tag("Realm").d("login user is null, initRealm failure")
            sDefaultRealmConfig = null
            return false
        }

        // For example, uid "42" gives the file "realm_42", so each user has a separate database.
        val newRealmName = "realm_$uid"
        val oldRealmName = sDefaultRealmConfig?.realmFileName ?: ""
        XLog.tag("Realm").d("oldRealmName: $oldRealmName newRealmName: $newRealmName")
        if (sDefaultRealmConfig == null || (oldRealmName != newRealmName)) {
            // With deleteRealmIfMigrationNeeded, a schema change deletes the local file instead of
            // migrating it; UI-thread queries and writes are refused.
            RealmConfiguration.Builder()
                .name(newRealmName)
                .schemaVersion(1)
                .allowQueriesOnUiThread(false)
                .allowWritesOnUiThread(false)
                .deleteRealmIfMigrationNeeded()
                .build()
                .run { sDefaultRealmConfig = this }
            // Sets the process-wide default so Realm.getDefaultInstance opens this user's file.
            Realm.setDefaultConfiguration(sDefaultRealmConfig!!)
        }
        return true
    }

    private fun enableRealmInternal(): Boolean {
        val enableRealm = enableRealm()
        if (enableRealm) {
            val loginUser = AppContext.get().getLoginUser().value
            val uid = loginUser?.uid
            if (!StringUtils.isSpace(uid)) {
                return true
            }
        }

        return false
    }

    /**
     * An empty default makes enableBleManager false, so no services are bound or unbound.
     */
    open fun initBleService(): Array<BleDevice> {
        return arrayOf()
    }

    open fun enableBleManager(): Boolean {
        return initBleService().isNotEmpty()
    }

    open fun onBleManagerClear(deviceType: BleDevice) {

    }

    open fun onServiceConnected(bleManager: IBleManager) {

    }

    open fun onServiceDisconnected(deviceType: BleDevice) {

    }

    /**
     * Returns null until that device's service has connected.
     */
    fun getBleManager(deviceType: BleDevice): IBleManager? {
        return mBleDeviceManagerMap[deviceType]
    }

    fun getBleManager(): List<IBleManager> {
        return mBleDeviceManagerMap.values.toList()
    }

    fun getBleManagerDevice(): Set<BleDevice> {
        // This is the map's live key view, so it changes as services connect and disconnect.
        return mBleDeviceManagerMap.keys
    }

    open fun enableRealm(): Boolean {
        return false
    }

    inner class MyServiceConnection(val deviceType: BleDevice) : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            // The cast throws if the bound service's binder does not implement IBleManager.
            val bleManager = service as IBleManager
            // The entry is keyed by the type the manager reports, while disconnect removes by
            // deviceType, so the two must match for the entry to be cleared.
            mBleDeviceManagerMap[bleManager.getBleDeviceType()] = bleManager
            this@BaseViewBindingActivity.onServiceConnected(bleManager)
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            mBleDeviceManagerMap.remove(deviceType)
            this@BaseViewBindingActivity.onServiceDisconnected(deviceType)
        }

    }
}
