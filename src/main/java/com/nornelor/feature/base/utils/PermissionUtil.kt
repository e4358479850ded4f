/*
 * Turns Android runtime permission requests into RxJava Completables. Each function completes at
 * once if every needed permission is already granted. Otherwise it shows a rationale dialog and
 * continues only on button index 1. It then requests the permissions through RxPermissions and
 * fails with PermissionRequestException on the first one denied. The granted check runs when the
 * function is called, not when the Completable is subscribed. doOnError only observes, so every
 * error still reaches the subscriber after any settings screen is opened.
 */
package com.nornelor.feature.base.utils

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings

import com.nornelor.feature.base.FedToast
import com.nornelor.feature.base.R
import com.nornelor.feature.base.dialog.DialogUtils
import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.Completable

class PermissionUtil {
    companion object {

        /**
         * Camera flow: already granted completes at once; otherwise it runs rationale dialog, then
         * system request, then a settings redirect on permanent denial.
         */
        fun requestCameraPermission(context: Activity, rxPermission : RxPermissions) : Completable {
            val allGranted = arrayOf(android.Manifest.permission.CAMERA).all { rxPermission.isGranted(it) }
            return if(allGranted)
             Completable.complete() else
            DialogUtils.rxShowMessageDialog(context,
                message = context.getString(R.string.b_camera_permission_rational),
                btns = arrayOf(context.getString(R.string.b_cancel), context.getString(R.string.b_confirm))
            ).flatMapCompletable {
                // Index 1 matches the position of the confirm label in btns. Any other index fails
                // with a plain Exception, which the doOnError below ignores, so no settings screen
                // opens.
                when(it) {
                    1 -> {
                        Completable.complete()
                    }
                    else -> Completable.error(Exception("permission denied"))
                }
            }.andThen(
                rxPermission.requestEach(android.Manifest.permission.CAMERA)
                    .flatMapCompletable {
                        // requestEach emits one result per requested name. A denial becomes
                        // PermissionRequestException carrying the rationale flag that doOnError
                        // checks.
                        if (it.granted) {
                            Completable.complete()
                        } else {
                            Completable.error(PermissionRequestException(it.name, it.shouldShowRequestPermissionRationale
                            , context.getString(R.string.b_camera_permission_rational)))
                        }
                    }
            ).doOnError {
                // A denied permission with no rationale to show means Android will not prompt
                // again, so the app's own details settings page is the only place left to grant
                // it.
                if(it is PermissionRequestException && !it.shouldShowRequestPermissionRationale) {
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    // Builds a "package:<packageName>" URI so the settings intent opens this app's
                    // page.
                    intent.data = Uri.fromParts("package", context.packageName, null)
                    context.startActivity(intent)
                }
            }

        }

        /**
         * Storage flow, same shape as the camera flow, with an API-level shortcut.
         */
        fun requestWriteStoragePermission(context: Activity, rxPermission : RxPermissions) : Completable {
            // On API 29 and above this completes immediately, with no dialog and no request.
            if (Build.VERSION.SDK_INT > 28) return Completable.complete()
            val allGranted = arrayOf(android.Manifest.permission.WRITE_EXTERNAL_STORAGE).all { rxPermission.isGranted(it) }
            return if(allGranted)
                Completable.complete() else
                DialogUtils.rxShowMessageDialog(context,
                    message = context.getString(R.string.b_image_storage_permission_rational),
                    btns = arrayOf(context.getString(R.string.b_cancel), context.getString(R.string.b_confirm))
                ).flatMapCompletable {
                    // As in the camera flow, only index 1 (confirm) continues to the system
                    // request.
                    when(it) {
                        1 -> {
                            Completable.complete()
                        }
                        else -> Completable.error(Exception("permission denied"))
                    }
                }.andThen(
                    rxPermission.requestEach(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .flatMapCompletable {
                            if (it.granted) {
                                Completable.complete()
                            } else {
                                Completable.error(
                                    PermissionRequestException(
                                        it.name,
                                        it.shouldShowRequestPermissionRationale,
                                        context.getString(R.string.b_image_storage_permission_rational)
                                    )
                                )
                            }
                        }
                ).doOnError {
                    if(it is PermissionRequestException && !it.shouldShowRequestPermissionRationale) {
                        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                        intent.data = Uri.fromParts("package", context.packageName, null)
                        context.startActivity(intent)
                    }
                }

        }

        /**
         * advertise only has an effect on API 31 (S) and above, where it adds BLUETOOTH_ADVERTISE.
         */
        fun requestLocationBlePermissions(context: Activity, rxPermission : RxPermissions, advertise : Boolean = false) : Completable {
            val permissions = mutableListOf(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION)
            // Always starts with BLUETOOTH, BLUETOOTH_ADMIN and both location permissions. For
            // example, on API 31 with advertise = true, CONNECT, SCAN and ADVERTISE are added, for
            // seven permissions in total.
            val finalPermissions = mutableListOf(Manifest.permission.BLUETOOTH,
                Manifest.permission.BLUETOOTH_ADMIN, *permissions.toTypedArray()).apply {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    add(Manifest.permission.BLUETOOTH_CONNECT)
                    add(Manifest.permission.BLUETOOTH_SCAN)
                    if(advertise) {
                        add(Manifest.permission.BLUETOOTH_ADVERTISE)
                    }
                }
            }
            // The location-enabled check runs before any dialog or request. If it fails, the
            // permission steps never subscribe, and the error goes to the LocationDisableException
            // branch below.
            return BaseHelper
                .isLocationEnabled(context)
                .andThen(
                  if(finalPermissions.all { rxPermission.isGranted(it) })
                      Completable.complete() else
                      DialogUtils.rxShowMessageDialog(context,
                          message = context.getString(R.string.b_location_and_ble_permission_rational),
                          btns = arrayOf(context.getString(R.string.b_cancel), context.getString(R.string.b_confirm))
                      ).flatMapCompletable {
                          // Uses the same confirm-index rule as the other flows, with a combined
                          // location and Bluetooth rationale.
                          when(it) {
                              1 -> {
                                  Completable.complete()
                              }
                              else -> Completable.error(Exception("permission denied"))
                          }
                      }.andThen(
                          rxPermission.requestEach(*finalPermissions.toTypedArray()).flatMapCompletable {
                              if (it.granted) {
                                  Completable.complete()
                              } else {
                                  Completable.error(PermissionRequestException(it.name, it.shouldShowRequestPermissionRationale,
                                      context.getString(R.string.b_location_and_ble_permission_rational)))
                              }
                          }
                      )
                )
                .doOnError {
                    // At most one branch runs. A plain dialog-cancel Exception matches neither
                    // branch and does nothing here.
                    when {
                        it is LocationDisableException -> {
                            // Offers to open the system location settings. The callback returns
                            // true for both buttons.
                            DialogUtils.showMessageDialog(activity = context,
                                message = context.getString(R.string.b_location_disable_to_open),
                                btns = arrayOf(context.getString(R.string.b_cancel), context.getString(R.string.b_confirm)),
                                onClick = {
                                    return@showMessageDialog if(it == 1) {
                                        // If no activity can handle the location-settings intent,
                                        // the exception is caught and a toast is shown instead of
                                        // crashing.
                                        try {
                                            context.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                                        } catch (ex: Exception) {
                                            FedToast.toastMessage(R.string.b_open_location_service)
                                            ex.printStackTrace()
                                        }
                                        true
                                    } else {
                                        true
                                    }
                                })
                        }
                        // Handles permanent denial the same way as the single-permission flows.
                        it is PermissionRequestException && !it.shouldShowRequestPermissionRationale -> {
                            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                            intent.data = Uri.fromParts("package", context.packageName, null)
                            context.startActivity(intent)
                        }
                    }
                }
        }
    }
}
