/*
 * Top-level extension helpers for the app: map conversion through a shared Gson instance, second
 * counts rendered as clock or minute strings, Glide image loading into ImageViews, RxJava
 * scheduler shortcuts, Calendar and Date comparison and formatting, ARouter route resolution into
 * explicit Intents, and conversions from a Uri to a File, from a View to a Bitmap and from a
 * marked-up String to spans. The functions are independent of each other apart from the lazy gson
 * value, which convertMap uses, and the Calendar helpers, which isContainDay and formatLogic build
 * on. The Calendar comparison helpers overwrite fields of their receiver before comparing, so
 * callers that still need the original time must pass a copy.
 */
package com.nornelor.feature.base

import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.SpannableString
import android.text.Spanned.SPAN_INCLUSIVE_EXCLUSIVE
import android.text.style.CharacterStyle
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.ImageView

import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.quaratia.rxandroidextensions.rxStartContractForResult

import io.reactivex.Completable
import io.reactivex.CompletableObserver
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Formatter
import java.util.HashMap
import java.util.Locale

/**
 * Built on first access from a default GsonBuilder and then reused by every caller, including
 * convertMap.
 */
val gson: Gson by lazy { GsonBuilder().create() }
/**
 * Round-trips through JSON: the receiver is serialized, and the text is parsed back as a
 * String-to-String map. Default Gson leaves null fields out, so they are absent from the map. A
 * number field such as 3 comes back as "3", but a nested object or array cannot be read as a
 * String, so parsing fails.
 */
fun Any.convertMap(): Map<String, String> {
    val value = gson.toJson(this)
    return gson.fromJson(value, object : TypeToken<HashMap<String, String>>() {}.type)
}

/**
 * Minutes are not capped at 60, so 125 gives "02:05" and 3725 gives "62:05".
 */
fun Int.toTime_MMSS(): String {
    val minutes = this / 60
    val seconds = this % 60
    val sb = StringBuilder()
    if (minutes < 10) {
        sb.append("0")
    }
    sb.append(minutes.toString()).append(":")
    if (seconds < 10) {
        sb.append("0")
    }
    sb.append(seconds.toString())
    return sb.toString()
}


/**
 * The same drawable serves as placeholder and error image, so a null url or a failed load leaves
 * defImage shown.
 */
fun ImageView.displayImage(url: String?, defImage: Int = R.drawable.b_ic_def_avatar) {
    Glide.with(this).
        load(url).
        placeholder(defImage).
        error(defImage).
        skipMemoryCache(false).
        diskCacheStrategy(DiskCacheStrategy.ALL).
        into(this)
}

/**
 * Same request as displayImage with the default avatar fixed, but the url cannot be null.
 */
fun ImageView.displayAvatarImage(url: String) {
    Glide.with(this).
        load(url).
        placeholder(R.drawable.b_ic_def_avatar).
        error(R.drawable.b_ic_def_avatar).
        skipMemoryCache(false).
        diskCacheStrategy(DiskCacheStrategy.ALL).
        into(this)
}

/**
 * Both listener callbacks return false, so Glide still applies the loaded resource, or the error
 * drawable, to the view itself.
 */
fun ImageView.displayCourseImage(url: String) {
    Glide.with(this)
        .load(url)
        .listener(object : RequestListener<Drawable> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>?,
                isFirstResource: Boolean
            ):Boolean {
                println("sssssss onLoadFailed 1111111")
                return false
            }

            override fun onResourceReady(
                resource: Drawable,
                model: Any,
                target: Target<Drawable>?,
                dataSource: DataSource,
                isFirstResource: Boolean
            ):Boolean {
                return false
            }
        })
        .placeholder(R.drawable.b_ic_default_loading_img).
        error(R.drawable.b_ic_default_error_img).
        skipMemoryCache(false).
        diskCacheStrategy(DiskCacheStrategy.ALL).
        into(this)
}


/**
 * Each subscription to the Completable increments downloadPosition before loading, and it is
 * subscribed once here, so the request goes to temporaryUrls[0]. An empty list makes the index
 * throw inside create, and RxJava routes that throwable to onError, which only prints it.
 */
fun ImageView.displayCourseImage(urlList: List<String>) {
    val temporaryUrls = urlList.toMutableList()

    // Starts at -1 so that the first increment inside create yields index 0.
    var downloadPosition = -1
    Completable.create { emitter ->
         downloadPosition++
        Glide.with(this).
        load(temporaryUrls[downloadPosition]).
        listener(object : RequestListener<Drawable> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>?,
                isFirstResource: Boolean
            ):Boolean {
                println("sssssss onLoadFailed 1111111")
                // Glide may pass a null GlideException, so it is wrapped in a non-null Exception
                // before it reaches the emitter.
                emitter.onError(Exception(e))
                return false
            }

            override fun onResourceReady(
                resource: Drawable,
                model: Any,
                target: Target<Drawable>?,
                dataSource: DataSource,
                isFirstResource: Boolean
            ):Boolean {
                // Returning false afterwards still lets Glide set the drawable on the view.
                emitter.onComplete()
                return false
            }
        }).
        placeholder(R.drawable.b_ic_default_loading_img).
            error(R.drawable.b_ic_default_error_img).
            skipMemoryCache(false).
            diskCacheStrategy(DiskCacheStrategy.ALL).
            into(this)

    }.subscribe(object : CompletableObserver {
        override fun onSubscribe(d: Disposable) {
        }

        override fun onComplete() {
        }

        // Load failures end here and only print a stack trace; nothing is rethrown.
        override fun onError(e: Throwable) {
            e.printStackTrace()
        }

    })


}


//region RxJava相關
fun <T> Observable<T>.io2Main(): Observable<T> =
    this.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

/**
 * Upstream work runs on the IO scheduler, and downstream callbacks are delivered on the Android
 * main thread; the Observable, Maybe and Completable variants do the same.
 */
fun <T> Single<T>.io2Main(): Single<T> =
    this.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

fun <T> Maybe<T>.io2Main(): Maybe<T> =
    this.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

fun Completable.io2Main(): Completable =
    this.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
//endregion

//region Calendar相关
fun Calendar.isSameDay(other: Calendar): Boolean {
    // Compares each calendar's own YEAR, MONTH and DATE fields, so two calendars in different time
    // zones are compared by their local dates.
    return this.get(Calendar.YEAR) == other.get(Calendar.YEAR) && this.get(Calendar.MONTH) == other.get(
        Calendar.MONTH
    ) && this.get(Calendar.DATE) == other.get(Calendar.DATE)
}

fun Calendar.isSameMonth(other: Calendar): Boolean {
    return this.get(Calendar.YEAR) == other.get(Calendar.YEAR) && this.get(Calendar.MONTH) == other.get(
        Calendar.MONTH
    )
}

fun Calendar.isSameYear(other: Calendar): Boolean {
    return this.get(Calendar.YEAR) == other.get(Calendar.YEAR)
}

/**
 * 判断当前日期是否在起始日期和终止日期范围内
 */
fun Calendar.isContainDay(start: Calendar, end: Calendar): Boolean {
    // Copies start's time of day onto the receiver so that only the date decides the check,
    // inclusive at both ends. Example: receiver 15:00 on day 10, start 09:00 on day 10, so the
    // receiver becomes day 10 09:00, which is not before start. With end 18:00 on day 12, the
    // receiver becomes day 10 18:00, which is not after end, so the result is true. The receiver
    // keeps whichever time it was last given.
    this[Calendar.HOUR_OF_DAY] = start[Calendar.HOUR_OF_DAY]
    this[Calendar.MINUTE] = start[Calendar.MINUTE]
    this[Calendar.SECOND] = start[Calendar.SECOND]
    this[Calendar.MILLISECOND] = start[Calendar.MILLISECOND]
    if (this.before(start)) return false

    this[Calendar.HOUR_OF_DAY] = end[Calendar.HOUR_OF_DAY]
    this[Calendar.MINUTE] = end[Calendar.MINUTE]
    this[Calendar.SECOND] = end[Calendar.SECOND]
    this[Calendar.MILLISECOND] = end[Calendar.MILLISECOND]
    return !this.after(end)
}

/**
 * 忽略Hour Minute Second Millisecond，只对比年月日
 */
fun Calendar.afterDay(day: Calendar): Boolean {
    // With the receiver's time of day equal to day's, the result is true only for a later date;
    // the same date gives false. The receiver is modified.
    this[Calendar.HOUR_OF_DAY] = day[Calendar.HOUR_OF_DAY]
    this[Calendar.MINUTE] = day[Calendar.MINUTE]
    this[Calendar.SECOND] = day[Calendar.SECOND]
    this[Calendar.MILLISECOND] = day[Calendar.MILLISECOND]
    return this.after(day)
}

/**
 * 忽略Day Hour Minute Second Millisecond，只对比年月
 */
fun Calendar.afterMonth(day: Calendar): Boolean {
    // DATE is copied as well, so only year and month decide the result: the 31st of a month is
    // after the 15th of the previous month, but not after the 1st of the same month.
    this[Calendar.DATE] = day[Calendar.DATE]
    this[Calendar.HOUR_OF_DAY] = day[Calendar.HOUR_OF_DAY]
    this[Calendar.MINUTE] = day[Calendar.MINUTE]
    this[Calendar.SECOND] = day[Calendar.SECOND]
    this[Calendar.MILLISECOND] = day[Calendar.MILLISECOND]
    return this.after(day)
}



/**
 * 忽略Month Day Hour Minute Second Millisecond，只对比年
 */
fun Calendar.afterYear(day: Calendar): Boolean {
    // MONTH and DATE are also copied, so only YEAR decides the result; the receiver is changed to
    // day's month, day and time.
    this[Calendar.MONTH] = day[Calendar.MONTH]
    this[Calendar.DATE] = day[Calendar.DATE]
    this[Calendar.HOUR_OF_DAY] = day[Calendar.HOUR_OF_DAY]
    this[Calendar.MINUTE] = day[Calendar.MINUTE]
    this[Calendar.SECOND] = day[Calendar.SECOND]
    this[Calendar.MILLISECOND] = day[Calendar.MILLISECOND]
    return this.after(day)
}

fun Calendar.beforeDay(day: Calendar): Boolean {
    // Mirrors afterDay: true only when the receiver's date is earlier than day's date, and the
    // receiver is modified the same way.
    this[Calendar.HOUR_OF_DAY] = day[Calendar.HOUR_OF_DAY]
    this[Calendar.MINUTE] = day[Calendar.MINUTE]
    this[Calendar.SECOND] = day[Calendar.SECOND]
    this[Calendar.MILLISECOND] = day[Calendar.MILLISECOND]
    return this.before(day)
}

//endregion

//naigationTo
fun ARouter.fragmentNavigation(fragment: Fragment, uri: Uri, requestCode: Int ){
    // completion fills the postcard's destination class and extras from ARouter's route table, so
    // an explicit Intent can be built by hand.
    val postcard = build(uri)
    LogisticsCenter.completion(postcard)
    val destination = postcard.destination
    val intent = Intent(fragment.requireActivity(),destination).apply {
        this.putExtras(postcard.extras)
    }

    // Started through the fragment, so the result comes back to that fragment with requestCode.
    // requireActivity throws if the fragment is not attached.
    fragment.startActivityForResult(intent,requestCode)
}

/**
 * Resolves the route the same way as fragmentNavigation, then starts it with the
 * StartActivityForResult contract and returns the Observable that rxStartContractForResult
 * produces.
 */
fun FragmentActivity.rxActivityNavigation(uri: Uri): Observable<ActivityResult> {
    val postcard = ARouter.getInstance().build(uri)
    LogisticsCenter.completion(postcard)
    val destination = postcard.destination
    val intent = Intent(this, destination).apply {
        putExtras(postcard.extras)
    }
    return this.rxStartContractForResult(ActivityResultContracts.StartActivityForResult(), intent)
}
//region Date 相关
fun Date.format_yyyyMMdd(): String {
    // Gives a four-digit year followed by a two-digit month and a two-digit day, with no
    // separators.
    return this.format("yyyyMMdd")
}

fun Date.format_yyyyMMddHHmmss(): String {
    return this.format("yyyyMMddHHmmss")
}

/**
 * A new SimpleDateFormat is created on each call in the default locale; an invalid pattern makes
 * SimpleDateFormat throw IllegalArgumentException.
 */
fun Date.format(pattern: String): String {
    return SimpleDateFormat(pattern, Locale.getDefault()).format(this)
}

/**
 * Picks the pattern by distance from now: the same day gives "HH:mm", another day of the same year
 * gives "MM/dd HH:mm", and only dates in other years use the caller's pattern.
 */
fun Date.formatLogic(pattern: String): String {
    val calendar = Calendar.getInstance().apply {
        this.time = this@formatLogic
    }
    val today = Calendar.getInstance()

    var format: String = pattern
    if (calendar.isSameDay(today)) {
         format = "HH:mm"
    }else  if(calendar.isSameYear(today)){
         format = "MM/dd HH:mm"
    }

    return SimpleDateFormat(format, Locale.getDefault()).format(this)
}

fun Date.formatMotionRecord(context: Context): String {
    val calendar = Calendar.getInstance().apply {
        this.time = this@formatMotionRecord
    } //传入时间对象

    // Both calendars use the default time zone, so "today" depends on the device's zone. Any other
    // date is formatted with the pattern read from resources.
    return if  (calendar.isSameDay(Calendar.getInstance())) context.getString(R.string.b_today)
        else {
        val pattern = context.getString(R.string.b_date_pattern)
        format(pattern)
    }
}
//endregion

fun Uri.uriToFileApiQ(context: Context): File? {
    // File URIs map straight to their path without copying. Content URIs are copied into cacheDir
    // under "uritofile." plus the extension of the MIME type, so a later copy of the same type
    // overwrites the earlier one. Any other scheme, or an IOException while copying, returns null.
    var file: File? = null
    //android10以上转换
    when (scheme) {
        ContentResolver.SCHEME_FILE -> file = File(path)
        ContentResolver.SCHEME_CONTENT -> {
            //把文件保存到沙盒
            val contentResolver = context.contentResolver
            val displayName =
                "uritofile." + MimeTypeMap.getSingleton()
                    .getExtensionFromMimeType(contentResolver.getType(this))
            try {
                val `is` = contentResolver.openInputStream(this)
                val cache = File(context.cacheDir.absolutePath, displayName)
                // Both streams are closed by use, even when copyTo throws.
                `is`!!.use { input ->
                    FileOutputStream(cache).use { fos -> input.copyTo(fos) }
                }
                file = cache
            } catch (e: IOException) {
                e.printStackTrace()
            }

        }
    }
    return file
}

//region 时间计算


fun Int.formatTimeMMSS():String{
    // Same output as toTime_MMSS: 59 gives "00:59" and 600 gives "10:00".
    val minute = this / 60
    val second = this % 60

    val minuteStr =  if (minute < 10) "0${minute}" else minute.toString()
    val secondStr = if (second < 10) "0${second}" else second.toString()
    return "$minuteStr:$secondStr"
}

/**
 * Hours appear when showHour is true or the value reaches 3600: 3725 gives "01:02:05", and 125
 * gives "02:05", or "00:02:05" with showHour.
 */
fun Int.secondsToStringHour(showHour: Boolean = false):String {
    val seconds = this % 60
    val minutes = (this / 60) % 60
    val hours = this / 3600

    return Formatter(StringBuilder(), Locale.getDefault()).let {
        if (showHour || hours > 0) {
            it.format("%02d:%02d:%02d", hours, minutes, seconds)
        } else {
            it.format("%02d:%02d", minutes, seconds)
        }
        }.toString()
}

/**
 * No zero padding, and minutes are not wrapped into hours: 125 gives "2'5''", 60 gives "1'0''" and
 * 0 gives "0'0''".
 */
fun Int.secondsToString():String {
    val s = this % 60//计算剩余秒
    val m = this / 60//计算分钟
    val zeroFillSB = StringBuilder()
    if(m > 0){
        zeroFillSB.append("$m")
        zeroFillSB.append("'")
    }else{
        zeroFillSB.append("0")
        zeroFillSB.append("'")
    }

    if(s > 0){
        zeroFillSB.append("$s")
        zeroFillSB.append("''")
    }else{
        zeroFillSB.append("0")
        zeroFillSB.append("''")
    }

    return zeroFillSB.toString()
}
//endregion

/**
 * 把View绘制成Bitmap
 */
fun View.convertView2Picture(): Bitmap {
    // Uses the view's current size, so it must already be laid out; a zero width or height makes
    // createBitmap throw IllegalArgumentException.
    val bitmap = Bitmap.createBitmap(
        this.width, this.height, Bitmap.Config.ARGB_8888
    )
    val canvas = Canvas(bitmap)
    this.draw(canvas)
    return bitmap
}

/**
 * Null, blank or non-integer text such as "12.5" or " 7" returns defaultValue, because toInt
 * neither trims nor accepts decimals.
 */
fun String?.convertToInt(defaultValue: Int = 0): Int {
    if (this == null) return defaultValue
    return try {
        this.toInt()
    } catch (e: Exception) {
        defaultValue
    }
}

fun String?.convertToSpannableString(span:Any):SpannableString{
    // Markers are numbered [spanN_start]/[spanN_end] from 1 upward, and scanning stops at the
    // first number with no start marker. Each start index is taken after the markers of lower
    // numbers have been removed, and the end index after its own start marker has been removed.
    // Example: "a[span1_start]bc[span1_end]d" gives start 1, end 3 and text "abcd", so the span
    // covers "bc".
    if (this == null) return SpannableString("")

    val startList = mutableListOf<Int>()
    val endList = mutableListOf<Int>()
    var str: String = this
    var charS: CharSequence = str
    var i = 1
    while (str.indexOf("[span${i}_start]") >= 0) {
        startList.add(str.indexOf("[span${i}_start]"))
        charS = str.replace("[span${i}_start]", "")
        endList.add(charS.indexOf("[span${i}_end]"))
        str = charS.replace("[span${i}_end]", "")
        i += 1
    }

    val spanStr = SpannableString(str)
    // The first range gets the span object itself; later ranges get a wrapper of it when it is a
    // CharacterStyle.
    if (startList.size == endList.size) for (m in startList.indices) {
        spanStr.setSpan(if (m > 0 && span is CharacterStyle) CharacterStyle.wrap(span) else span, startList[m], endList[m], SPAN_INCLUSIVE_EXCLUSIVE)
    }

    return spanStr
}

fun Calendar.formatMd():String{


    return ""
}
