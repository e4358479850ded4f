/*
 * Base fragment that inflates the ViewBinding named by its generic type argument. When a subclass
 * opts in, it also binds one BLE service per device type and tracks the managers those services
 * return. onCreate starts a service for each type from initBleService. On connect, the binder is
 * stored as an IBleManager keyed by the type it reports; on disconnect or destroy, that entry is
 * removed. Subclasses follow these changes through the open hooks and read managers through the
 * getters.
 */
package com.nornelor.feature.base.fragment

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.viewbinding.ViewBinding
import com.blankj.utilcode.util.BarUtils
import com.nornelor.ble.sdk.BleHelper
import com.nornelor.ble.sdk.api.BleDevice
import com.nornelor.ble.sdk.api.IBleManager
import java.lang.reflect.ParameterizedType
import java.util.TreeMap

abstract class BaseViewBindingFragment<T : ViewBinding> : BaseFragment() {

    lateinit var mBinding: T

    /**
     * Managers whose services are currently connected; as a TreeMap it keeps its keys in sorted
     * order.
     */
    private var mBleDeviceManagerMap: TreeMap<BleDevice, IBleManager> = TreeMap()
    /**
     * One connection per requested device type, reused if the type repeats and unbound in
     * onDestroy.
     */
    private val mBleConnectionMap: HashMap<BleDevice, MyServiceConnection> = HashMap()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (enableBleManager()) {
            val bleTypes = initBleService()
            bleTypes.forEach {
                // Duplicate types in the array share one connection object, but startService is
                // still called for each entry.
                if (mBleConnectionMap[it] == null) {
                    mBleConnectionMap[it] = MyServiceConnection(it)
                }
                BleHelper.startService(requireContext(), it, mBleConnectionMap[it]!!)
            }
        }
    }

    override fun onDestroy() {
        // Unbinds each connection and notifies the subclass of every type before both maps are
        // emptied.
        mBleConnectionMap.forEach { (deviceType, connection) ->
            requireContext().unbindService(connection)
            onBleManagerClear(deviceType)
        }
        mBleConnectionMap.clear()
        mBleDeviceManagerMap.clear()
        super.onDestroy()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        initViewBinding()
        return mBinding.root
    }

    // Inflates the binding class given as the generic type argument via its static inflate method
    @Suppress("UNCHECKED_CAST")
    private fun initViewBinding() {
        // For example, with HomeFragment extending BaseViewBindingFragment<FragmentHomeBinding>,
        // this resolves FragmentHomeBinding.inflate(LayoutInflater). If the direct superclass
        // carries no type argument, mBinding stays uninitialized and reading it throws.
        val superclass = javaClass.genericSuperclass
        if (superclass is ParameterizedType) {
            val aClass = superclass.actualTypeArguments[0] as Class<*>
            val method = aClass.getMethod("inflate", LayoutInflater::class.java)
            // inflate is static, so the receiver is null; the fragment's own layoutInflater is
            // used, and no parent container is passed.
            mBinding = method.invoke(null, layoutInflater) as T
        }
    }

    fun setStatusBarColor(@ColorInt color: Int, light: Boolean) {
        val activity = requireActivity()
        BarUtils.setStatusBarLightMode(activity, light)
        val window = activity.window
        if (window != null) {
            window.statusBarColor = color
        }
    }

    fun getBleManager(deviceType: BleDevice): IBleManager? {
        return mBleDeviceManagerMap[deviceType]
    }

    fun getBleManager(): List<IBleManager> {
        return mBleDeviceManagerMap.values.toList()
    }

    fun getBleManagerDevice(): Set<BleDevice> {
        // Returns the map's live key view rather than a copy, so it reflects later connects and
        // disconnects.
        return mBleDeviceManagerMap.keys
    }

    fun getConnectedBleManager(): List<IBleManager> {
        // Only managers whose isConnected reports true at the time of the call.
        return mBleDeviceManagerMap.values.filter { it.isConnected() }
    }

    open fun enableBleManager(): Boolean {
        return false
    }

    open fun initBleService(): Array<BleDevice> {
        return emptyArray()
    }

    open fun onServiceConnected(bleManager: IBleManager) {
    }

    open fun onServiceDisconnected(deviceType: BleDevice) {
    }

    open fun onBleManagerClear(deviceType: BleDevice) {
    }

    inner class MyServiceConnection(val deviceType: BleDevice) : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            val bleManager = service as IBleManager
            // Stored under the type the manager reports, while removal on disconnect uses this
            // connection's deviceType, so the two must match for the entry to be cleared.
            mBleDeviceManagerMap[bleManager.getBleDeviceType()] = bleManager
            onServiceConnected(bleManager)
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            mBleDeviceManagerMap.remove(deviceType)
            onServiceDisconnected(deviceType)
        }
    }
}
