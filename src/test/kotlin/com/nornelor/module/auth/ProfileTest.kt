/*
 * Covers profile completion after signup, the personal-info hub with its avatar, gender and city
 * edits, and the nickname, introduction and ruler edit screens. Tests share a picture file in the
 * cache directory, which picture writes and the album or camera flow then supplies. crop answers
 * the crop screen back to whichever screen started it. avatarStored downloads the stored avatar to
 * check its size. drag turns a tick count into a touch gesture on a RulerView, and the stored
 * values are read back afterwards through user().
 */
package com.nornelor.module.auth

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.SystemClock
import android.provider.MediaStore
import android.view.MotionEvent
import androidx.lifecycle.ViewModelProvider
import com.nornelor.feature.base.AppContext
import com.nornelor.feature.base.RouteTable
import com.nornelor.module.auth.AuthKit.app
import com.nornelor.module.auth.AuthKit.assertOpens
import com.nornelor.module.auth.AuthKit.boot
import com.nornelor.module.auth.AuthKit.next
import com.nornelor.module.auth.AuthKit.nextIntent
import com.nornelor.module.auth.AuthKit.open
import com.nornelor.module.auth.AuthKit.phone
import com.nornelor.module.auth.AuthKit.returnResult
import com.nornelor.module.auth.AuthKit.signUp
import com.nornelor.module.auth.AuthKit.tap
import com.nornelor.module.auth.AuthKit.tapText
import com.nornelor.module.auth.AuthKit.type
import com.nornelor.module.auth.AuthKit.user
import com.nornelor.module.auth.AuthKit.waitUntil
import com.nornelor.module.auth.activity.EditWHeightActivity
import com.nornelor.module.auth.activity.NicknameEditActivity
import com.nornelor.module.auth.activity.PerfectPersonInfoActivity
import com.nornelor.module.auth.activity.PersonalInfoActivity
import com.nornelor.module.auth.activity.ProfileEditActivity
import com.nornelor.module.auth.viewmodel.PerfectPersonInfoViewModel
import com.nornelor.smart.TestApp
import com.obsanex.view.rulerview.RulerView
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.URL
import javax.imageio.ImageIO

/** Profile jobs: completing it after signup, the personal-info hub and its edit screens. */
@RunWith(RobolectricTestRunner::class)
class ProfileTest {

    /**
     * Clears the signed-in state after every test.
     */
    @After
    fun signOut() = AuthKit.clear()

    /**
     * Writes a blank ARGB bitmap of the given size as a PNG to cacheDir/p.png, replacing any
     * earlier one, and returns the file's bytes. One caller uses the file by path and the other
     * writes the bytes to the camera output.
     */
    private fun picture(width: Int, height: Int): ByteArray = File(app.cacheDir, "p.png").apply {
        outputStream().use { Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
    }.readBytes()

    /** Moves the ruler by [steps] ticks, as a finger drags it to the left. */
    private fun RulerView.drag(steps: Int) {
        // The distance is steps plus half a tick in the drag's direction, times 8 dp per tick, so
        // the gesture ends between ticks. For example, drag(5) at density 1 moves 5.5 × 8 = 44 px,
        // and drag(-3) moves −28 px, which is to the right.
        val x = (steps + 0.5f * Integer.signum(steps)) * 8 * resources.displayMetrics.density
        val t = SystemClock.uptimeMillis()
        // All three events share one time and a fixed y of 10. The finger goes down at x = 300 and
        // moves and lifts at 300 − x.
        listOf(MotionEvent.ACTION_DOWN to 300f, MotionEvent.ACTION_MOVE to 300f - x, MotionEvent.ACTION_UP to 300f - x)
            .forEach { (action, at) -> dispatchTouchEvent(MotionEvent.obtain(t, t, action, at, 10f, 0)) }
    }

    /** The crop screen started after a picture was chosen, run and answered to [screen]. */
    private fun crop(screen: Activity) = returnResult(screen, next())

    /** The stored avatar is the square crop the app asks for, [side] pixels wide and high. */
    private fun avatarStored(user: com.nornelor.feature.base.module.auth.LoginInfoBean, side: Int) =
        ImageIO.read(URL(user.avatarUri)).let { assertEquals(side to side, it.width to it.height) }

    @Test
    fun completeProfileAfterSignup() {
        boot()
        signUp(phone(), complete = false)
        TestApp.launch()
        // An account whose profile is incomplete launches into the profile-completion screen.
        val perfect = next() as PerfectPersonInfoActivity
        // The screen's view model holds the form, which shows when the cropped avatar has been
        // taken in.
        val form = ViewModelProvider(perfect)[PerfectPersonInfoViewModel::class.java].userLiveData
        // Called for the file it leaves in the cache. The album answer below points at that file.
        picture(800, 600)
        with(perfect.mBinding) {
            avatarItem.tap()
            perfect.tapText(perfect.getString(com.nornelor.feature.base.R.string.b_select_from_album))
            val album = nextIntent()
            assertEquals(Intent.ACTION_GET_CONTENT, album.action)
            // Answers the album request with the picture's file Uri, as a picker app would.
            shadowOf(perfect).receiveResult(album, Activity.RESULT_OK, Intent().setData(Uri.fromFile(File(app.cacheDir, "p.png"))))
            crop(perfect)
            // Waits until the crop result has reached the form as an avatar URI.
            waitUntil { form.value!!.avatarUri.isNotEmpty() }
            nicknameItem.mEtValue!!.type("Nora")
            sexItem.tap()
            perfect.tapText(perfect.getString(R.string.auth_female))
            birthdayItem.tap()
            // Accepting the picker's preset date gives the birthday asserted at the end.
            perfect.tapText("OK")
            // Lets the date dialog finish closing before the city picker is opened.
            TestApp.idle(500)
            cityItem.tap()
            // The city picker's preset selection gives 北京市 as both province and city.
            perfect.tapText("OK")
            heightItem.tap()
            val ruler = next() as EditWHeightActivity
            ruler.mBinding.heightRulerView.drag(5)
            ruler.mBinding.btnConfirm.tap()
            // Hands the ruler screen's result back to the completion screen by hand.
            returnResult(perfect, ruler)
            btnComplete.tap()
        }
        assertOpens("HomeTabActivity")
        val user = user()
        // Choosing the female option is stored as gender "2".
        assertEquals(listOf("Nora", "2", "1990-01-01", "北京市", "北京市", "175", "70.0"),
            listOf(user.nickname, user.gender, user.birthday, user.province, user.city, user.height, user.weight))
        // Cropped to 600 x 600, then scaled to the largest size asked for.
        avatarStored(user, 512)
    }

    @Test
    fun nicknameKeepsTheSpaceBetweenWords() {
        boot()
        signUp(phone(), complete = false)
        TestApp.launch()
        // mEtValue is the nickname's inner text field. The !! fails if the item has none.
        val field = (next() as PerfectPersonInfoActivity).mBinding.nicknameItem.mEtValue!!
        field.type("Nora ")
        // The trailing space is kept as typed, not trimmed.
        assertEquals("Nora ", field.text.toString())
    }

    @Test
    fun personalInfoHubTakesAvatarByCameraAndEditsGenderAndCity() {
        boot()
        signUp(phone())
        // The camera permission is granted up front, so taking a photo goes straight to the
        // capture request.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val hub = open(RouteTable.PersonalInfoActivity) as PersonalInfoActivity
        // "Nora" is the nickname that signUp gave the account.
        assertEquals("Nora", hub.mBinding.nicknameItem.getValue())
        val bytes = picture(40, 30)
        hub.mBinding.avatarItem.tap()
        hub.tapText(hub.getString(com.nornelor.feature.base.R.string.b_take_photo))
        val camera = nextIntent()
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.action)
        // Writes the picture's bytes to the output Uri from the capture request, where a camera
        // app would save the photo.
        app.contentResolver.openOutputStream(camera.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!)!!.use { it.write(bytes) }
        // The result carries no data, because the photo is read from that Uri.
        shadowOf(hub).receiveResult(camera, Activity.RESULT_OK, null)
        crop(hub)
        waitUntil { AppContext.get().getLoginUser().value!!.localAvatarPath.isNotEmpty() }
        hub.mBinding.sexItem.tap()
        hub.tapText(hub.getString(R.string.auth_male))
        // Choosing the male option is stored as gender "1".
        waitUntil { AppContext.get().getLoginUser().value!!.gender == "1" }
        hub.mBinding.cityItem.tap()
        hub.tapText("OK")
        // Waits for the chosen city to show on the hub before the stored values are read.
        waitUntil { hub.mBinding.cityItem.getValue() == "北京市" }
        val user = user()
        assertEquals(listOf("1", "北京市"), listOf(user.gender, user.city))
        // Cropped to 30 x 30; a crop smaller than the largest size is kept as it is.
        avatarStored(user, 30)
    }

    @Test
    fun editNickname() {
        boot()
        signUp(phone())
        (open(RouteTable.PersonalInfoActivity) as PersonalInfoActivity).mBinding.nicknameItem.tap()
        val edit = next() as NicknameEditActivity
        edit.mBinding.editText.type("Nova")
        edit.tapText("Save")
        // The editor finishes itself once the save is done, so the stored nickname can be checked
        // after that.
        waitUntil { edit.isFinishing }
        assertEquals("Nova", user().nickname)
        // Editing the nickname leaves the stored gender as it was.
        assertEquals("2", user().gender)
    }

    @Test
    fun editIntroduction() {
        boot()
        signUp(phone())
        (open(RouteTable.PersonalInfoActivity) as PersonalInfoActivity).mBinding.profileItem.tap()
        val edit = next() as ProfileEditActivity
        edit.mBinding.editText.type("Rows at dawn")
        // "Rows at dawn" is 12 characters, so the counter reads 12 against its limit of 50.
        assertEquals("12/50", edit.mBinding.wordCount.text.toString())
        edit.tapText("Save")
        waitUntil { edit.isFinishing }
        assertEquals("Rows at dawn", user().introduction)
    }

    @Test
    fun pickHeightAndWeightOnTheRulers() {
        boot()
        signUp(phone())
        val hub = open(RouteTable.PersonalInfoActivity) as PersonalInfoActivity
        // The weight item opens the ruler screen with both the height and the weight rulers.
        hub.mBinding.weightItem.tap()
        val ruler = next() as EditWHeightActivity
        with(ruler.mBinding) {
            // Three ticks the opposite way on height and fifteen ticks on weight give 165 and
            // 56.5.
            heightRulerView.drag(-3)
            weightRulerView.drag(15)
            assertEquals("165" to "56.5", tvHeight.text.toString() to tvWeight.text.toString())
            btnConfirm.tap()
        }
        waitUntil { ruler.isFinishing }
        // The hub shows the height with its unit, while the value stored for the user is the bare
        // "165".
        waitUntil { hub.mBinding.heightItem.getValue() == "165cm" }
        val user = user()
        assertEquals("165" to "56.5", user.height to user.weight)
    }
}
