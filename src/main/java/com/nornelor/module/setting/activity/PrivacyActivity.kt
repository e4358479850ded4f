/*
 * Shows a titled WebView page reached through the RouteTable.Privacy route. The routing arguments
 * title, uri and data are injected in onCreate and then choose what to load: a URL when uri is
 * set, otherwise inline HTML from data. The window uses white status and navigation bars.
 */
package com.nornelor.module.setting.activity

import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.StringUtils
import com.nornelor.feature.base.R
import com.nornelor.feature.base.RouteTable
import com.nornelor.feature.base.activity.BaseViewBindingActivity
import com.nornelor.feature.base.module.statistic.StatisticAfter
import com.nornelor.feature.base.widget.OnNavClickListener
import com.nornelor.module.setting.databinding.ActivityPrivacyBinding
import java.net.URLEncoder

@Route(path = RouteTable.Privacy)
class PrivacyActivity : BaseViewBindingActivity<ActivityPrivacyBinding>() {
    @JvmField
    @Autowired
    var title: String = ""

    @JvmField
    @Autowired
    var uri: String = ""

    @JvmField
    @Autowired
    var data: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before the fields are read below, because until then title, uri and data are
        // still empty strings.
        ARouter.getInstance().inject(this)

        mBinding.titleNavView.setOnNavClickListener(object : OnNavClickListener {
            override fun onBackNavClicked() {
                finish()
            }

        })
        mBinding.titleNavView.setTitle(title)
        val settings = mBinding.webView.getSettings()
        settings.setSupportZoom(false)
        settings.setJavaScriptEnabled(true)

        // uri wins when both are set, and nothing loads when both are empty. For data "<p>a
        // b</p>", encode gives %3Cp%3Ea+b%3C%2Fp%3E, and the replace turns the + into %20.
        if (!StringUtils.isEmpty(uri)) {
            mBinding.webView.loadUrl(uri)
        } else if (!StringUtils.isEmpty(data)) {
            // loadData expects percent-encoding, where a space is %20 rather than '+'
            mBinding.webView.loadData(URLEncoder.encode(data, "utf-8").replace("+", "%20"), "text/html", "utf-8")
        }
    }

    override fun initStatusBar() {
        window.statusBarColor = resources.getColor(R.color.white)
        // This flag makes the status bar icons draw dark, so they stay visible on white.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        window.navigationBarColor = resources.getColor(R.color.white)
    }

    /**
     * Adds no behaviour beyond super.onStart; the StatisticAfter annotation is all this override
     * contributes.
     */
    @StatisticAfter(eventId = "A000001", keys = ["page_type"], values = ["agreements_term_page"])
    override fun onStart() {
        super.onStart()
    }
}
